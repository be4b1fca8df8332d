// Stand-in for Facebook Bidding Kit (an ad auction service, not here): the answer to a bid request.
package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.BidWithNotification;

public interface BidResponseCallback {
    void handleBidResponse(BidWithNotification bid);

    void handleBidResponseFailure(String message);
}
