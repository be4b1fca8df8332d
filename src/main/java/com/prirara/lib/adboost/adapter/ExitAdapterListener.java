package com.prirara.lib.adboost.adapter;

/**
 * The exit page's answers: yes (quit) and no (stay).
 */
public abstract class ExitAdapterListener extends AdAdapterListener {

    /**
     * The user chose to quit; nothing happens by default.
     */
    public void onExitClicked(AdAdapter adapter) {
    }

    public void onNoClicked(AdAdapter adapter) {
    }
}
