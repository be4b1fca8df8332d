package com.prirara.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirara.lib.plugin.AppStart;

import java.util.HashSet;

/**
 * Meta-data switches of the host app, installed packages and network state.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * A debug switch in the host's meta-data; false when absent.
     */
    public static boolean getMetaDataInDeubg(String key) {
        // The same lookup as getMetaDataBoolean, under whatever key is given.
        return getMetaDataBoolean(key);
    }

    public static boolean getMetaDataBoolean(String key) {
        // True only for "true" in any case; null or any other text gives false.
        return Boolean.parseBoolean(getMetaDataInApp(key));
    }

    public static String getMetaDataInApp(String key) {
        return AppUtils.getMetaDataInApp(AppStart.mApp, key);
    }

    /**
     * An integer meta-data value; -1 when absent or not a number.
     */
    public static int getMetaDataByInt(String key) {
        try {
            // parseInt(null) also throws NumberFormatException, so an absent key gives -1. A
            // stored -1 looks the same.
            return Integer.parseInt(getMetaDataInApp(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static HashSet<String> getInstalledPackages(Context context) {
        // Never null. An exception while listing logs and returns the names gathered so far,
        // possibly none.
        HashSet<String> names = new HashSet<>();
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                names.add(info.packageName);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
        return names;
    }

    public static boolean isNetworkAvailable() {
        return DeviceUtil.isNetworkAvailable(AppStart.mApp);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Also true when the calling process of an ongoing IPC holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_MOBILE, TYPE_WIFI...), -1 when offline.
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager counts as offline, like no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
