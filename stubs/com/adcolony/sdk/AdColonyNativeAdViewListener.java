// Stand-in for AdColony's SDK (an ad service, not here): the answer to a native view request.
package com.adcolony.sdk;

public abstract class AdColonyNativeAdViewListener {
    public abstract void onRequestFilled(AdColonyNativeAdView ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyNativeAdView ad) {
    }

    public void onClosed(AdColonyNativeAdView ad) {
    }
}
