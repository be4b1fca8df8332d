/*
 * Wraps AdMobSDK.initAd for a captured activity so the call can run later.
 */
package com.prirara.lib.nads;

import android.app.Activity;

import com.prirara.lib.nads.ad.admob.AdMobSDK;

class AdMobInitTask implements Runnable
{
    final Activity activity;
    final AdManager adManager;
    
    AdMobInitTask(final AdManager adManager, final Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // This runs on whichever thread calls run(), using the activity captured at construction.
        AdMobSDK.initAd(this.activity);
    }
}
