/*
 * Holds ad slot dimensions in density-independent units and converts them to pixels for a given
 * Context. The smart size uses FILL_PARENT and WRAP_CONTENT as markers: its width resolves to
 * MATCH_PARENT and its height is picked from the screen's shorter side.
 */
package com.prirara.lib.adboost;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;

import com.prirara.lib.utils.DeviceUtil;

public final class AdSize {

    /**
     * Neither value is a real size; both are markers that the two pixel getters check for.
     */
    public static final AdSize SMART_BANNER = new AdSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

    public static final AdSize BANNER = new AdSize(320, 50);

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(320, 250);

    private final int width;

    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private static int getSmartBannerHeight(Context context) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side is used, so the height is the same in either orientation; e.g.
        // 1080x1920 at density 3.0 gives 1080 / 3 = 360dp, which is below 468, so the height is
        // 50dp or 150px.
        int screenWidthPixels = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        int screenWidthDip = (int) (screenWidthPixels / metrics.density);
        int bannerHeightDip = 50;
        // Below 468dp gives 50, 468 up to 727 gives 60, and 728 or more gives 90.
        if (screenWidthDip >= 468 && screenWidthDip < 728) {
            bannerHeightDip = 60;
        } else if (screenWidthDip >= 728) {
            bannerHeightDip = 90;
        }
        return (int) (bannerHeightDip * metrics.density);
    }

    public static int getOrientation(Context context){
        return context.getResources().getConfiguration().orientation;
    }

    public int getHeightInPixels(Context context) {
        int height = this.height;
        // Fixed heights are scaled by density; e.g. BANNER at density 2.0 is 50 * 2 = 100px.
        if (height != LayoutParams.WRAP_CONTENT) {
            return (int) (height * DeviceUtil.getDensity(context));
        }
        return getSmartBannerHeight(context);
    }

    public int getWidthInPixels(Context context) {
        int width = this.width;
        // The smart width is returned as MATCH_PARENT rather than a pixel count, so callers can
        // pass it straight into layout params.
        if (width != LayoutParams.FILL_PARENT) {
            return (int) (width * DeviceUtil.getDensity(context));
        }
        return LayoutParams.MATCH_PARENT;
    }
}
