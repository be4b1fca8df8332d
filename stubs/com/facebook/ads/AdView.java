// Stand-in for Facebook Audience Network (an ad service, not here): a banner, an empty view that
// answers a load with success on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(final AdViewLoadConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> config.listener.onAdLoaded(this));
    }

    /**
     * Does nothing here, while the real banner frees its resources.
     */
    public void destroy() {
    }

    public static class AdViewLoadConfig {
        private AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
