// Stand-in for Facebook Audience Network (an ad service, not here): request settings, accepted.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }

    public static void setMixedAudience(boolean isMixedAudience) {
    }
}
