package com.prirara.lib.nads;

import com.prirara.lib.nads.ad.BiddingAdapter;
import com.prirara.lib.nads.model.BidResponseAdBean;

/**
 * Tells a bidding adapter that its bid won and passes the winning response.
 */
class AdManager$24 implements Runnable {
    final AdManager manager;
    final BiddingAdapter adAdapter;
    final BidResponseAdBean responseAdBean;

    AdManager$24(AdManager manager, BiddingAdapter adAdapter, BidResponseAdBean responseAdBean) {
        super();
        this.manager = manager;
        this.adAdapter = adAdapter;
        this.responseAdBean = responseAdBean;
    }

    public void run() {
        this.adAdapter.win(this.responseAdBean);
    }
}
