package com.prirara.lib.adboost;

/**
 * A self ad placement.
 */
public interface Ad {

    void loadAd();

    void destroy();

    /**
     * The id of the placement this ad loads into.
     */
    String getPlacementId();
}
