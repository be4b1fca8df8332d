// Stand-in for AppLovin's SDK (an ad service, not here): an ad shown and hidden.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
