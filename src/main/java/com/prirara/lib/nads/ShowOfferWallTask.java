/*
 * Runnable that casts its adapter to OfferWallAdapter and shows it on the page. It neither sets
 * the page on the ad data nor calls mutexHide, and exceptions are only logged.
 */
package com.prirara.lib.nads;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.AdAdapter;
import com.prirara.lib.nads.ad.OfferWallAdapter;

class ShowOfferWallTask implements Runnable {
    final AdManager manager;
    final AdAdapter adAdapter;
    final String page;

    ShowOfferWallTask(AdManager manager, AdAdapter adAdapter, String page) {
        super();
        this.manager = manager;
        this.adAdapter = adAdapter;
        this.page = page;
    }

    public void run() {
        try {
            ((OfferWallAdapter)this.adAdapter).show(this.page);
            return;
        }
        catch(Exception e) {
            DLog.e(e);
            return;
        }
    }
}
