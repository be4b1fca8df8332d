/*
 * Adapts the self-promotion offer page to the offer-wall adapter, as one lazily created shared
 * instance. loadAd installs a listener on OfferAd that turns its load, error, click and close
 * events into adsListener calls and clears loading. It then starts the load. ready becomes true
 * only when SelfAgent reports an offer, and show spends the ad by clearing ready before it opens
 * the page.
 */
package com.prirara.lib.nads.ad.self;

import com.prirara.lib.adboost.OfferAd;
import com.prirara.lib.adboost.SelfAgent;
import com.prirara.lib.adboost.listener.AdListener;
import com.prirara.lib.nads.ad.OfferWallAdapter;
import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.utils.DLog;

/**
 * 自买广告 - 积分墙: the mediation's offer wall is the self-promotion offer page.
 */
public class SelfOfferWall extends OfferWallAdapter {

    private static SelfOfferWall instance;

    public static SelfOfferWall getInstance() {
        if (instance == null) {
            instance = new SelfOfferWall();
        }
        return instance;
    }

    private SelfOfferWall() {
        // adId is set to the same string that getName returns, so this ad has no separate
        // placement id.
        adData = new AdsData(getName(), "offerwall");
        adData.adId = getName();
    }

    @Override
    public void loadAd() {
        if (DLog.isDebug()) {
            DLog.d("SelfOfferWall - loadAd()");
        }
        // adsListener must be set before loadAd, or this line throws a NullPointerException.
        adsListener.onAdStartLoad(adData);
        OfferAd.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A load that succeeds with no offer available is reported as not found rather
                // than as loaded.
                ready = SelfAgent.hasOffer();
                loading = false;
                if (ready) {
                    adsListener.onAdLoadSucceeded(adData);
                } else {
                    adsListener.onAdNoFound(adData);
                }
            }

            @Override
            public void onAdError(String error) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, error, null);
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdClosed() {
                adsListener.onAdClosed(adData);
            }
        });
        OfferAd.getInstance().loadAd();
    }

    @Override
    public void show(String page) {
        adData.page = page;
        // Cleared before the page opens so one load cannot be shown twice; another loadAd is
        // needed first.
        ready = false;
        SelfAgent.showOffer(0);
        // The offer page's own listener has no show event: the show is reported as it opens.
        adsListener.onAdShow(adData);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "fineadboost";
    }
}
