/*
 * Loads AdColony native ad views in the medium-rectangle size and places them into the adapter's
 * adLayout. The inner Native is created on the first loadAd, which reports onAdInit, and keeps the
 * zone and the filled view across later requests. The outer methods check the helper exists,
 * delegate to it, and turn exceptions into onAdError reports. Its listener sets the outer ready
 * and loading flags, and bindView then lays the view out centred inside adLayout.
 */
package com.prirara.lib.nads.ad.adcolony;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.ad.NativeAdAdapter;

public final class AdColonyNative extends NativeAdAdapter {

    private Native nativeAd;

    @Override
    public void loadAd() {
        try {
            // The helper and onAdInit happen once. Later loads only send a new request for the
            // same zone.
            if (nativeAd == null) {
                nativeAd = new Native();
                nativeAd.initAd(adData);
                adsListener.onAdInit(adData);
            }
            nativeAd.loadAd();
        } catch (Exception ex) {
            adsListener.onAdError(adData, "AdcolonyNative loadAd error!", ex);
        }
    }

    @Override
    public void bindView(String page) {
        try {
            // Before a first load, or before a fill, nothing is added to the layout.
            if (nativeAd != null) {
                nativeAd.bindView(page);
            }
        } catch (Exception ex) {
            adsListener.onAdError(adData, "bindView error!", ex);
        }
    }

    @Override
    public boolean isReady() {
        try {
            return nativeAd != null && nativeAd.isReady();
        } catch (Exception ex) {
            adsListener.onAdError(adData, "ready error!", ex);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (nativeAd != null) {
                nativeAd.pause();
            }
        } catch (Exception ex) {
            adsListener.onAdError(adData, "onPause error!", ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (nativeAd != null) {
                nativeAd.resume();
            }
        } catch (Exception ex) {
            adsListener.onAdError(adData, "onResume error!", ex);
        }
    }

    @Override
    public void onDestroy() {
        // The helper survives destroy, so a later loadAd reuses its zone without a new onAdInit.
        super.onDestroy();
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception ex) {
            adsListener.onAdError(adData, "onDestroy error!", ex);
        }
    }

    @Override
    public String getName() {
        return "adcolony";
    }


    /**
     * Holds the zone and the filled view. It shares the outer ready, loading, adLayout and
     * designHeight fields.
     */
    class Native {
        private AdBase adData;
        private String zoneId = "";
        private AdColonyNativeAdView nativeAdView;

        public Native() {

        }

        public void initAd(AdBase data) {
            adData = data;

            String[] val = adData.adId.split("_");
            if (val.length == 2) {
                zoneId = val[1];
                if (!Constant.adColonyInited) {
                    AdColonySDK.initAd();
                }
            }
        }

        public void loadAd() {
            try {
                adsListener.onAdStartLoad(adData);
                // The size is fixed at MEDIUM_RECTANGLE here, unlike the banner, which picks its
                // size from the style and the screen density.
                AdColony.requestNativeAdView(zoneId, nativeAdViewListener, AdColonyAdSize.MEDIUM_RECTANGLE);
            } catch (Exception ex) {
                adsListener.onAdError(adData, "loadAd error!", ex);
            }
        }

        public void bindView(String page) {
            // Needs both adLayout and a filled view. Otherwise page is not recorded and the layout
            // is left unchanged.
            if (adLayout != null && nativeAdView != null) {
                adData.page = page;
                // Existing children are removed so that only this ad occupies the layout.
                adLayout.removeAllViews();
                // Width wraps the ad and height is designHeight, centred in the parent. The cast
                // below holds because params is built as RelativeLayout.LayoutParams.
                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, designHeight);
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
                nativeAdView.setLayoutParams(params);

                adLayout.addView(nativeAdView);
                // Blocking descendant focus keeps the ad's child views from taking focus.
                adLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }

        public boolean isReady() {
            // Unlike the banner, binding does not clear ready, so the same filled view can be
            // bound again.
            return nativeAdView != null && ready;
        }

        public void pause() {
            if (nativeAdView != null) {
                try {
                    nativeAdView.pause();
                } catch (Exception ex) {
                    adsListener.onAdError(adData, "pause", ex);
                }
            }
        }

        public void resume() {
            if (nativeAdView != null) {
                try {
                    nativeAdView.resume();
                } catch (Exception ex) {
                    adsListener.onAdError(adData, "resume", ex);
                }
            }
        }

        /**
         * The view is destroyed and cleared, so isReady is false until the next load fills one.
         */
        public void destroy() {
            if (nativeAdView != null) {
                try {
                    nativeAdView.destroy();
                    nativeAdView = null;
                } catch (Exception ex) {
                    adsListener.onAdError(adData, "destroy", ex);
                }
            }
        }

        /**
         * No close callback is overridden here, so unlike the banner, closing does not start a new
         * load.
         */
        AdColonyNativeAdViewListener nativeAdViewListener = new AdColonyNativeAdViewListener() {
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

        };
    }

}
