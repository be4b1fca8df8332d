// Stand-in for Facebook Bidding Kit (an ad auction service, not here): every request answers one bid
// of PRICE cents for the requested placement, on the main looper, with a JSON payload.
package com.facebook.biddingkit.facebook.bidder;

import android.os.Handler;
import android.os.Looper;

import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookBidder {
    public static final double PRICE = 150;

    public static class Builder {
        private final String placementId;
        private final String bidderToken;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            this.placementId = placementId;
            this.bidderToken = bidderToken;
        }

        public Builder setPlatformId(String platformId) {
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            return this;
        }

        public BidderWithNotifier buildWithNotifier() {
            return callback -> new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    final String payload = new JSONObject().put("placement_id", placementId)
                            .put("token", bidderToken).put("encrypted_cpm", "cpm-" + PRICE).toString();
                    callback.handleBidResponse(new BidWithNotification() {
                        public double getPrice() {
                            return PRICE;
                        }

                        public String getPayload() {
                            return payload;
                        }

                        public String getPlacementId() {
                            return placementId;
                        }

                        public void notifyWin() {
                        }

                        public void notifyLoss() {
                        }
                    });
                } catch (JSONException e) {
                    callback.handleBidResponseFailure(e.getMessage());
                }
            });
        }
    }
}
