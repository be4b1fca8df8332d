// Stand-in for Smaato's SDK (an ad service, not here): why a banner failed.
package com.smaato.sdk.banner.widget;

public enum BannerError {
    NO_AD_AVAILABLE
}
