// Stand-in for AppLovin's SDK (an ad service, not here): the dialog an interstitial shows in.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public interface AppLovinInterstitialAdDialog {
    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    void setAdClickListener(AppLovinAdClickListener listener);

    void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener);

    void showAndRender(AppLovinAd ad);
}
