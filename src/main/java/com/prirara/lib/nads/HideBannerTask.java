/*
 * Runnable that removes the current banner through BannerManager and then asks AdManager to
 * autoReload the "banner" type, in that order.
 */
package com.prirara.lib.nads;

import com.prirara.lib.nads.manager.BannerManager;

class HideBannerTask implements Runnable {
    final AdManager manager;

    HideBannerTask(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        BannerManager.getInstance().removeBanner();
        this.manager.autoReload("banner");
    }
}
