/*
 * Runs AppLovin rewarded (incentivized) video. loadAd creates an AppLovinIncentivizedInterstitial
 * for the zone in adData.adId and preloads it, and the load listener stores the delivered ad and
 * updates the inherited flags. show passes that ad to the incentivized object together with new
 * reward, playback, display and click listeners, on BaseAgent.currentActivity. Unlike the other
 * adapters in this package, readiness comes from the SDK object rather than the ready flag.
 * Display callbacks fan out into show, view, view-end and close events, and only a verified reward
 * reaches adsListener.onRewarded.
 */
package com.prirara.lib.nads.ad.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.VideoAdAdapter;

import java.util.Map;

public final class AppLovinVideo extends VideoAdAdapter {
    /**
     * Null until the first loadAd and recreated on every load, so show always uses the object from
     * the latest load.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;
    AppLovinAd ad;

    @Override
    public void loadAd() {
        try {
            adId = adData.adId;
            if (!ApplovinSDK.ApplovinSDKInitialized) ApplovinSDK.initAd();
            // adId is copied from adData before this call, so the incentivized object is bound to
            // that zone.
            incentivizedAd =  AppLovinIncentivizedInterstitial.create(adId, AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()));
            incentivizedAd.preload(createLoadListener());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("AppLovinVideo_loadAd error", e);
        }
    }

    private AppLovinAdLoadListener createLoadListener() {
        return new AppLovinAdLoadListener() {
            @Override
            public void adReceived( AppLovinAd ad ) {
                AppLovinVideo.this.ad = ad;
                loading = false;
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }
        };
    }

    private AppLovinAdClickListener createClickListener() {
        return new AppLovinAdClickListener() {
            @Override
            public void adClicked( AppLovinAd ad )
            {
                adsListener.onAdClicked(adData);
            }
        };
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed( AppLovinAd ad )
            {
                // The start of display doubles as the start of viewing, so onAdShow and onAdView
                // fire together; the playback listener is not used for this.
                adsListener.onAdShow(adData);
                adsListener.onAdView(adData);
            }

            @Override
            public void adHidden( AppLovinAd ad )
            {
                // On hide the view is ended before the close, so the listener always gets
                // onAdViewEnd and then onAdClosed.
                ready = false;
                loading = false;
                adsListener.onAdViewEnd(adData);
                adsListener.onAdClosed(adData);
            }
        };
    }

    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                if (DLog.isDebug()) DLog.d("AppLovinVideo",
                        "createVideoPlaybackListener",
                        getName(), "video",adData.page,"videoPlaybackBegan called!");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                if (DLog.isDebug()) DLog.d("AppLovinVideo",
                        "createVideoPlaybackListener",
                        getName(), "video",adData.page,"videoPlaybackEnded called!");
            }
        };
    }

    private AppLovinAdRewardListener createRewardListener() {
        return new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified( AppLovinAd ad, Map response ) {
                // Only this outcome reports a reward; over quota, rejection, validation failure
                // and decline make no adsListener call and are only logged in debug.
                adsListener.onRewarded(adData);
                if (DLog.isDebug()) DLog.d("AppLovinVideo",
                        "createRewardListener",
                        getName(), "video",adData.page,"userRewardVerified called!");
            }

            @Override
            public void userOverQuota(AppLovinAd ad, Map response) {
                if (DLog.isDebug()) DLog.d("AppLovinVideo",
                        "createRewardListener",
                        getName(), "video",adData.page,"userOverQuota called!");
            }

            @Override
            public void userRewardRejected(AppLovinAd ad, Map response) {
                if (DLog.isDebug()) DLog.d("AppLovinVideo",
                        "createRewardListener",
                        getName(), "video", adData.page,"userRewardRejected called!");
            }

            @Override
            public void validationRequestFailed(AppLovinAd ad, int responseCodeFromValidationServer) {
                if (DLog.isDebug()) DLog.d("AppLovinVideo",
                        "createRewardListener",
                        getName(), "video", adData.page,"validationRequestFailed called!");
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd ad) {
                if (DLog.isDebug()) DLog.d("AppLovinVideo",
                        "createRewardListener",
                        getName(), "video", adData.page,"userDeclinedToViewAd called!");
            }
        };
    }

    @Override
    public void show(String page) {
        // Returns silently when isReady is false, for example before any load or while the SDK
        // says the preloaded ad cannot be displayed.
        if(!isReady())return;
        try {
            adData.page = page;
            if(ad != null) {
                // The ad is shown on BaseAgent.currentActivity, so a foreground activity must be
                // set when show is called.
                incentivizedAd.show(ad, BaseAgent.currentActivity, createRewardListener(), createVideoPlaybackListener(), createDisplayListener(), createClickListener());
            }else{
                DLog.d("applovin","video",page,"show error currentAd is null !!!");
            }
        } catch (Exception e) {
            DLog.e("AppLovinVideo_show error", e);
        }

    }

    @Override
    public boolean isReady() {
        // Checks the SDK object directly and ignores the ready field; before the first loadAd
        // incentivizedAd is null, so this returns false.
        return (incentivizedAd != null && incentivizedAd.isAdReadyToDisplay());
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
