/*
 * Adapts an in-house banner view to the BannerAdAdapter contract. One shared instance creates its
 * BannerAdView on the first load, sets the view's size from the configured banner style on every
 * load, and tracks ready and loading through its own listener. getBannerView hands out the view
 * and clears ready, so isReady stays false until a later load succeeds again.
 */
package com.prirara.lib.nads.ad.self;

import android.view.View;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.adboost.AdSize;
import com.prirara.lib.adboost.BannerAdView;
import com.prirara.lib.adboost.listener.AdListener;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.nads.ad.BannerAdAdapter;
import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.nads.service.AdConfigService;

/**
 * 自买广告 - Banner
 */
public class SelfBanner extends BannerAdAdapter {

    private BannerAdView bannerView;
    /**
     * Created lazily by getInstance without locking, so the first call should come from a single
     * thread.
     */
    private static SelfBanner instance;

    /**
     * 获取实例
     */
    public static SelfBanner getInstance() {
        if (instance == null) {
            instance = new SelfBanner();
        }
        return instance;
    }

    private SelfBanner() {
        // adId gets the same "fineadboost" name as the network name.
        adData = new AdsData(getName(), "banner");
        adData.adId = getName();
    }

    @Override
    public void loadAd() {
        // The view and its listener are made only once. Later calls reuse them and send only
        // onAdStartLoad, not onAdInit.
        if (bannerView == null) {
            adsListener.onAdInit(adData);
            bannerView = new BannerAdView(AppStart.mApp);
            bannerView.setAdListener(createAdListener());
        }
        // Style 0 picks the fixed BANNER size; any other value picks SMART_BANNER.
        if (AdConfigService.banner_style == 0) {
            bannerView.setAdSize(AdSize.BANNER);
        } else {
            bannerView.setAdSize(AdSize.SMART_BANNER);
        }
        loading = true;
        bannerView.loadAd();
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
                // No load-success event goes to adsListener here; only ready and loading change.
                ready = true;
                loading = false;
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public View getBannerView() {
        // Cleared before anything else, so even a null result uses up the ready state.
        ready = false;
        if (bannerView != null) {
            bannerView.showAd();
        }
        // The view is returned only when DataAdapter reports a self banner ad. Otherwise null is
        // returned, although showAd has already been called.
        if (DataAdapter.hasSelfAd("banner", null)) {
            return bannerView;
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // All three must hold: the listener's flag, a created view, and the view's own readiness.
        if (!ready || bannerView == null || !bannerView.isReady()) {
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return "fineadboost";
    }

}
