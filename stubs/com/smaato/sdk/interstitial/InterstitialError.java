// Stand-in for Smaato's SDK (an ad service, not here): why an interstitial failed.
package com.smaato.sdk.interstitial;

public enum InterstitialError {
    NO_AD_AVAILABLE
}
