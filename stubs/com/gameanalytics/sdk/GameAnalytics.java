// Stand-in for the GameAnalytics SDK (analytics service, not here): keeps the game key it was
// started with.
package com.gameanalytics.sdk;

import android.app.Activity;

public class GameAnalytics {

    /** null until initializeWithGameKey. */
    public static String gameKey;

    public static void setEnabledInfoLog(boolean enabled) {
    }

    public static void setEnabledVerboseLog(boolean enabled) {
    }

    public static void configureBuild(String buildName) {
    }

    public static void initializeWithGameKey(Activity activity, String key, String secret) {
        gameKey = key;
    }
}
