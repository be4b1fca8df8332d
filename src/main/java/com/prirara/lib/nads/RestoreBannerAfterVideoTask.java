/*
 * Runnable that only calls BannerManager.showBanner(), bringing the banner back whenever it runs.
 */
package com.prirara.lib.nads;

import com.prirara.lib.nads.manager.BannerManager;

class RestoreBannerAfterVideoTask implements Runnable {
    final AdManager manager;

    RestoreBannerAfterVideoTask(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        BannerManager.getInstance().showBanner();
    }
}
