package com.prirara.lib.nads.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.lib.plugin.AppStart;

/**
 * A native ad drawn into adLayout, which NativeManager places on screen.
 */
public abstract class NativeAdAdapter extends AdAdapter {
    protected ViewGroup adLayout;
    /**
     * Kept from show so bindView can size the rendered view to the requested height.
     */
    protected int designHeight;

    public void bindView(String page) {
    }

    /**
     * Created lazily on the application context, so show can place it before any ad is bound.
     */
    public View getNativeView() {
        if (adLayout == null) {
            adLayout = new RelativeLayout(AppStart.mApp);
        }
        return adLayout;
    }

    /**
     * Places adLayout at x, y with the given size inside its RelativeLayout parent, then binds the
     * ad into it.
     */
    public void show(int x, int y, int width, int height, String page) {
        designHeight = height;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        getNativeView().setLayoutParams(params);
        bindView(page);
    }
}
