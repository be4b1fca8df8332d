/*
 * Wraps an Audience Network banner view as a BannerAdAdapter. loadAd applies the test-device and
 * mixed-audience settings, initializes the SDK if needed, builds a fresh AdView sized from the
 * configured banner style, and starts a load whose listener reports each outcome through
 * adsListener. The needLoad flag gates loading: a successful load clears it, so later loadAd calls
 * return early until loadAdBanner sets it again. getBannerView hands out the view and clears
 * ready, so isReady is true only between a successful load and the next view retrieval.
 */
package com.prirara.lib.nads.ad.facebook;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.nads.ad.BannerAdAdapter;
import com.prirara.lib.nads.service.AdConfigService;

public class FacebookBanner extends BannerAdAdapter {

    private AdView adView;

    boolean needLoad = true;

    public FacebookBanner() {
    }

    @Override
    public void loadAd() {
        // Returns without loading when a previous load already succeeded (needLoad false) or when
        // no adData has been set.
        if (!needLoad || adData == null)
            return;
        try {
            if (!TextUtils.isEmpty(Constant.fbTestId)) {
                AdSettings.addTestDevice(Constant.fbTestId);
            }
            if (Constant.childDirected) {
                AdSettings.setMixedAudience(true);
            }
            if (!AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                AudienceNetworkAds.initialize(AppStart.mApp);
            }

            adId = adData.adId;
            // Any previous view is destroyed before a new one replaces the field.
            if (adView != null) adView.destroy();
            int adWidth = 0, adHeight = 0;
            // Style 0 gives a fixed 320 by 50 dp banner scaled to pixels, and the int cast
            // truncates: at density 2.625 this is 840 by 131 px.
            if (AdConfigService.banner_style == 0) {
                adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_50);
                adWidth = (int) (320 * com.prirara.lib.ads.common.AdSize.density);
                adHeight = (int) (50 * com.prirara.lib.ads.common.AdSize.density);
            } else {
                // Other styles choose the SDK size and layout height from the device's ad size
                // unit.
                switch (com.prirara.lib.ads.common.AdSize.adSize) {
                    case ADSIZE_UNIT_728:
                        adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_90);
                        // The banner spans the parent's width.
                        adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        adHeight = (int) (90 * com.prirara.lib.ads.common.AdSize.density);
                        break;
                    case ADSIZE_UNIT_468:
                        adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_50);
                        adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The 468 unit requests the SDK's 50-high banner but gets a 60 dp layout
                        // height, e.g. 120 px at density 2.0.
                        adHeight = (int) (60 * com.prirara.lib.ads.common.AdSize.density);
                        break;
                    default:
                        adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_50);
                        adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        adHeight = (int) (50 * com.prirara.lib.ads.common.AdSize.density);
                        break;
                }
            }
            adView.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));
            adView.setGravity(Gravity.BOTTOM);
            // The start notice goes out before the request, so listeners see it ahead of any load
            // callback.
            adsListener.onAdStartLoad(adData);
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(createAdListener()).build());
        } catch (Exception e) {
            // A failure during setup is only logged, so no onAdError reaches adsListener from this
            // path.
            DLog.e("loadAd error", e);
        }
    }

    /**
     * Sets needLoad again so loadAd reloads even after an earlier success.
     */
    public void loadAdBanner() {
        needLoad = true;
        loadAd();
    }

    private AdListener createAdListener() {
        return new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, adError.getErrorCode() + " " + adError.getErrorMessage(), null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ready = true;
                // With needLoad cleared, later plain loadAd calls do nothing until loadAdBanner
                // runs.
                needLoad = false;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdClicked(Ad ad) {
                adsListener.onAdClicked(adData);
            }

            // Impressions are not forwarded to adsListener.
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
    }

    @Override
    public View getBannerView() {
        // Each retrieval consumes readiness, though later calls still return the same view.
        ready = false;
        return adView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
