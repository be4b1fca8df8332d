// Stand-in for AdColony's SDK (an ad service, not here): the app's options, accepted.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    /**
     * Values are dropped here, unlike AdColony's options.
     */
    public AdColonyAppOptions setGDPRConsentString(String consent) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        return this;
    }
}
