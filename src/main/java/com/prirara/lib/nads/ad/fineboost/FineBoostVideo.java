/*
 * Adapts the FineBoost SDK singleton to the rewarded-video adapter contract. loadAd makes sure the
 * SDK is initialized, reports that a load has started, requests an ad with a shared load listener
 * and installs a new reward listener. The SDK callbacks keep the inherited loading and ready flags
 * in step and forward each event to adsListener with adData. isReady and show ask the SDK
 * directly.
 */
package com.prirara.lib.nads.ad.fineboost;

import com.fineboost.ads.AdError;
import com.fineboost.ads.AdLoadListener;
import com.fineboost.ads.FineSdk;
import com.fineboost.ads.RewardVideoAdListener;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.VideoAdAdapter;

public class FineBoostVideo extends VideoAdAdapter {

    /**
     * One instance serves every load; success marks the adapter ready and failure clears ready and
     * reports the SDK's message.
     */
    private AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void loadSuccess() {
            loading = false;
            ready = true;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void loadError(AdError adError) {
            loading = false;
            ready = false;
            adsListener.onAdError(adData, adError.errMsg, null);
        }
    };

    @Override
    public void loadAd() {
        // Repeats init while an earlier init is still pending, because initialized only flips on
        // success.
        if (!FineBoostSDK.initialized) {
            FineBoostSDK.initAd();
        }

        adsListener.onAdStartLoad(adData);
        FineSdk.getInstance().loadAd(loadListener);
        // A new reward listener tied to this adapter's adData is handed to the SDK on each load,
        // before the video can be shown.
        FineSdk.getInstance().setRewardVideoAdListener(createRewardListener());
    }

    private RewardVideoAdListener createRewardListener() {
        return new RewardVideoAdListener() {
            @Override
            public void onAdAwardSuccess() {
                // The reward is forwarded without touching the flags; the close callback later
                // clears ready.
                adsListener.onRewarded(adData);
            }

            @Override
            public void onAdAwardFailed(AdError adError) {
                // A failed award clears both flags and only logs the code and message; adsListener
                // gets neither onRewarded nor an error.
                loading = false;
                ready = false;
                DLog.d("FineBoostVideo  is onRewarded adError: " + adError.errCode +" " + adError.errMsg);
            }

            @Override
            public void onAdShowSuccess() {
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdShowFailed(AdError adError) {
                loading = false;
                ready = false;
                adsListener.onAdError(adData, adError.errMsg, null);
            }

            @Override
            public void onAdShowEnd() {
                adsListener.onAdViewEnd(adData);
            }

            @Override
            public void onAdColsed() {
                loading = false;
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        // Uses the SDK's hasAd instead of the ready field that the callbacks set.
        return FineSdk.getInstance().hasAd();
    }

    @Override
    public void show(String pos) {
        super.show(pos);
        // Runs after super.show has handled the position; nothing here checks readiness first.
        FineSdk.getInstance().showVideo();
    }

    @Override
    public String getName() {
        return "fineboost";
    }
}
