package com.prirara.lib.nads.ad;

import com.prirara.lib.ads.model.AdData;
import com.prirara.lib.nads.listener.AdsListener;

/**
 * One network's ad of one type. AdManager gives it its configured adData and the central
 * adsListener, then calls loadAd; the adapter reports through adsListener.
 */
public abstract class AdAdapter {
    public AdData adData;
    public AdsListener adsListener;
    /**
     * The callbacks set loading and ready. The adapters here clear ready once their ad is shown or
     * bound, so one load gives one show.
     */
    public boolean loading;
    public boolean ready;
    protected String adId;

    public abstract void loadAd();

    public abstract boolean isReady();

    public abstract String getName();

    public AdData getAdData() {
        return adData;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
