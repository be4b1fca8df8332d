/*
 * Provides an in-house native ad through NativeAdAdapter. Each loadAd builds a new NativeAdView
 * with its own listener, replacing the previous view, and that listener moves ready and loading as
 * loads succeed, fail or show. bindView later places the current view in adLayout when DataAdapter
 * reports a native self ad for the page, and it reports the show to adsListener.
 */
package com.prirara.lib.nads.ad.self;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.adboost.NativeAdView;
import com.prirara.lib.adboost.listener.AdListener;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.nads.ad.NativeAdAdapter;
import com.prirara.lib.nads.model.AdsData;

/**
 * 自买广告 - Native
 */
public class SelfNative extends NativeAdAdapter {

    private static SelfNative instance;
    private NativeAdView nativeAdView;

    /**
     * 获取实例
     */
    public static SelfNative getInstance() {
        if (instance == null) {
            instance = new SelfNative();
        }
        return instance;
    }

    private SelfNative() {
        adData = new AdsData(getName(), "native");
        adData.adId = getName();
    }

    @Override
    public void loadAd() {
        // Unlike the banner and interstitial, onAdInit is sent on every load, and the earlier view
        // is dropped.
        adsListener.onAdInit(adData);
        nativeAdView = new NativeAdView(AppStart.mApp);
        nativeAdView.setAdListener(createAdListener());
        loading = true;
        nativeAdView.loadAd();
        adsListener.onAdStartLoad(adData);
    }

    private AdListener createAdListener() {
        return new AdListener() {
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
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdShow() {
                // A show clears ready, so another loadAd is needed before isReady returns true
                // again.
                super.onAdShow();
                ready = false;
                loading = false;
            }

        };
    }

    @Override
    public void bindView(String page) {
        // The page is stored even when nothing is bound below.
        adData.page = page;
        if (adLayout != null && nativeAdView != null && DataAdapter.hasSelfAd("native", page)) {
            // Existing children are removed first, so the layout holds only this view.
            adLayout.removeAllViews();
            // adsListener hears onAdShow here, before showAd runs, because the view's own onAdShow
            // callback does not forward to adsListener.
            adsListener.onAdShow(adData);
            adLayout.addView(nativeAdView);
            nativeAdView.showAd();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "fineadboost";
    }
    
}
