// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The anchored adaptive banner: the given width, a tenth of it high, 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 10)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
