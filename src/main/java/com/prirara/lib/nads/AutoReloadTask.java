/*
 * A Runnable that has its AdManager cache an ad of the captured type; the tag appears only in the
 * debug log.
 */
package com.prirara.lib.nads;

import com.prirara.lib.utils.DLog;

class AutoReloadTask implements Runnable
{
    final AdManager adManager;
    final String type;
    final String tag;
    
    AutoReloadTask(final AdManager adManager, final String type, final String tag) {
        this.adManager = adManager;
        this.type = type;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        try {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdManager_[cache]_BaseAgent.HANDLER_type: " + this.type + "_tag: " + this.tag);
            }
            // Any Exception from cacheAd is logged and swallowed, so the thread running this task
            // never sees it.
            this.adManager.cacheAd(this.type);
        }
        catch (Exception e) {
            DLog.e(e);
        }
    }
}
