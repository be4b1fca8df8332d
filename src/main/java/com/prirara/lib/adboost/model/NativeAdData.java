package com.prirara.lib.adboost.model;

/**
 * A campaign handed to the host to draw itself.
 */
public class NativeAdData {
    private SelfAdData selfAdData;

    /**
     * adType is not kept.
     */
    public void setSelfAdData(SelfAdData selfAdData, String adType) {
        this.selfAdData = selfAdData;
    }

    // null when there was no campaign
    public SelfAdData getSelfAdData() {
        return selfAdData;
    }
}
