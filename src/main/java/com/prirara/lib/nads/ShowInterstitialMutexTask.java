/*
 * Runnable that sets the page on the adapter's ad data, optionally calls AdManager.mutexHide with
 * a separately supplied AdBase, and then shows the adapter as an interstitial on that page. Any
 * exception, including a failed cast, is logged and swallowed.
 */
package com.prirara.lib.nads;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.ad.AdAdapter;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;

class ShowInterstitialMutexTask implements Runnable {
    final AdManager manager;
    final AdAdapter adAdapter;
    final String page;
    final boolean hideMutex;
    final AdBase adBase;

    ShowInterstitialMutexTask(AdManager manager, AdAdapter adAdapter, String page, boolean hideMutex, AdBase adBase) {
        super();
        this.manager = manager;
        this.adAdapter = adAdapter;
        this.page = page;
        this.hideMutex = hideMutex;
        this.adBase = adBase;
    }

    public void run() {
        try {
            this.adAdapter.getAdData().page = this.page;
            // When hideMutex is false, the show goes ahead with nothing hidden; when true, the ad
            // handed to mutexHide is adBase, not the adapter's own data.
            if(this.hideMutex) {
                this.manager.mutexHide(this.adBase);
            }

            ((InterstitialAdAdapter)this.adAdapter).show(this.page);
            return;
        }
        catch(Exception e) {
            DLog.e(e);
            return;
        }
    }
}
