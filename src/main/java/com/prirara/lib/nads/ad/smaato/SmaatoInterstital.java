/*
 * Loads and shows Smaato interstitials. loadAd checks that the SDK is initialised, parses the ad
 * space id and calls Interstitial.loadAd with a SmaatoInterstitalEventListener. That listener
 * stores the loaded InterstitialAd in the package-private field and sets ready. show then displays
 * the stored ad on the current activity, and isReady reports the flag that the listener keeps.
 */
package com.prirara.lib.nads.ad.smaato;

import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;

public class SmaatoInterstital extends InterstitialAdAdapter {
    private EventListener eventListener=new SmaatoInterstitalEventListener(this);
    private String adSpaceId;
    /**
     * Package-private so the event listener can store the loaded ad here. It stays null until the
     * first successful load.
     */
    InterstitialAd interstitialAd;
    @Override
    public void loadAd() {
        if (!SmaatoSDK.isInitSmatto) {
            // init is called and this load is abandoned without telling adsListener. A later
            // loadAd makes the real request.
            SmaatoSDK.init();
            loading = false;
            DLog.d("SmaatoInterstital  has not been initialized or is in the process of initialization, and no results are obtained. This loading ad return!");
            return;
        }
        try {
            adSpaceId = SmaatoSDK.parseAdSpaceId(adData.adId);
            // An id with no "_" gives null, and the method returns after reporting an error to
            // adsListener.
            if (adSpaceId == null) {
                DLog.e("SmaatoInterstital load adSpaceId is null,This loading ad return!");
                loading = false;
                adsListener.onAdError(adData, "SmaatoInterstital load adSpaceId is null", null);
                return;
            }
            adsListener.onAdStartLoad(adData);
            Interstitial.loadAd(adSpaceId, eventListener);

        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("SmaatoInterstital loadAd is Exception: " + e.getMessage());
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        // The base class's show runs first, before any null check on the ad.
        super.show(page);
        try {
            // When no ad has loaded yet, only a debug line is logged and adsListener hears
            // nothing.
            if (interstitialAd != null) {
                interstitialAd.showAd(BaseAgent.currentActivity);
            }else {
                DLog.d("SmaatoInterstital show is mInterstitialAd null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("SmaatoInterstital show is Exception: " + e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "smaato";
    }
}
