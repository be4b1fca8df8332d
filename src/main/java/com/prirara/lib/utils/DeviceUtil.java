/*
 * Static reads of screen metrics, device and app details, network state, memory and the
 * advertising id. Most methods ask the given Context once and return its answer as is.
 * getTerminalId uses AppStart.mApp instead, and getPlayAdId refreshes a value cached in ACache on
 * a background thread while returning the previous one.
 */
package com.prirara.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen, device, app and network facts.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dip at
        // density 2.625 is 26.25, plus 0.5 is 26.75, cast to 26.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both read as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPad(Context context) {
        // Only the screen-size bits of screenLayout are kept; large and xlarge both count as a
        // pad.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A failed lookup is logged and gives "".
            DLog.e(e);
            return "";
        }
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getHeightAndWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Height comes first, e.g. "2340*1080".
        return metrics.heightPixels + "*" + metrics.widthPixels;
    }

    /**
     * A stable id of this device: its ANDROID_ID.
     */
    public static String getTerminalId() {
        // Needs AppStart.mApp to be set, or the call fails with a NullPointerException.
        return Settings.Secure.getString(AppStart.mApp.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The Google advertising id last read, "" before the first read. The read itself runs on a
     * worker thread, since it must not run on the main thread.
     */
    public static String getPlayAdId(final Context context) {
        // Each call starts a new thread; what it caches is returned only by a later call, so the
        // first call ever returns "".
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    // The id is kept for later calls; when the read fails, the error is logged and
                    // the earlier cached id stays.
                    ACache.get(context).put(Constant.APP_GP_AD_ID, id);
                } catch (Exception e) {
                    DLog.e("getPlayAdId error", e);
                }
            }
        }).start();
        String id = ACache.get(context).getString(Constant.APP_GP_AD_ID);
        return id == null ? "" : id;
    }

    /**
     * Total memory in GB, rounded up.
     */
    public static int getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes; dividing by 2^30 and rounding up turns 5,800,000,000 bytes, about
        // 5.4 GB, into 6.
        return (int) Math.ceil(info.totalMem / (1024.0 * 1024 * 1024));
    }
}
