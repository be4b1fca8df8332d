// Stand-in for Smaato's SDK (an ad service, not here): a load answers an ad on the main looper; its show
// answers opened and impression, then closed.
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {

    public static void loadAd(String adSpaceId, final EventListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onAdLoaded(new InterstitialAd() {
            public void showAd(Activity activity) {
                handler.post(() -> {
                    listener.onAdOpened(this);
                    listener.onAdImpression(this);
                });
                handler.post(() -> listener.onAdClosed(this));
            }
        }));
    }
}
