// Stand-in for Facebook Audience Network (an ad service, not here): an interstitial. A load answers
// success on the main looper; a show answers displayed and impression, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads here never fail and ignore the bid and cache flags, and isAdInvalidated is always false. A
 * show renders nothing but posts displayed, impression and dismissed to the listener, unlike the
 * real SDK, which shows a full-screen ad.
 */
public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        handler.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public InterstitialShowAdConfig buildShowAdConfig() {
        return new InterstitialShowAdConfig();
    }

    public boolean show(InterstitialShowAdConfig config) {
        return show();
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
        handler.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig withCacheFlags(CacheFlag flag) {
            return this;
        }

        public InterstitialLoadAdConfig withBid(String bid) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    public static class InterstitialShowAdConfig {
        public InterstitialShowAdConfig build() {
            return this;
        }
    }
}
