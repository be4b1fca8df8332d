// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();

        public abstract Drawable getDrawable();
    }
}
