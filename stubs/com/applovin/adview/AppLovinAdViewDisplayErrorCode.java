// Stand-in for AppLovin's SDK (an ad service, not here): why a banner could not show.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
