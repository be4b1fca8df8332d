/*
 * Runnable that sets the page on the adapter's ad data, always calls AdManager.mutexHide with that
 * data, and then shows it as an interstitial. The page is written first so that mutexHide receives
 * the updated data; errors are logged, not thrown.
 */
package com.prirara.lib.nads;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.AdAdapter;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;

class ShowInterstitialTask implements Runnable {
    final AdManager manager;
    final AdAdapter adAdapter;
    final String page;

    ShowInterstitialTask(AdManager manager, AdAdapter adAdapter, String page) {
        super();
        this.manager = manager;
        this.adAdapter = adAdapter;
        this.page = page;
    }

    public void run() {
        try {
            this.adAdapter.getAdData().page = this.page;
            this.manager.mutexHide(this.adAdapter.getAdData());
            ((InterstitialAdAdapter)this.adAdapter).show(this.page);
            return;
        }
        catch(Exception e) {
            DLog.e(e);
            return;
        }
    }
}
