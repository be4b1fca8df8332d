package com.prirara.lib.nads;

import com.prirara.lib.nads.manager.BannerManager;

/**
 * Asks the banner manager to show the banner.
 */
class AdManager$21 implements Runnable {
    final AdManager manager;

    AdManager$21(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        BannerManager.getInstance().showBanner();
    }
}
