/*
 * String codes for ad formats, from "1" for icon through "10" for gift, with "0" kept for an
 * unknown format. The values are strings, so compare them with equals.
 */
package com.prirara.lib.data.utils.constants;

public class AdType {
    public static final String ICON = "1";
    public static final String BANNER = "2";
    public static final String INTERSTITIAL = "3";
    public static final String NATIVE = "4";
    public static final String VIDEO = "5";
    public static final String TASK_OFFER = "6";
    public static final String TASK_MORE = "7";
    public static final String PUSH = "8";
    public static final String SELFNATIVE = "9";
    public static final String GIFT = "10";
    public static final String UNKNOW = "0";
}
