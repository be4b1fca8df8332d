/*
 * Runnable that writes needRewarded onto the video adapter before showing it on the page, so the
 * adapter already holds the reward flag when show runs. No page is written to the ad data and
 * mutexHide is not called; exceptions are logged.
 */
package com.prirara.lib.nads;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.AdAdapter;
import com.prirara.lib.nads.ad.VideoAdAdapter;

class ShowVideoTask implements Runnable {
    final AdManager manager;
    final AdAdapter adAdapter;
    final boolean needRewarded;
    final String page;

    ShowVideoTask(AdManager manager, AdAdapter adAdapter, boolean needRewarded, String page) {
        super();
        this.manager = manager;
        this.adAdapter = adAdapter;
        this.needRewarded = needRewarded;
        this.page = page;
    }

    public void run() {
        try {
            ((VideoAdAdapter)this.adAdapter).needRewarded = this.needRewarded;
            ((VideoAdAdapter)this.adAdapter).show(this.page);
            return;
        }
        catch(Exception e) {
            DLog.e(e);
            return;
        }
    }
}
