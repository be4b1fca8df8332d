// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** 300x250. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);
    /**
     * Unlike the SDK's AdSize, this one has no width.
     */
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** The anchored adaptive banner: the given width, a tenth of it high, 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(Math.max(50, Math.min(90, width / 10)));
    }

    public int getHeight() {
        return height;
    }
}
