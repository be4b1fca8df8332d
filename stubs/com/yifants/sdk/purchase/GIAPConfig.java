// Stand-in for the maker's billing helper (a Google Play billing service, not here): its settings.
package com.yifants.sdk.purchase;

public class GIAPConfig {

    static boolean debugAble;
    static int maxVerifyTime;

    public static void setDebugAble(boolean debugAble) {
        GIAPConfig.debugAble = debugAble;
    }

    public static void setMaxVerifyTime(int maxVerifyTime) {
        GIAPConfig.maxVerifyTime = maxVerifyTime;
    }
}
