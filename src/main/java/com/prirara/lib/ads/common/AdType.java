package com.prirara.lib.ads.common;

/**
 * The hash is a compile-time constant, so it can serve as a case label.
 */
public class AdType {
    /** "interstitial".hashCode(), the onShowMap key of an interstitial. */
    public static final int TYPE_INTERSTITIAL_HASH = 604727084;
}
