// Stand-in for the Adjust SDK's AdjustEvent: an event token with order id, callback parameters and
// revenue; valid when it has a token.
package com.adjust.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdjustEvent {

    public final String eventToken;
    public String orderId;
    public final Map<String, String> callbackParameters = new HashMap<>();
    public double revenue;
    public String currency;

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
        callbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
