package com.prirara.lib.ads.common;

/**
 * Screen density and the banner size the banner adapters use.
 */
public class AdSize {
    /**
     * Multiplies dp into pixels in BannerParam. It stays 1 until set.
     */
    public static float density = 1f;
    public static AdBannerSize adSize = AdBannerSize.ADSIZE_UNIT_320;

    public enum AdBannerSize {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }
}
