// Stand-in for AppLovin's SDK (an ad service, not here): a banner, an empty view whose load answers
// an ad on the main looper.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Ignored here; AppLovin calls display listeners.
     */
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
    }

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForZoneId(null, loadListener);
    }

    public void destroy() {
    }
}
