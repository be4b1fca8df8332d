/*
 * A Runnable that shows a banner for a captured activity at a given position through the shared
 * BannerManager.
 */
package com.prirara.lib.nads;

import android.app.Activity;

import com.prirara.lib.nads.manager.BannerManager;

class ShowBannerTask implements Runnable
{
    final AdManager adManager;
    final Activity activity;
    final int position;
    
    ShowBannerTask(final AdManager adManager, final Activity activity, final int position) {
        this.adManager = adManager;
        this.activity = activity;
        this.position = position;
    }
    
    @Override
    public void run() {
        // The position integer is passed through unchanged, so its meaning is defined by
        // BannerManager.
        BannerManager.getInstance().showBanner(this.activity, this.position);
    }
}
