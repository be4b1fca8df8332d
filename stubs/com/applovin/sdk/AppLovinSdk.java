// Stand-in for AppLovin's SDK (an ad service, not here): its start succeeds; the ad service answers a load
// with an ad on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context) {
    }

    public AdService getAdService() {
        return new AdService();
    }

    public static class AdService {
        public void loadNextAdForZoneId(String zoneId, final AppLovinAdLoadListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(new AppLovinAd() {
            }));
        }
    }
}
