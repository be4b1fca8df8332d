/*
 * Sorts AdsData in descending order of current_priority * 10000 + score, so priority counts first
 * and score breaks ties.
 */
package com.prirara.lib.nads.model;

import java.util.Comparator;

public class AdsSort implements Comparator {

    public int compare(Object o1, Object o2) {
        AdsData s1 = (AdsData) o1;
        AdsData s2 = (AdsData) o2;

        return Double.compare(s2.current_priority * 10000 + s2.score, s1.current_priority * 10000 + s1.score);
    }

}
