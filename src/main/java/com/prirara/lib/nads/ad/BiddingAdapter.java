package com.prirara.lib.nads.ad;

import com.prirara.lib.nads.model.BidResponseAdBean;

/**
 * An adapter whose ad is bought by a bid; AdManager compares its best bid with the waterfall.
 */
public interface BiddingAdapter {

    boolean isFbidPriceSuccess();

    BidResponseAdBean getMaxBidResponseAdBean();

    /**
     * Called with the bid that won or lost against the waterfall.
     */
    void win(BidResponseAdBean responseAdBean);

    void loss(BidResponseAdBean responseAdBean);
}
