package com.prirara.lib.nads;

import com.prirara.lib.nads.ad.BiddingAdapter;
import com.prirara.lib.nads.model.BidResponseAdBean;

/**
 * Tells a bidding adapter that its bid lost and passes the response it was judged against.
 */
class AdManager$23 implements Runnable {
    final AdManager manager;
    final BiddingAdapter adAdapter;
    final BidResponseAdBean responseAdBean;

    AdManager$23(AdManager manager, BiddingAdapter adAdapter, BidResponseAdBean responseAdBean) {
        super();
        this.manager = manager;
        this.adAdapter = adAdapter;
        this.responseAdBean = responseAdBean;
    }

    public void run() {
        this.adAdapter.loss(this.responseAdBean);
    }
}
