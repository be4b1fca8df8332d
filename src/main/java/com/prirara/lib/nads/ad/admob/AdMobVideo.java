/*
 * Wraps an AdMob rewarded ad. Each loadAd creates a new RewardedAd for the configured id and loads
 * it with AdRequestHelper's shared request, and the load callback sets the inherited ready flag.
 * show displays the current ad with rewardCallback, which reports open, close, reward and show
 * failures to adsListener. isReady needs both a RewardedAd object and the ready flag. Every show
 * attempt clears ready, so a new loadAd is needed before the next show.
 */
package com.prirara.lib.nads.ad.admob;

import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.prirara.lib.nads.ad.VideoAdAdapter;

public final class AdMobVideo extends VideoAdAdapter {

    RewardedAd rewardedAd;

    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // The callback checks the ad itself; ready is set and success reported only when
            // isLoaded is true.
            if (rewardedAd.isLoaded()) {
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            } else {
                ready = false;
                // onAdNoFound is sent only when debug logging is on, since that if has no braces;
                // loading is cleared below in both branches.
                if (DLog.isDebug())
                    adsListener.onAdNoFound(adData);
            }

            loading = false;
        }

        @Override
        public void onRewardedAdFailedToLoad(LoadAdError adError) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, adError.getCode() + " message: " + adError.getMessage(), null);
        }
    };

    RewardedAdCallback rewardCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            ready = false;
            adsListener.onAdShow(adData);
            if (DLog.isDebug()) DLog.d("AdmobVideo onRewardedAdOpened ---------");
        }

        @Override
        public void onRewardedAdClosed() {
            ready = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // The reward is forwarded on its own callback, separately from onRewardedAdClosed.
            adsListener.onRewarded(adData);
        }

        @Override
        public void onRewardedAdFailedToShow(AdError adError) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, adError.getCode() + " message: " + adError.getMessage(), null);
        }
    };

    @Override
    public void loadAd() {
        try {
            if (!AdMobSDK.isAdmobSDKInit) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            // A new RewardedAd replaces the field on every call, and loadCallback reads this field
            // when it checks isLoaded.
            rewardedAd = new RewardedAd(BaseAgent.currentActivity, adData.adId);
            adsListener.onAdStartLoad(adData);
            AdRequest request = AdRequestHelper.getAdRequest();
            rewardedAd.loadAd(request, loadCallback);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            loading = false;
            adsListener.onAdError(adData, "loadAd error!", e);
        }
    }

    @Override
    public void show(String page) {

        try {
            if (rewardedAd != null) {
                adData.page = page;
                rewardedAd.show(BaseAgent.currentActivity, rewardCallback);
                DLog.d("AdmobVideo start [show] " + isReady());
            } else {
                if (DLog.isDebug())
                    DLog.d("AdmobVideo [show] video is null " + isReady());
            }

        } catch (Exception e) {
            adsListener.onAdError(adData, "show error!", e);
        } finally {
            // ready is cleared in finally, so a failed show, or a skipped one with no ad, also
            // leaves isReady false.
            ready = false;
        }
    }


    @Override
    public boolean isReady() {
        return rewardedAd != null && ready;
    }

    @Override
    public String getName() {
        return "admob";
    }

}
