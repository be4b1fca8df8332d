package com.prirara.lib.nads.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a banner's view is shown in.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void reSize(int width, int height) {
        // Replaces the layout params, so any gravity set when the view was added is lost.
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }
}
