/*
 * Loads and shows a rewarded video ad. loadAd initialises the SDK if needed and requests the ad
 * with a slot carrying a fixed user id and the code id from adData.adId. loadListener stores the
 * ad, sets ready and attaches interactionListener. That listener forwards show, click and close to
 * adsListener and grants the reward through onRewarded when the video completes. show plays the
 * stored ad once and then drops it.
 */
package com.prirara.lib.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.VideoAdAdapter;

public class TouTiaoVideo extends VideoAdAdapter {
    TTRewardVideoAd rewardAd;
    private TTAdNative adNative;

    @Override
    public void loadAd() {
        if (!TouTiaoSDK.isInitTT) {
            TouTiaoSDK.initAd();
        }

        try {
            // The ad native here is created from BaseAgent.currentActivity, unlike the banner and
            // interstitial adapters, which use AppStart.mApp.
            adNative = TTAdSdk.getAdManager().createAdNative(BaseAgent.currentActivity);
            String codeId = TouTiaoSDK.parseCodeId(adData.adId);
            AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920).setUserID("user123").build();
            adsListener.onAdStartLoad(adData);
            adNative.loadRewardVideoAd(adSlot, loadListener);
        } catch (Exception e) {
            e.printStackTrace();
            // Only loading is cleared; ready keeps its previous value, and the failure goes to
            // adsListener with the exception.
            loading = false;
            adsListener.onAdError(adData, "TouTiaoVideo loadAd is Exception", e);
            DLog.e(e);
        }
    }

    private TTAdNative.RewardVideoAdListener loadListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + message, null);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            if (ttRewardVideoAd == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTRewardVideoAd is null", null);
                return;
            }
            rewardAd = ttRewardVideoAd;
            // Ready becomes true only here, on a non-null ad, and returns to false on a load error
            // or on close.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            rewardAd.setRewardAdInteractionListener(interactionListener);
        }

        @Override
        public void onRewardVideoCached() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onRewardVideoCached");
            }
        }
    };

    TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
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
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onVideoComplete() {
            // The reward is granted on video completion; onRewardVerify's arguments are only
            // logged and do not decide whether onRewarded is sent.
            adsListener.onRewarded(adData);
        }

        @Override
        public void onVideoError() {
            if(DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onVideoError");
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            if(DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onRewardVerify");
            }
        }

        @Override
        public void onSkippedVideo() {
            // Skipping sends nothing to adsListener; onRewarded comes only from onVideoComplete.
            if(DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onSkippedVideo");
            }
        }
    };

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String location) {
        super.show(location);
        try {
            if (rewardAd != null) {
                // The ad is shown with the GAME_GIFT_BONUS scene and no custom scene name, and the
                // reference is cleared right after, so a second show before the next load does
                // nothing.
                rewardAd.showRewardVideoAd(BaseAgent.currentActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                rewardAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
