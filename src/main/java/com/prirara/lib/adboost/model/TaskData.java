package com.prirara.lib.adboost.model;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.AppUtils;

import java.io.Serializable;

/**
 * A task started by a click on a campaign: install its app, or follow an account for duration
 * seconds. result is set once it has been paid.
 */
public class TaskData implements Serializable {
    public String tasktype, pkgname, feature, socialid, pageid, page, res, ad_pubid, adtype;
    public int duration, coins;
    // seconds
    public long taskStartTime;
    public boolean result, installed;

    /**
     * Only install tasks are checked. Once installed is true it stays true, even if the app is
     * removed later.
     */
    public void checkEvent() {
        if ("install".equals(tasktype) && !installed) {
            installed = AppUtils.isInstallPackage(AppStart.mApp, pkgname);
        }
    }

    public boolean hasTaskResult() {
        if ("install".equals(tasktype)) {
            checkEvent();
            return installed;
        }
        // Other task types are done once duration seconds have passed since taskStartTime. Started
        // at 1000 with duration 30, it is done from 1030.
        return System.currentTimeMillis() / 1000 - taskStartTime >= duration;
    }
}
