// Stand-in for AdColony's SDK (an ad service, not here): configure succeeds and keeps the Activity. A request
// answers on the main looper: filled once configured (views are built on that Activity), not filled
// before.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static Activity activity;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.activity = activity;
        return activity != null;
    }

    public static boolean requestNativeAdView(String zoneId, final AdColonyNativeAdViewListener listener, AdColonyAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null) {
                listener.onRequestNotFilled(new AdColonyZone());
            } else {
                listener.onRequestFilled(new AdColonyNativeAdView(activity));
            }
        });
        return true;
    }

    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null) {
                listener.onRequestNotFilled(new AdColonyZone());
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        });
        return true;
    }
}
