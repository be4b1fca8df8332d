/*
 * Wraps an Audience Network rewarded video as a VideoAdAdapter. loadAd applies the SDK settings
 * and initialization, creates the listener once, and loads a new RewardedVideoAd after destroying
 * the previous one. The listener maps SDK events to adsListener: completion reports the view end
 * and, when needRewarded is set, the reward; an impression reports the show and clears ready.
 * isReady returns true exactly when the SDK reports the ad loaded and not invalidated, and
 * onDestroy releases the ad and nulls the field.
 */
package com.prirara.lib.nads.ad.facebook;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.nads.ad.VideoAdAdapter;

public class FacebookVideo extends VideoAdAdapter {

    RewardedVideoAd rewardedVideoAd = null;

    private RewardedVideoAdListener rewardedVideoListener;

    public FacebookVideo() {
    }

    @Override
    public void loadAd() {
        try {
            // Built once and shared by every instance later loads create.
            if (rewardedVideoListener == null)
                rewardedVideoListener = createRewardedVideoListener();
            if (!TextUtils.isEmpty(Constant.fbTestId)) {
                AdSettings.addTestDevice(Constant.fbTestId);
            }
            if (Constant.childDirected) {
                AdSettings.setMixedAudience(true);
            }
            if (!AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                AudienceNetworkAds.initialize(AppStart.mApp);
            }
            adsListener.onAdStartLoad(adData);
            // The old instance is destroyed before the field is replaced.
            if (rewardedVideoAd != null) rewardedVideoAd.destroy();
            rewardedVideoAd = new RewardedVideoAd(AppStart.mApp, adData.adId);
            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoListener).build());
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    private RewardedVideoAdListener createRewardedVideoListener() {
        return new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                adsListener.onAdViewEnd(adData);
                // The view end is always reported, but the reward only when the inherited
                // needRewarded flag is set.
                if(needRewarded)adsListener.onRewarded(adData);
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                adsListener.onAdShow(adData);
                // An impression consumes readiness, so the same ad is not treated as ready again.
                ready = false;
            }
            @Override
            public void onRewardedVideoClosed() {
                adsListener.onAdClosed(adData);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, adError.getErrorCode() + " " + adError.getErrorMessage(), null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loading = false;
                ready = true;
                // Success is reported only while the field is non-null, so a load finishing after
                // onDestroy sends no callback.
                if (rewardedVideoAd != null) {
                    adsListener.onAdLoadSucceeded(adData);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK state alone; the ready flag does not affect the result
        // here.
        if (rewardedVideoAd == null) {
            DLog.d("facebook rewardedVideoAd is null！ ready-> false!");
            return false;
        } else if (!rewardedVideoAd.isAdLoaded()) {
            DLog.d("facebook rewardedVideoAd isAdLoaded is false ready-> false!!");
            return false;
        } else if (rewardedVideoAd.isAdInvalidated()) {
            // An invalidated ad also clears the ready flag.
            ready = false;
            DLog.d("facebook rewardedVideoAd isAdInvalidated() is false ready-> false!!!");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void show(String pageName) {
        try {
            // Cleared before showing so ready stays false even if show throws.
            ready = false;
            if (rewardedVideoAd != null) {
                adData.page = pageName;
                rewardedVideoAd.show(rewardedVideoAd.buildShowAdConfig().build());
                ready = false;
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            // Nulling the field makes isReady false and show a no-op until the next load.
            rewardedVideoAd = null;
        }
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
