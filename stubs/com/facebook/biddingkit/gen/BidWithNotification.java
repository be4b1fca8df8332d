// Stand-in for Facebook Bidding Kit (an ad auction service, not here): one bid, its price in cents
// and the payload its ad is loaded with.
package com.facebook.biddingkit.gen;

public interface BidWithNotification {
    double getPrice();

    String getPayload();

    String getPlacementId();

    void notifyWin();

    void notifyLoss();
}
