/*
 * Loads and shows an admob interstitial through the Google Mobile Ads InterstitialAd and mirrors
 * its events to adsListener. loadAd creates the ad and its listener, then, in a separate step,
 * sets the unit id and sends the request. show displays the ad and records the page. ready is set
 * on load and cleared on failure, on close, or after a show returns.
 */
package com.prirara.lib.nads.ad.admob;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;

/**
 * AdMob插页广告
 */
public class AdMobInterstitial extends InterstitialAdAdapter {
    private InterstitialAd interstitialAd;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            if (!AdMobSDK.isAdmobSDKInit) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            interstitialAd = new InterstitialAd(AppStart.mApp);
            interstitialAd.setAdListener(createAdListener());
        } catch (Exception e) {
            // The exception is only logged. The next block still runs, on the previous ad if one
            // exists.
            DLog.e("initAd error", e);
        }
        try {
            interstitialAd.setAdUnitId(adData.adId);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            interstitialAd.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            // A request that throws here leaves loading as it was and reports nothing to
            // adsListener.
            DLog.e("loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A load failure clears both flags. The error text is the code and the message
                // joined by a space.
                ready = false;
                loading = false;
                adsListener.onAdError(adData, adError.getCode() + " " + adError.getMessage(), null);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the full-screen ad is the show event, and clicks are reported separately
                // below.
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adsListener.onAdClicked(adData);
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
            if (interstitialAd != null) {
                adData.page = page;
                interstitialAd.show();
                // ready is cleared only when show returns normally. A show that throws is reported
                // through onAdError, with ready unchanged.
                ready = false;
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "admob show interstitial error!", e);
        }
    }

    @Override
    public String getName() {
        return "admob";
    }
}
