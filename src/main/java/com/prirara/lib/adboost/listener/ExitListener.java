package com.prirara.lib.adboost.listener;

/**
 * The host's answer to the exit page: onExit when the user chose to quit, onNo to stay.
 */
public interface ExitListener {

    void onAdLoaded();

    void onExit();

    void onNo();

    void onAdClicked();

    void onAdError(String error);
}
