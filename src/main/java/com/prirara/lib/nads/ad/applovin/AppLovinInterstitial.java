/*
 * Loads and shows AppLovin full-screen interstitials through the shared ad service. loadAd
 * requests an ad for the zone in adData.adId, and the load listener keeps the returned AppLovinAd
 * and sets the inherited ready flag. show later builds a new dialog, attaches fresh display, click
 * and video listeners and renders that stored ad. Each SDK callback forwards to adsListener with
 * adData, so the page that show writes into adData tags the show, view, view-end and close events.
 */
package com.prirara.lib.nads.ad.applovin;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;

public class AppLovinInterstitial extends InterstitialAdAdapter {

    /**
     * Ad from the latest successful load; show renders it, and only logs when it is null.
     */
    AppLovinAd ad;

    @Override
    public void loadAd(){
        try {
            if (!ApplovinSDK.ApplovinSDKInitialized) ApplovinSDK.initAd();
            adId = adData.adId;
            // The zone id comes from adData, so adData must be set before loadAd; a new load
            // listener is created for every request.
            AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()).getAdService().loadNextAdForZoneId(adId, createLoadListener());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("AppLovinInterstitial_loadAd error", e);
        }
    }

    private AppLovinAdLoadListener createLoadListener() {
        return new AppLovinAdLoadListener() {
            @Override
            public void adReceived( AppLovinAd ad ) {
                AppLovinInterstitial.this.ad = ad;
                ready = true;
                loading = false;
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
            public void adClicked(AppLovinAd ad) {
                adsListener.onAdClicked(adData);
            }
        };
    }

    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                adsListener.onAdView(adData);
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                adsListener.onAdViewEnd(adData);
            }
        };
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed( AppLovinAd ad )
            {
                adsListener.onAdShow(adData);
            }

            @Override
            public void adHidden( AppLovinAd ad )
            {
                // Closing the dialog clears ready, so isReady reports false until the next load;
                // the ad field itself is left as it is.
                ready = false;
                loading = false;
                adsListener.onAdClosed(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            // A new dialog is built on every show, with its listeners wired before showAndRender
            // so the events of this showing reach adsListener.
            final AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()), AppStart.mApp.getApplicationContext());
            dialog.setAdDisplayListener(createDisplayListener());
            dialog.setAdClickListener(createClickListener());
            dialog.setAdVideoPlaybackListener(createVideoPlaybackListener());
            // show does not consult isReady; it only needs some ad to have been stored by a load.
            if(ad != null) {
                dialog.showAndRender(ad);
            }else{
                DLog.d("applovin","interstitial",page,"show error currentAd is null !!!");
            }
        } catch (Exception e) {
            DLog.e("AppLovinInterstitial_show error", e);
        }
    }

    @Override
    public String getName() {
        return "applovin";
    }

}
