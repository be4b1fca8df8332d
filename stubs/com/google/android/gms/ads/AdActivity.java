// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.android.gms.ads;

/** Only looked up by name to tell that the AdMob SDK is present. */
public class AdActivity extends android.app.Activity {
}
