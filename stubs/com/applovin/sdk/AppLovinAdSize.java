// Stand-in for AppLovin's SDK (an ad service, not here): the banner size.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
}
