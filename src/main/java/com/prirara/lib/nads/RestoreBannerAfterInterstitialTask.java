/*
 * Runnable whose only action is BannerManager.showBanner(), redisplaying the banner when the task
 * runs.
 */
package com.prirara.lib.nads;

import com.prirara.lib.nads.manager.BannerManager;

class RestoreBannerAfterInterstitialTask implements Runnable {
    final AdManager manager;

    RestoreBannerAfterInterstitialTask(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        BannerManager.getInstance().showBanner();
    }
}
