// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
