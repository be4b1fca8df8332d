// Stand-in for Chartboost Helium (an ad service, not here): an interstitial. A load answers the winning bid
// (PRICE in the extras) and cached on the main looper; a show answers shown, then closed.
package com.chartboost.heliumsdk.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class HeliumInterstitialAd {
    public static final String PRICE = "1.2";

    final Handler handler = new Handler(Looper.getMainLooper());
    final String placement;
    final HeliumInterstitialAdListener listener;
    boolean loaded;

    public HeliumInterstitialAd(String placement, HeliumInterstitialAdListener listener) {
        this.placement = placement;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("price", PRICE);
            listener.didReceiveWinningBid(placement, extras);
            loaded = true;
            listener.didCache(placement, null);
        });
    }

    public boolean clearLoaded() {
        loaded = false;
        return true;
    }

    public boolean readyToShow() {
        return loaded;
    }

    public void show() {
        loaded = false;
        handler.post(() -> listener.didShow(placement, null));
        handler.post(() -> listener.didClose(placement, null));
    }
}
