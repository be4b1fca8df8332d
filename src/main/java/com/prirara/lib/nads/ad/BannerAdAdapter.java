/*
 * Banner adapter: BannerManager wraps its getBannerView view in an AdView.
 */
package com.prirara.lib.nads.ad;

import android.view.View;

public abstract class BannerAdAdapter extends AdAdapter {

    public abstract View getBannerView();
}
