/*
 * Sizes a native banner for the current AdSize: 90dp tall for the 728 unit and 50dp otherwise.
 */
package com.prirara.lib.ads.common;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sizes of a native banner's icon, texts and container, for the banner size in AdSize.
 */
public class BannerParam {
    public ViewGroup.LayoutParams paramIcon;
    public TextView adTitleTextView;
    public TextView adDescTextView;
    public ViewGroup.LayoutParams params;

    public static void setParam(BannerParam param) {
        int height = AdSize.adSize == AdSize.AdBannerSize.ADSIZE_UNIT_728 ? 90 : 50;
        // The icon is the height less 8dp, in pixels; 50dp at density 2 gives (50 - 8) * 2 = 84px.
        int iconSize = (int) ((height - 8) * AdSize.density);
        // paramIcon may be null, but both text views are required.
        if (param.paramIcon != null) {
            param.paramIcon.width = iconSize;
            param.paramIcon.height = iconSize;
        }
        // Title at a quarter of the height and description at a fifth: 12.5 and 10 dp for 50, 22.5
        // and 18 dp for 90.
        param.adTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, height / 4f);
        param.adDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, height / 5f);
        param.params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * AdSize.density));
    }
}
