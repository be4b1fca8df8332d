// Stand-in for the Adjust SDK's AdjustEvent: an event token with order id and revenue; valid when
// it has a token.
package com.adjust.sdk;

public class AdjustEvent {

    public final String eventToken;
    public String orderId;
    public double revenue;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public boolean isValid() {
        return eventToken != null && !eventToken.isEmpty();
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void addCallbackParameter(String key, String value) {
    }

    /**
     * The currency is dropped here, unlike Adjust.
     */
    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
    }
}
