// Stand-in for Facebook Bidding Kit (an ad auction service, not here): the ad format bid for.
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    INTERSTITIAL
}
