/*
 * Logging under one fixed tag that writes nothing until setDebug(true). Multi-part calls join
 * their non-null parts with spaces before logging.
 */
package com.prirara.lib.utils;

import android.util.Log;

/**
 * SDK log: writes through android.util.Log only while debug is on.
 */
public final class DLog {

    private static final String TAG = "PriraraSDK";

    /**
     * Off by default, so every call is silent until setDebug turns it on.
     */
    private static boolean debug = false;

    private DLog() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String adType, String page, String msg) {
        d(join(tag, adType, page, msg));
    }

    public static void d(String cls, String method, String adName, String adType, String page, String msg) {
        d(join(cls, method, adName, adType, page, msg));
    }

    public static void e(String msg) {
        if (debug) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // String.valueOf gives the exception's toString as the message, and the stack trace is
        // passed along.
        if (debug) Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg, Throwable e) {
        if (debug) Log.e(TAG, String.valueOf(msg), e);
    }

    // the parts that are given, in order, with " " between them
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Null parts are skipped without a gap, e.g. join("A", null, "B") gives "A B".
            if (part == null) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        return sb.toString();
    }
}
