// Stand-in for Facebook Bidding Kit (an ad auction service, not here): every request answers one
// bid of PRICE cents for the requested placement, on the main looper, with a JSON payload; it
// counts the bids it answers so that a test can read them.
package com.facebook.biddingkit.facebook.bidder;

import android.os.Handler;
import android.os.Looper;

import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import java.util.concurrent.atomic.AtomicInteger;

public class FacebookBidder {
    public static final double PRICE = 150;
    public static final AtomicInteger bids = new AtomicInteger();

    public static class Builder {
        private final String placementId;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            this.placementId = placementId;
        }

        public Builder setPlatformId(String platformId) {
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            return this;
        }

        public BidderWithNotifier buildWithNotifier() {
            // Always bids PRICE here, but the real bidder can answer handleBidResponseFailure.
            return callback -> new Handler(Looper.getMainLooper()).post(() -> callback.handleBidResponse(new BidWithNotification() {
                {
                    bids.incrementAndGet();
                }

                public double getPrice() {
                    return PRICE;
                }

                public String getPayload() {
                    return "{\"encrypted_cpm\":\"cpm-" + PRICE + "\"}";
                }

                public String getPlacementId() {
                    return placementId;
                }

                // Win and loss notices are dropped here.
                public void notifyWin() {
                }

                public void notifyLoss() {
                }
            }));
        }
    }
}
