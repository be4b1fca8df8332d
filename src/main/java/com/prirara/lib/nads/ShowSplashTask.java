/*
 * Runnable that sets the page on the adapter's ad data, calls AdManager.mutexHide with it, then
 * attaches the exit listener to the splash adapter and shows it. The listener is set before show
 * so that it is already in place when show runs; any exception, such as a failed cast, is logged
 * and dropped.
 */
package com.prirara.lib.nads;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.listener.ExitListener;
import com.prirara.lib.nads.ad.AdAdapter;
import com.prirara.lib.nads.ad.SplashAdAdpter;

class ShowSplashTask implements Runnable {
    final AdManager manager;
    final AdAdapter adAdapter;
    final String page;
    final ExitListener listener;

    ShowSplashTask(AdManager manager, AdAdapter adAdapter, String page, ExitListener listener) {
        super();
        this.manager = manager;
        this.adAdapter = adAdapter;
        this.page = page;
        this.listener = listener;
    }

    public void run() {
        try {
            this.adAdapter.getAdData().page = this.page;
            this.manager.mutexHide(this.adAdapter.getAdData());
            ((SplashAdAdpter)this.adAdapter).setAdListener(this.listener);
            ((SplashAdAdpter)this.adAdapter).show(this.page);
            return;
        }
        catch(Exception e) {
            DLog.e(e);
            return;
        }
    }
}
