package com.prirara.lib.adboost.adapter;

import android.view.View;

import com.prirara.lib.adboost.AdError;

/**
 * What an adapter reports; each placement overrides the calls it uses.
 */
public abstract class AdAdapterListener {

    public void onAdLoaded(AdAdapter adapter) {
    }

    /**
     * The loaded call with a view; NativeAdapter uses this one, OfferAdapter the one without.
     */
    public void onAdLoaded(AdAdapter adapter, View view) {
    }

    public void onAdError(AdAdapter adapter, AdError error) {
    }

    public void onAdClicked(AdAdapter adapter) {
    }

    public void onAdShow(AdAdapter adapter) {
    }

    public void onAdClose(AdAdapter adapter) {
    }
}
