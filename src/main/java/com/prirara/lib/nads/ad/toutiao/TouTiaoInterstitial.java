/*
 * Loads and shows a full-screen video ad as an interstitial. loadAd initialises the SDK if needed,
 * derives the code id from adData.adId and requests the ad. loadListener keeps the loaded ad and
 * sets ready, and interactionListener forwards show, click and close to adsListener. show plays
 * the stored ad in the current activity once and drops the reference, while ready stays true until
 * the close callback clears it.
 */
package com.prirara.lib.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;

public class TouTiaoInterstitial extends InterstitialAdAdapter {
    TTFullScreenVideoAd fullScreenAd;
    private TTAdNative adNative;

    @Override
    public void loadAd() {
        if (!TouTiaoSDK.isInitTT) {
            TouTiaoSDK.initAd();
        }

        try {
            adNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);
            // Same code-id rule as the other adapters: the second underscore-separated part, so
            // "a_77_b" splits into "a", "77", "b" and gives "77".
            String codeId = TouTiaoSDK.parseCodeId(adData.adId);
            AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920).build();
            adsListener.onAdStartLoad(adData);
            adNative.loadFullScreenVideoAd(adSlot, loadListener);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    private TTAdNative.FullScreenVideoAdListener loadListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + message, null);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            // A null ad is reported as an error, so each load callback ends in exactly one of
            // onAdError or onAdLoadSucceeded.
            if (ttFullScreenVideoAd == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTFullScreenVideoAd is null", null);
                return;
            }
            fullScreenAd = ttFullScreenVideoAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
        }

        // Caching only logs; ready was already set when the ad object arrived, before its video is
        // cached.
        @Override
        public void onFullScreenVideoCached() {
            if(DLog.isDebug()) {
                DLog.d("TouTiaoInterstitial_onFullScreenVideoCached");
            }
        }
    };

    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdVideoBarClick() {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdClose() {
            // Ready is cleared here on close rather than in show, so it stays true while the ad is
            // on screen.
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onVideoComplete() {
            if(DLog.isDebug()) {
                DLog.d("TouTiaoInterstitiall_onVideoComplete!");
            }
        }

        @Override
        public void onSkippedVideo() {
            if(DLog.isDebug()) {
                DLog.d("TouTiaoInterstitial_onSkippedVideo!");
            }
        }
    };

    @Override
    public void show(String location) {
        super.show(location);
        try {
            // The null check makes a repeated show do nothing; the reference is cleared right
            // after the call, so each loaded ad is played at most once.
            if (fullScreenAd != null) {
                fullScreenAd.showFullScreenVideoAd(BaseAgent.currentActivity);
                fullScreenAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
