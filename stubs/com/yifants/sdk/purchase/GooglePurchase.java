// Stand-in for the maker's billing helper (a Google Play billing service, not here): a purchase as
// the verification reports it.
package com.yifants.sdk.purchase;

public class GooglePurchase {

    private final String orderId;
    private final String productId;

    GooglePurchase(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
