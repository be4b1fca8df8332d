/*
 * Loads and shows a full-screen interstitial through the Google Mobile Ads InterstitialAd and
 * relays its events to adsListener. loadAd builds a new ad with its listener, then, in a separate
 * step, sets the unit id and sends the request. show displays the ad and records the page on
 * adData. The listener keeps ready and loading in step: a load sets ready, while failure and close
 * clear it. Opening and clicking are reported as show and click events.
 */
package com.prirara.lib.nads.ad.a4g;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;
import com.prirara.lib.nads.ad.admob.AdMobSDK;
import com.prirara.lib.nads.ad.admob.AdRequestHelper;

/**
 * A4G插页广告
 */
public class A4GInterstitial extends InterstitialAdAdapter {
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
            e.printStackTrace();
            DLog.e("A4GInterstitial initAd is Exception", e);
        }
        try {
            // Runs even if the block above threw. Without a new instance it uses the previous ad
            // or throws on null, and the catch turns that into onAdError.
            interstitialAd.setAdUnitId(adData.adId);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            interstitialAd.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("A4GInterstitial loadAd is Exception", e);
            // No listener callback follows a request that never started, so loading is cleared
            // before the error is reported.
            loading = false;
            adsListener.onAdError(adData, "A4GInterstitial loadAd is Exception", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing ends the shown ad, so isReady stays false until another loadAd succeeds.
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                ready = false;
                loading = false;
                // The error text is the code and the message joined by a space. For example, code
                // 3 with message m becomes "3 m".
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
                // The page is stored on the shared adData before showing, so the events that
                // follow carry it.
                adData.page = page;
                interstitialAd.show();
                // ready drops only after show returns. If show throws, the exception is only
                // logged and ready keeps its value.
                ready = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("A4GInterstitial show is Exception", e);
        }
    }

    @Override
    public String getName() {
        return "a4g";
    }
}
