// Stand-in for AppLovin's SDK (an ad service, not here): an ad clicked.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
