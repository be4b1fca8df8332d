/*
 * Wraps AdColony full-screen interstitials behind the InterstitialAdAdapter contract. The inner
 * Interstitial is created and configured on the first loadAd, which also reports onAdInit, and
 * each later loadAd reuses it to request again for the same zone. Its listener stores the filled
 * ad and updates the adapter's ready and loading flags, which isReady combines with the ad's
 * expiry check. Open, click and close callbacks are forwarded to adsListener with the same adData.
 */
package com.prirara.lib.nads.ad.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;

public final class AdColonyInterstitial extends InterstitialAdAdapter {

    private Interstitial interstitial;

    @Override
    public void loadAd() {
        try {
            // Only the first call builds the helper and reports onAdInit. Later calls skip both
            // and just send a new request.
            if (interstitial == null) {
                interstitial = new Interstitial();
                interstitial.initAd(adData);
                adsListener.onAdInit(adData);
            }
            interstitial.loadAd();
        } catch (Exception ex) {
            adsListener.onAdError(adData, "AdColonyInterstitial loadAd error!", ex);
        }

    }

    @Override
    public boolean isReady() {
        try {
            // An exception from the readiness check is reported and then treated as not ready.
            return interstitial != null && interstitial.isReady();
        } catch (Exception ex) {
            adsListener.onAdError(adData, "ready error!", ex);
        }
        return false;
    }

    @Override
    public void show(String page) {
        try {
            // Does nothing until a first loadAd has created the helper.
            if (interstitial != null) {
                interstitial.showInterstitial(page);
            }
        } catch (Exception ex) {
            adsListener.onAdError(adData, "showInterstitial error!", ex);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the filled ad but keeps the helper, so a later loadAd reuses its zone without
        // reporting onAdInit again.
        super.onDestroy();
        try {
            if (interstitial != null) {
                interstitial.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "adcolony";
    }

    /**
     * Holds the zone and the filled ad for one adapter. It reads and writes the outer ready and
     * loading fields and reports through the outer adsListener.
     */
    class Interstitial {
        private AdBase adData;
        private String zoneId = "";
        private com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial;

        public Interstitial() {

        }

        public void initAd(AdBase data) {
            adData = data;
            // Two underscore-separated parts give the zone. Any other shape leaves zoneId empty
            // and does not initialise the SDK.
            String[] val = adData.adId.split("_");
            if (val.length == 2) {
                zoneId = val[1];
                if (!Constant.adColonyInited) {
                    AdColonySDK.initAd();
                }
            }
        }

        public void loadAd() {
            adsListener.onAdStartLoad(adData);
            AdColony.requestInterstitial(zoneId, interstitialListener);
        }

        public boolean isReady() {
            // Ready only when an ad has filled, the flag is set and the SDK does not report the ad
            // as expired.
            return adColonyInterstitial != null && ready && !adColonyInterstitial.isExpired();
        }

        public void showInterstitial(String page) {
            try {
                if (adColonyInterstitial != null) {
                    // page is stored on adData before show, so the onAdShow and click events that
                    // follow carry it.
                    adData.page = page;
                    adColonyInterstitial.show();
                }
            } catch (Exception ex) {
                adsListener.onAdError(adData, "showInterstitial error!", ex);
            }
        }


        public void destroy() {
            try {
                if (adColonyInterstitial != null) {
                    adColonyInterstitial.destroy();
                    adColonyInterstitial = null;
                    // ready is cleared only when an ad was held. With no ad the flag is left as it
                    // was.
                    ready = false;
                }
            } catch (Exception ex) {
                adsListener.onAdError(adData, "destroy error!", ex);
            }
        }

        AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial1) {
                adColonyInterstitial = adColonyInterstitial1;
                loading = false;
                ready = true;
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
            public void onOpened(com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial1) {
                super.onOpened(adColonyInterstitial1);
                adsListener.onAdShow(adData);
            }

            @Override
            public void onClicked(com.adcolony.sdk.AdColonyInterstitial ad) {
                super.onClicked(ad);
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onClosed(com.adcolony.sdk.AdColonyInterstitial adColonyInterstitial1) {
                super.onClosed(adColonyInterstitial1);
                // ready drops on close, but no new load starts here, unlike the banner adapter.
                ready = false;
                adsListener.onAdClosed(adData);
            }
        };
    }

}
