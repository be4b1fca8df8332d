// Stand-in for Facebook Bidding Kit (an ad auction service, not here): a bidder that is told the
// auction's outcome.
package com.facebook.biddingkit.bidders;

public interface BidderWithNotifier {
    void retrieveBidWithNotificationCompleted(BidResponseCallback callback);
}
