package com.prirara.lib.adboost.listener;

/**
 * The host's listener for an exit or splash ad: onExit when the user leaves through it.
 */
public interface ExitListener {

    void onAdLoaded();

    void onExit();

    /**
     * The user declined to leave and stays.
     */
    void onNo();

    void onAdClicked();

    void onAdError(String error);
}
