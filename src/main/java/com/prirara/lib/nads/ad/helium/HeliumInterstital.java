/*
 * Wraps one Helium interstitial per load for the interstitial adapter contract. loadAd refuses to
 * run until HeliumSDK has finished initializing and adData.adId yields a placement; in either case
 * it reports an error and clears loading. Otherwise it creates a new HeliumInterstitialAd with the
 * shared listener, clears any loaded ad and loads. The listener records the winning bid price as
 * the ad's score, then turns the cache, show and close callbacks into adsListener events while
 * keeping the ready and loading flags in step. isReady and show act on the newest ad object.
 */
package com.prirara.lib.nads.ad.helium;

import android.text.TextUtils;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAdListener;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;
import com.prirara.lib.nads.model.AdsData;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏类型
 */
public class HeliumInterstital extends InterstitialAdAdapter {
    private HeliumInterstitialAd heliumAd;

    /**
     * One listener instance serves every ad object this adapter creates, so all callbacks report
     * against the same adData.
     */
    private HeliumInterstitialAdListener heliumListener = new HeliumInterstitialAdListener() {

        @Override
        public void didReceiveWinningBid(String placementName, HashMap<String, String> extra) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                // Only the "price" entry is used: a value of "1.25" sets score to 1.25, while
                // other keys are only logged. adData must be an AdsData for the cast.
                if (entry.getKey().equals("price")) {
                    ((AdsData) adData).score = Double.valueOf(entry.getValue());
                    if (DLog.isDebug()) {
                        DLog.d(  "HeliumInterstital bidPrice: " + entry.getValue());
                    }
                }
            }
            if (DLog.isDebug()) {
                DLog.d( "HeliumInterstital didReceiveWinningBid: " + extra.toString());
            }
        }

        @Override
        public void didCache(String placementName, HeliumAdError error) {
            // A non-null error means the load failed; the didCache_ prefix shows which callback
            // produced the message.
            if (error != null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "didCache_HeliumAdError: " + error.getMessage(), null);
            } else {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }
        }

        @Override
        public void didShow(String placementName, HeliumAdError error) {
            if (error != null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "didShow_HeliumAdError: " + error.getMessage(), null);
            } else {
                // Ready is cleared even after a successful show, so the ad has to be loaded again
                // before the next show.
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }
        }

        @Override
        public void didClose(String placementName, HeliumAdError error) {
            if (error != null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "didClose_HeliumAdError: " + error.getMessage(), null);
            } else {
                // A normal close also leaves the adapter not ready and not loading before
                // adsListener hears of it.
                ready = false;
                loading = false;
                adsListener.onAdClosed(adData);
            }
        }
    };

    @Override
    public void loadAd() {
        try {
            // Init is not retried here; loads fail at once until HeliumSDK sets its flag in the
            // start callback.
            if (!HeliumSDK.isHeliumInitialized) {
                adsListener.onAdError(adData, "HeliumSDK initialization is in progress. No result has been found yet. This load return! ", null);
                loading = false;
                return;
            }

            // An adId whose text after the first "_" is empty gives an empty placement and is
            // rejected below.
            String placement = HeliumSDK.getPlacement(adData.adId);
            if (TextUtils.isEmpty(placement)) {
                adsListener.onAdError(adData, "Error: adId is null! ", null);
                loading = false;
                return;
            }

            // Replaces any earlier ad object, so isReady and show then refer to the ad from this
            // load.
            heliumAd = new HeliumInterstitialAd(placement, heliumListener);
            adsListener.onAdStartLoad(adData);
            heliumAd.clearLoaded();
            heliumAd.load();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        // Null until a load has got past both guards.
        if (heliumAd == null) {
            if (DLog.isDebug()) {
                DLog.d( "HeliumInterstital isReady_heliumInterstitialAd is null! ");
            }
            return false;
        } else {
            return heliumAd.readyToShow();
        }
    }

    @Override
    public void show(String pos) {
        super.show(pos);
        try {
            // With no ad object, show does nothing except write a debug log.
            if (heliumAd != null) {
                heliumAd.show();
            } else {
                if (DLog.isDebug()) {
                    DLog.d( "HeliumInterstital show_heliumInterstitialAd is null! ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "helium";
    }
}
