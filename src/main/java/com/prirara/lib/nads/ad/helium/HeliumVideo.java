/*
 * Wraps one Helium rewarded ad per load for the video adapter contract. loadAd runs only after
 * HeliumSDK has finished initializing and adData.adId yields a placement; otherwise it reports an
 * error and clears loading. It then builds a new HeliumRewardedAd with the shared listener, clears
 * any loaded ad and starts a load. The listener stores the winning bid price as the ad's score and
 * turns the cache, show, close and reward callbacks into adsListener events, keeping the ready and
 * loading flags consistent. isReady and show use the ad object from the latest load.
 */
package com.prirara.lib.nads.ad.helium;

import android.text.TextUtils;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.ad.HeliumRewardedAdListener;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.VideoAdAdapter;
import com.prirara.lib.nads.model.AdsData;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励类型
 */
public class HeliumVideo extends VideoAdAdapter {
    private HeliumRewardedAd rewardedAd;
    /**
     * Shared by every rewarded ad object this adapter creates, so every callback reports with the
     * same adData.
     */
    private HeliumRewardedAdListener rewardedListener = new HeliumRewardedAdListener() {
        @Override
        public void didReceiveWinningBid(String placementName, HashMap<String, String> extra) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                // Only the "price" key sets the score; for example "0.8" becomes 0.8. adData has
                // to be an AdsData for the cast to succeed.
                if (entry.getKey().equals("price")) {
                    ((AdsData) adData).score = Double.valueOf(entry.getValue());
                    if (DLog.isDebug()) {
                        DLog.d(  "HeliumVideo bidPrice: " + entry.getValue());
                    }
                }
            }
            if (DLog.isDebug()) {
                DLog.d( "HeliumVideo didReceiveWinningBid: " + extra.toString());
            }
        }

        @Override
        public void didCache(String placementName, HeliumAdError error) {
            // An error here means caching failed; the didCache_ prefix tells which callback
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
                // A shown ad cannot be shown again, so ready is cleared on success as well as on
                // error.
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }
        }

        @Override
        public void didClose(String placementName, HeliumAdError error) {
            // Both branches leave the adapter idle; an error reaches adsListener as onAdError
            // instead of onAdClosed.
            if (error != null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "didClose_HeliumAdError: " + error.getMessage(), null);
            } else {
                ready = false;
                loading = false;
                adsListener.onAdClosed(adData);
            }
        }

        @Override
        public void didReceiveReward(String placementName, String rewardLabel) {
            // The reward is forwarded without using rewardLabel and without changing the flags.
            adsListener.onRewarded(adData);
        }

    };

    @Override
    public void loadAd() {
        try {
            // Init is not retried here, so loads fail immediately until the start callback in
            // HeliumSDK reports success.
            if (!HeliumSDK.isHeliumInitialized) {
                adsListener.onAdError(adData, "HeliumSDK initialization is in progress. No result has been found yet. This load return! ", null);
                loading = false;
                return;
            }

            // An adId with nothing after its first "_" gives an empty placement, which is rejected
            // below.
            String placement = HeliumSDK.getPlacement(adData.adId);
            if (TextUtils.isEmpty(placement)) {
                adsListener.onAdError(adData, "Error: adId is null! ", null);
                loading = false;
                return;
            }

            // Replaces the previous ad object, so later isReady and show calls act on this load's
            // ad.
            rewardedAd = new HeliumRewardedAd(placement, rewardedListener);
            adsListener.onAdStartLoad(adData);
            rewardedAd.clearLoaded();
            rewardedAd.load();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }

    }

    @Override
    public boolean isReady() {
        // Stays null until a load has passed both guards in loadAd.
        if (rewardedAd == null) {
            if (DLog.isDebug()) {
                DLog.d( "HeliumVideo isReady_heliumRewardedAd is null! ");
            }
            return false;
        } else {
            return rewardedAd.readyToShow();
        }
    }

    @Override
    public void show(String pos) {
        super.show(pos);
        try {
            // If no ad object exists, nothing is shown and only a debug log is written.
            if (rewardedAd != null) {
                rewardedAd.show();
            } else {
                if (DLog.isDebug()) {
                    DLog.d( "HeliumVideo show_heliumRewardedAd is null! ");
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
