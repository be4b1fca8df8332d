// Stand-in for AppLovin's SDK (an ad service, not here): privacy flags, accepted.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    /**
     * Both setters ignore their flags here, while the real SDK stores the user's privacy settings.
     */
    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
