/*
 * Interstitial adapter: show records the page on adData, and readiness for a page defaults to
 * isReady.
 */
package com.prirara.lib.nads.ad;

public abstract class InterstitialAdAdapter extends AdAdapter {

    public void show(String page) {
        adData.page = page;
    }

    public boolean isReady(String page) {
        return isReady();
    }
}
