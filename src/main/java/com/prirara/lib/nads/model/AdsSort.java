package com.prirara.lib.nads.model;

import java.util.Comparator;

/**
 * Sorts by descending priority*10000+score, so priority dominates while score stays below 10000.
 */
public class AdsSort implements Comparator {

    public int compare(Object o1, Object o2) {
        AdsData s1 = (AdsData) o1;
        AdsData s2 = (AdsData) o2;

        if (s1.current_priority * 10000 + s1.score < s2.current_priority * 10000 + s2.score)
            return 1;
        // Never returns 0, so equal keys break the Comparator contract and can make TimSort throw.
        return -1;
    }

}
