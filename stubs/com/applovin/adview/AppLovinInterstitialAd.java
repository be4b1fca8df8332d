// Stand-in for AppLovin's SDK (an ad service, not here): an interstitial's dialog; showing answers displayed
// and playback, then hidden, on the main looper.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            AppLovinAdDisplayListener display;
            AppLovinAdVideoPlaybackListener playback;

            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                display = listener;
            }

            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
                playback = listener;
            }

            public void showAndRender(AppLovinAd ad) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    display.adDisplayed(ad);
                    playback.videoPlaybackBegan(ad);
                    playback.videoPlaybackEnded(ad, 100, true);
                });
                handler.post(() -> display.adHidden(ad));
            }
        };
    }
}
