// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.widget.FrameLayout;

/** A banner: an empty view that answers each load with onAdLoaded. */
public class AdView extends FrameLayout {
    private AdListener listener = new AdListener();

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * This loads with no ad unit or size set; the SDK throws then.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
