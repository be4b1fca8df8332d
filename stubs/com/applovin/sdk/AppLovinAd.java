// Stand-in for AppLovin's SDK (an ad service, not here): an ad it has loaded.
package com.applovin.sdk;

public interface AppLovinAd {
}
