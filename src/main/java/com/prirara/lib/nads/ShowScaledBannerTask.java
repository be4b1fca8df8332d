/*
 * A Runnable that shows a banner for a captured activity at a given position, scaled by a captured
 * factor.
 */
package com.prirara.lib.nads;

import android.app.Activity;

import com.prirara.lib.nads.manager.BannerManager;

class ShowScaledBannerTask implements Runnable
{
    final AdManager adManager;
    final Activity activity;
    final int position;
    final float scaleSize;
    
    ShowScaledBannerTask(final AdManager adManager, final Activity activity, final int position, final float scaleSize) {
        this.adManager = adManager;
        this.activity = activity;
        this.position = position;
        this.scaleSize = scaleSize;
    }
    
    @Override
    public void run() {
        // Passing scaleSize selects BannerManager's three-argument showBanner rather than the
        // two-argument form used by ShowBannerTask.
        BannerManager.getInstance().showBanner(this.activity, this.position, this.scaleSize);
    }
}
