// Stand-in for AdColony's SDK (an ad service, not here): a filled interstitial; a show answers opened, then
// closed, on the main looper.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return false;
    }

    public boolean show() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onOpened(this));
        handler.post(() -> listener.onClosed(this));
        return true;
    }

    public boolean destroy() {
        return true;
    }
}
