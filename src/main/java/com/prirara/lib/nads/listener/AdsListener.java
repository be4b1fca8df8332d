/*
 * Base listener whose callbacks all do nothing, so a subclass overrides only the events it needs;
 * each callback gets the AdBase that the adapter reported.
 */
package com.prirara.lib.nads.listener;

import com.prirara.lib.ads.model.AdBase;

/**
 * What an adapter reports; AdManager's central listener extends it.
 */
public class AdsListener {

    public void onAdInit(AdBase adBase) {
    }

    public void onAdStartLoad(AdBase adBase) {
    }

    public void onAdLoadSucceeded(AdBase adBase) {
    }

    public void onAdNoFound(AdBase adBase) {
    }

    /**
     * The adapters pass null for e when they have only a message.
     */
    public void onAdError(AdBase adBase, String error, Exception e) {
    }

    public void onAdShow(AdBase adBase) {
    }

    public void onAdClosed(AdBase adBase) {
    }

    public void onAdView(AdBase adBase) {
    }

    public void onAdClicked(AdBase adBase) {
    }

    public void onAdViewEnd(AdBase adBase) {
    }

    public void onRewarded(AdBase adBase) {
    }
}
