// Stand-in for the FineBoost ad SDK (an ad service, not here): an interstitial's show.
package com.fineboost.ads;

public interface InterstitialAdListener {
    void onAdSkip();

    void onAdShowSuccess();

    void onAdShowFailed(AdError error);

    void onAdShowEnd();

    void onAdColsed();

    void onAdClicked();
}
