package com.prirara.lib.nads.model;

import com.prirara.lib.ads.model.AdData;

/**
 * A configured ad: one entry of the cfg's ad_weight list, with its rank and impression cap.
 */
public class AdsData extends AdData {
    /**
     * Both come from weight "priority:score" and rank the ads in AdsSort.
     */
    public int current_priority;
    public double score;
    public Impressions current_impressions = new Impressions();
    /** ctrl conditions (ConditionUtils) that keep the ad from initialising or loading. */
    public String close_init;
    public String close_load;

    public AdsData(String name, String type) {
        super(name, type);
    }

    public static class Impressions {
        /**
         * No cap unless max_impressions is configured.
         */
        public int max_impressions = Integer.MAX_VALUE;
        public int had_impressions;
    }
}
