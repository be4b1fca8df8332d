// Stand-in for Chartboost Helium (an ad service, not here): an error a listener is given.
package com.chartboost.heliumsdk.ad;

public class HeliumAdError {
    private final String message;

    public HeliumAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
