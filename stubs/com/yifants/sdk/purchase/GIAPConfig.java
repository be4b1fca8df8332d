// Stand-in for the maker's billing helper (a Google Play billing service, not here): its settings,
// which the stand-in store does not need.
package com.yifants.sdk.purchase;

public class GIAPConfig {

    public static void setDebugAble(boolean debugAble) {
    }

    public static void setMaxVerifyTime(int maxVerifyTime) {
    }
}
