package com.prirara.lib.nads.model;

import java.util.Comparator;

/**
 * Sorts by highest price first; equal prices compare equal.
 */
public class BidResponseSort implements Comparator {

    public int compare(Object o1, Object o2) {
        BidResponseAdBean s1 = (BidResponseAdBean) o1;
        BidResponseAdBean s2 = (BidResponseAdBean) o2;

        double p1 = s1.getPrice(),p2 = s2.getPrice();
        return Double.compare(p2, p1);
    }

}
