// Stand-in for the FineBoost ad SDK (an ad service, not here): one ad cache. Its start and loads answer success on
// the main looper and fill the cache; a show spends the ad and answers shown and ended (and the
// award), then closed.
package com.fineboost.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FineSdk {
    private static final FineSdk INSTANCE = new FineSdk();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean hasAd;
    private InterstitialAdListener interstitialListener;
    private RewardVideoAdListener videoListener;

    public static FineSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, final AdInitResultListener listener) {
        handler.post(() -> listener.onSuccess());
    }

    public void loadAd(final AdLoadListener listener) {
        handler.post(() -> {
            hasAd = true;
            if (listener != null) {
                listener.loadSuccess();
            }
        });
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        interstitialListener = listener;
    }

    public void setRewardVideoAdListener(RewardVideoAdListener listener) {
        videoListener = listener;
    }

    public boolean hasAd() {
        return hasAd;
    }

    public void showInterstitial() {
        hasAd = false;
        handler.post(() -> {
            interstitialListener.onAdShowSuccess();
            interstitialListener.onAdShowEnd();
        });
        handler.post(() -> interstitialListener.onAdColsed());
    }

    public void showVideo() {
        hasAd = false;
        handler.post(() -> {
            videoListener.onAdShowSuccess();
            videoListener.onAdShowEnd();
            videoListener.onAdAwardSuccess();
        });
        handler.post(() -> videoListener.onAdColsed());
    }
}
