/*
 * Loads an AdColony native ad view sized as a banner and hands it out once per fill. The second
 * underscore-separated part of adData.adId becomes the zone, and the SDK is initialised on first
 * use if it is not already. The listener stores the filled view and sets ready, getBannerView
 * clears ready as it returns the view, and closing the ad starts a new load.
 */
package com.prirara.lib.nads.ad.adcolony;

import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.prirara.lib.ads.common.AdSize;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.nads.ad.BannerAdAdapter;
import com.prirara.lib.nads.service.AdConfigService;

public final class AdColonyBanner extends BannerAdAdapter {
    private String zoneId = "";
    private AdColonyNativeAdView nativeAdView;

    @Override
    public void loadAd() {

        // An adId with two parts such as "a_123" gives zoneId "123". Any other number of parts
        // keeps the previous zoneId, which is "" at first, and skips SDK init.
        String[] val = adData.adId.split("_");
        if (val.length == 2) {
            zoneId = val[1];
            if (!Constant.adColonyInited) {
                AdColonySDK.initAd();
            }
        }
        try {

            AdColonyAdSize size;
            // banner_style 0 asks for a fixed 320x50 dp box converted to pixels, for example
            // 960x150 at density 3. Other styles use width -1 with a height of 90 dp for the 728
            // unit size and 50 dp otherwise.
            if (AdConfigService.banner_style == 0) {
                size = new AdColonyAdSize((int) (320 * AdSize.density), (int) (50 * AdSize.density));
            } else {
                if (AdSize.adSize == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
                    size = new AdColonyAdSize(-1, (int) (90 * AdSize.density));
                } else {
                    size = new AdColonyAdSize(-1, (int) (50 * AdSize.density));
                }
            }
            // Start is reported before the request is made, so an exception thrown by the request
            // call comes after a start event and is reported through onAdError.
            adsListener.onAdStartLoad(adData);
            AdColony.requestNativeAdView(zoneId, nativeAdListener, size);
        } catch (Exception e) {
            adsListener.onAdError(adData, "loadAd error!", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != nativeAdView) {
            // Nulling the view after destroy makes isReady false, so the next cache loads anew.
            nativeAdView.destroy();
            nativeAdView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != nativeAdView) {
            nativeAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != nativeAdView) {
            nativeAdView.resume();
        }
    }

    @Override
    public View getBannerView() {
        // Clearing ready here makes isReady false after one hand-out, even though nativeAdView is
        // still held by the adapter.
        ready = false;
        return nativeAdView;
    }

    @Override
    public boolean isReady() {
        return nativeAdView != null && ready;
    }

    @Override
    public String getName() {
        return "adcolony";
    }


    AdColonyNativeAdViewListener nativeAdListener = new AdColonyNativeAdViewListener() {

        @Override
        public void onRequestFilled(AdColonyNativeAdView adColonyNativeAdView) {
            nativeAdView = adColonyNativeAdView;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            ready = false;
            loading = false;
            adsListener.onAdNoFound(adData);
        }

        @Override
        public void onClicked(AdColonyNativeAdView ad) {
            super.onClicked(ad);
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onClosed(AdColonyNativeAdView ad) {
            super.onClosed(ad);
            // loadAd is called before onAdClosed is reported, so a fresh request is already out
            // when listeners hear of the close.
            loadAd();
            adsListener.onAdClosed(adData);
        }
    };
}
