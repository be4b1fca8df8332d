/*
 * Wraps the shared in-house InterstitialAd singleton as an InterstitialAdAdapter. The first loadAd
 * attaches a listener to it, and each listener callback updates ready and loading, then forwards
 * the event with adData to adsListener. show writes the page into adData, requests another load
 * and then shows the ad. Both isReady overloads return the same flag, which only onAdLoaded sets
 * and which show, close and error clear.
 */
package com.prirara.lib.nads.ad.self;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.InterstitialAd;
import com.prirara.lib.adboost.listener.AdListener;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;
import com.prirara.lib.nads.model.AdsData;

/**
 * 自买广告 - 插屏
 */
public class SelfInterstitial extends InterstitialAdAdapter {

    private static SelfInterstitial instance;
    private InterstitialAd interstitialAd;

    /**
     * 获取实例
     */
    public static SelfInterstitial getInstance() {
        if (instance == null) {
            instance = new SelfInterstitial();
        }
        return instance;
    }

    private SelfInterstitial() {
        adData = new AdsData(getName(), "interstitial");
        adData.adId = getName();
    }

    @Override
    public void loadAd() {
        // The listener is attached only once, and later loads reuse the same InterstitialAd.
        // Unlike the banner, loading is not set to true here.
        if (interstitialAd == null) {
            adsListener.onAdInit(adData);
            interstitialAd = InterstitialAd.getInstance();
            interstitialAd.setAdListener(createAdListener());
        }
        if (DLog.isDebug()) {
            DLog.d("SelfInterstitial - loadAd()");
        }
        // Start is reported before the load call, so any callback that loadAd makes synchronously
        // arrives after it.
        adsListener.onAdStartLoad(adData);
        interstitialAd.loadAd();
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdShow() {
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdClosed() {
                ready = false;
                loading = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdError(String errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, errorCode, null);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public void show(String page) {
        try {
            // Does nothing if loadAd has never run, since the ad object is obtained there.
            if (interstitialAd != null) {
                adData.page = page;
                // loadAd is called right before show on every show. An exception from either call
                // is only logged.
                interstitialAd.loadAd();
                interstitialAd.show(page);
            }
        } catch (Exception ex) {
            DLog.e(ex);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

	@Override
	public boolean isReady(String page) {
        // The page is ignored, so the answer is the same as isReady().
        return ready;
	}

    @Override
    public String getName() {
        return "fineadboost";
    }
    
}
