// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads a native ad whose texts name its ad unit; it has no icon. */
public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    AdLoader(String adUnitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = new UnifiedNativeAd() {
            public String getCallToAction() {
                return "Install";
            }

            public String getHeadline() {
                return "Ad " + adUnitId;
            }

            public String getBody() {
                return "Native ad of " + adUnitId;
            }

            public NativeAd.Image getIcon() {
                return null;
            }
        };
        // Every load succeeds with fixed texts and no icon, whatever the request; the real SDK
        // fetches an ad and can fail.
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnifiedNativeAdLoaded(ad));
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The listener is dropped here, so it gets no events; the real builder registers it.
         */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener);
        }
    }
}
