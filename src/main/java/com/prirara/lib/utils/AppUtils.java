/*
 * Reads the host app's own manifest meta-data and version, and checks whether a package is
 * installed. Every failure is caught, so callers get null, 0 or false instead of an exception.
 */
package com.prirara.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The host app's manifest meta-data and installed packages.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * A meta-data value of the host app as text, or null when it is absent.
     */
    public static String getMetaDataInApp(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Non-text meta-data such as integers or booleans comes back through
                // String.valueOf, e.g. the integer 5 as "5".
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            // Any failure is logged and gives null, as does an absent key.
            DLog.e(e);
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            DLog.e(e);
            return 0;
        }
    }

    public static boolean isInstallPackage(Context context, String packageName) {
        try {
            // Only success matters; the package info itself is thrown away.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
