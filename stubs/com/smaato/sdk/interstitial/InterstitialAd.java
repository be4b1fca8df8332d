// Stand-in for Smaato's SDK (an ad service, not here): a loaded interstitial.
package com.smaato.sdk.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void showAd(Activity activity);
}
