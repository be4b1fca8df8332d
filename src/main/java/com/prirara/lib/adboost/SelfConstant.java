package com.prirara.lib.adboost;

public final class SelfConstant {

    public static boolean pushEnable = true;
    // set when the app was opened from a push; the next home interstitial shows the push's ad
    public static boolean hasPushInterstitial = false;
    /**
     * While false, NativeAdapter sends no show or click events.
     */
    public static boolean hasDataAgent = false;
    public static boolean showCoins = true;
    // coins paid per campaign coin
    public static float exchange = 1;
    /**
     * Empty until set.
     */
    public static String currencyUnit = "";
    // the unzipped "more games" template (AdConfig fetches it)
    public static String upZipTemplatePath = "";
}
