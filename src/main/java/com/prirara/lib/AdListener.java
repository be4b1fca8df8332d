/*
 * Base class the host extends to receive ad events; only load success, no-fill and error must be
 * implemented, and every other hook defaults to doing nothing.
 */
package com.prirara.lib;

import com.prirara.lib.ads.model.AdBase;

/**
 * The host's ad listener: AdManager hands every ad event on to it.
 */
public abstract class AdListener {

    public void onAdInit(AdBase adBase, String adId) {
    }

    public void onAdStartLoad(AdBase adBase) {
    }

    /**
     * The three load outcomes are abstract, so a subclass cannot compile without handling each of
     * them.
     */
    public abstract void onAdLoadSucceeded(AdBase adBase);

    public abstract void onAdNoFound(AdBase adBase);

    public abstract void onAdError(AdBase adBase, String error, Exception e);

    public void onAdShow(AdBase adBase) {
    }

    public void onAdView(AdBase adBase) {
    }

    public void onAdClicked(AdBase adBase) {
    }

    public void onAdViewEnd(AdBase adBase) {
    }

    public void onAdClosed(AdBase adBase) {
    }

    public void onRewarded(AdBase adBase) {
    }
}
