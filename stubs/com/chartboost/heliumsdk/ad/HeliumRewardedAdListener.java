// Stand-in for Chartboost Helium (an ad service, not here): a rewarded ad's events.
package com.chartboost.heliumsdk.ad;

public interface HeliumRewardedAdListener extends HeliumInterstitialAdListener {
    void didReceiveReward(String placementName, String reward);
}
