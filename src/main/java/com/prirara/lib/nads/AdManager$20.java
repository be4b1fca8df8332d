package com.prirara.lib.nads;

import com.prirara.lib.nads.manager.BannerManager;

/**
 * Asks the banner manager to show the banner.
 */
class AdManager$20 implements Runnable {
    final AdManager manager;

    AdManager$20(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        BannerManager.getInstance().showBanner();
    }
}
