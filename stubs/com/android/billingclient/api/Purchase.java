// Stand-in for Google Play Billing's purchase record (the billing service is not here): the values
// a purchase carries. Only a test makes one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {

    private final String orderId;
    private final String sku;
    private final String purchaseToken;

    public Purchase(String orderId, String sku, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Fixed here, unlike Play Billing.
     */
    public int getPurchaseState() {
        return 1;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
