// Stand-in for Chartboost Helium (an ad service, not here): a rewarded ad, as the interstitial; a show answers
// shown and the reward, then closed.
package com.chartboost.heliumsdk.ad;

public class HeliumRewardedAd extends HeliumInterstitialAd {

    public HeliumRewardedAd(String placement, HeliumRewardedAdListener listener) {
        super(placement, listener);
    }

    @Override
    public void show() {
        loaded = false;
        handler.post(() -> {
            listener.didShow(placement, null);
            ((HeliumRewardedAdListener) listener).didReceiveReward(placement, "reward");
        });
        handler.post(() -> listener.didClose(placement, null));
    }
}
