// Stand-in for AdColony's SDK (an ad service, not here): a native ad, an empty view.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyNativeAdView extends FrameLayout {

    public AdColonyNativeAdView(Context context) {
        super(context);
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean destroy() {
        return true;
    }
}
