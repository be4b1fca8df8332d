/*
 * Loads and shows a rewarded video through the Google Mobile Ads RewardedAd API and reports each
 * step to adsListener. loadAd creates a new RewardedAd for adData.adId and passes it the shared
 * loadCallback, which checks the ad held in the rewardedAd field when loading ends. show hands the
 * shared rewardedCallback to that ad, and its callbacks report open, close, reward and failure to
 * show. isReady needs both a current ad and the loaded flag, and show clears the flag whatever
 * happens.
 */
package com.prirara.lib.nads.ad.a4g;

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
import com.prirara.lib.nads.ad.admob.AdMobSDK;
import com.prirara.lib.nads.ad.admob.AdRequestHelper;

public class A4GVideo extends VideoAdAdapter {
    RewardedAd rewardedAd;
    /**
     * One callback object is reused by every load. It reads the rewardedAd field, so it checks the
     * ad created most recently.
     */
    RewardedAdLoadCallback loadCallback =
            new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    // Success is reported only if the ad says it is loaded. Otherwise ready is
                    // cleared, and the not-found event goes out in debug builds only.
                    if (rewardedAd.isLoaded()) {
                        ready = true;
                        adsListener.onAdLoadSucceeded(adData);
                    } else {
                        ready = false;
                        if (DLog.isDebug()) {
                            adsListener.onAdNoFound(adData);
                        }
                    }
                    // loading is cleared on both branches of a finished load.
                    loading = false;
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError adError) {
                    ready = false;
                    loading = false;
                    // The message is the code, then " message: ", then the text. For example, code
                    // 3 with text m gives "3 message: m".
                    adsListener.onAdError(
                            adData,
                            String.valueOf(adError.getCode())
                                    + " message: "
                                    + adError.getMessage(),
                            null);
                }
            };
    RewardedAdCallback rewardedCallback =
            new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // ready is cleared as soon as the ad opens, so isReady is false while it is on
                    // screen.
                    ready = false;
                    adsListener.onAdShow(adData);
                    if (DLog.isDebug()) {
                        DLog.d("A4GVideo onRewardedAdOpened!");
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    ready = false;
                    adsListener.onAdClosed(adData);
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // The reward is reported apart from close, and ready is not touched because
                    // opening already cleared it.
                    adsListener.onRewarded(adData);
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    ready = false;
                    loading = false;
                    adsListener.onAdError(
                            adData,
                            String.valueOf(adError.getCode())
                                    + " message: "
                                    + adError.getMessage(),
                            null);
                }
            };

    @Override
    public void loadAd() {
        try {
            if (!AdMobSDK.isAdmobSDKInit) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            rewardedAd = new RewardedAd(BaseAgent.currentActivity, adData.adId);
            // The start event goes out before the request is sent, and this load sends no
            // onAdInit.
            adsListener.onAdStartLoad(adData);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            rewardedAd.loadAd(adRequest, loadCallback);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("A4GVideo loadAd is Exception", e);
            // Only loading is reset on a synchronous failure, and no error event reaches
            // adsListener from this path.
            loading = false;
        }
    }

    @Override
    public void show(String page) {
        try {
            if (rewardedAd != null) {
                adData.page = page;
                rewardedAd.show(BaseAgent.currentActivity, rewardedCallback);
                DLog.d("A4GVideo start [show] " + isReady());
            } else {
                if (DLog.isDebug()) DLog.d("A4GVideo [show] video is null " + isReady());
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("A4GVideo show is Exception", e);
        } finally {
            // Runs on every path, including a null ad or a show that threw, so another show needs
            // a fresh load first.
            ready = false;
        }
    }

    @Override
    public boolean isReady() {
        // An ad object must exist and have finished loading. Both conditions are checked because
        // show's finally block clears ready but leaves rewardedAd set.
        return rewardedAd != null && ready;
    }

    @Override
    public String getName() {
        return "a4g";
    }
}
