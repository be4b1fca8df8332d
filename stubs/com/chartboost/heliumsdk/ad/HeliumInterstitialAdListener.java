// Stand-in for Chartboost Helium (an ad service, not here): an interstitial's events.
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

public interface HeliumInterstitialAdListener {
    void didReceiveWinningBid(String placementName, HashMap<String, String> extras);

    void didCache(String placementName, HeliumAdError error);

    void didShow(String placementName, HeliumAdError error);

    void didClose(String placementName, HeliumAdError error);
}
