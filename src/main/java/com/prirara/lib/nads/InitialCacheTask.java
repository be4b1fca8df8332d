/*
 * A TimerTask that, when it fires, marks the AdManager's data config as ready and requests caching
 * of each ad type in a fixed order, all tagged "initDataConfig".
 */
package com.prirara.lib.nads;

import java.util.TimerTask;

class InitialCacheTask extends TimerTask
{
    final AdManager adManager;
    
    InitialCacheTask(final AdManager adManager) {
        this.adManager = adManager;
    }
    
    @Override
    public void run() {
        // The flag is raised first, before any of the cache requests below are made.
        this.adManager.dataConfigReady = true;
        // The splash (app open ad) loads first, so that it can show on launch.
        this.adManager.cache("splash", "initDataConfig");
        this.adManager.cache("banner", "initDataConfig");
        this.adManager.cache("interstitial", "initDataConfig");
        // Bidding configuration is checked right after interstitial is cached, and again after
        // video.
        this.adManager.isConfigurationBidding("interstitial");
        this.adManager.cache("video", "initDataConfig");
        this.adManager.isConfigurationBidding("video");
        this.adManager.cache("native", "initDataConfig");
        this.adManager.cache("offerwall", "initDataConfig");
    }
}
