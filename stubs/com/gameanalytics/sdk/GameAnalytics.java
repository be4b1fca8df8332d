// Stand-in for the GameAnalytics SDK (analytics service, not here): keeps its build, game key and
// log switches.
package com.gameanalytics.sdk;

import android.app.Activity;

public class GameAnalytics {

    public static boolean infoLog;
    public static boolean verboseLog;
    public static String build;
    /** null until initializeWithGameKey. */
    public static String gameKey;

    public static void setEnabledInfoLog(boolean enabled) {
        infoLog = enabled;
    }

    public static void setEnabledVerboseLog(boolean enabled) {
        verboseLog = enabled;
    }

    public static void configureBuild(String buildName) {
        build = buildName;
    }

    public static void initializeWithGameKey(Activity activity, String key, String secret) {
        gameKey = key;
    }
}
