/*
 * Process-wide static settings shared with the network adapters, each at its default until
 * assigned.
 */
package com.prirara.lib.ads.common;

/**
 * Settings the network adapters read.
 */
public class Constant {
    public static boolean adColonyInited = false;
    public static String fbTestId;
    public static boolean childDirected = false;
    public static String admobMaxRating;
    public static boolean transparentNavBar = false;
}
