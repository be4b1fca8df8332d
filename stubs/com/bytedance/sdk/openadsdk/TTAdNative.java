// Stand-in for Pangle/TouTiao's SDK (an ad service, not here): the ad loader.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    void loadBannerAd(AdSlot slot, BannerAdListener listener);

    void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener);

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
