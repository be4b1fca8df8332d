// Stand-in for Facebook Bidding Kit's BidWithNotification: only what the code calls.
package com.facebook.biddingkit.gen;

public interface BidWithNotification {

    double getPrice();
}
