package com.prirara.lib.adboost.listener;

/**
 * What a self ad view or page tells its owner; show and close are optional.
 */
public abstract class AdListener {

    /**
     * The error arrives as text, not as an AdError.
     */
    public abstract void onAdError(String error);

    public abstract void onAdLoaded();

    public abstract void onAdClicked();

    public void onAdShow() {
    }

    public void onAdClosed() {
    }
}
