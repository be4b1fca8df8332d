/*
 * Adapts the FineBoost SDK singleton to the interstitial adapter contract. loadAd first makes sure
 * the SDK is initialized, then reports that a load has started, asks the SDK for an ad and
 * installs a fresh show listener. The SDK callbacks update the inherited loading and ready flags
 * and forward each event to adsListener with this adapter's adData. isReady and show go straight
 * to the SDK singleton.
 */
package com.prirara.lib.nads.ad.fineboost;

import com.fineboost.ads.AdError;
import com.fineboost.ads.AdLoadListener;
import com.fineboost.ads.FineSdk;
import com.fineboost.ads.InterstitialAdListener;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;

public class FineBoostInterstital extends InterstitialAdAdapter {

    /**
     * Created once per adapter and passed to every loadAd call; success sets ready and failure
     * clears it, and both end the load.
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
        // initialized only turns true after init succeeds, so while init is still pending this
        // calls initAd again; initAd returns early only once init has succeeded.
        if (!FineBoostSDK.initialized) {
            FineBoostSDK.initAd();
        }

        adsListener.onAdStartLoad(adData);
        FineSdk.getInstance().loadAd(loadListener);
        // Each load builds a new show listener bound to this adapter's adData and hands it to the
        // SDK before any show can happen.
        FineSdk.getInstance().setInterstitialAdListener(createShowListener());
    }

    private InterstitialAdListener createShowListener() {
        return new InterstitialAdListener() {
            // A skipped ad clears both flags but only writes a log line, so adsListener is not
            // told about it.
            @Override
            public void onAdSkip() {
                loading = false;
                ready = false;
                DLog.d("FineBoostInterstital onAdSkip !!");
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
        // Answers from the SDK's hasAd, not from the ready field that the callbacks maintain.
        return FineSdk.getInstance().hasAd();
    }

    @Override
    public void show(String pos) {
        // super.show runs first with the position, then the SDK shows its interstitial; readiness
        // is not checked here.
        super.show(pos);
        FineSdk.getInstance().showInterstitial();
    }

    @Override
    public String getName() {
        return "fineboost";
    }
}
