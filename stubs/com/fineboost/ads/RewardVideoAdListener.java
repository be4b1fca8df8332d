// Stand-in for the FineBoost ad SDK (an ad service, not here): a rewarded video's show.
package com.fineboost.ads;

public interface RewardVideoAdListener {
    void onAdAwardSuccess();

    void onAdAwardFailed(AdError error);

    void onAdShowSuccess();

    void onAdShowFailed(AdError error);

    void onAdShowEnd();

    void onAdColsed();

    void onAdClicked();
}
