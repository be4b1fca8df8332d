/*
 * Initializes GameAnalytics for an activity using the GA_KEY and GA_SECRET meta-data, unless the
 * public analySwitch has been turned off beforehand.
 */
package com.prirara.lib.data.analysis.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.gameanalytics.sdk.GameAnalytics;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.SystemUtils;

public class GameAnalyticsPla {

    /**
     * Defaults to true; PlatformManager.initGaAnalySwitch can change it before initSDK runs.
     */
    public static boolean analySwitch = true;

    /**
     * Returns without initializing when the switch is off, the activity is null, or either the key
     * or the secret is empty; SDK exceptions are logged.
     */
    public static void initSDK(Activity activity) {
        if (!analySwitch) {
            if(DLog.isDebug()) DLog.d("GameAnalytics can not init, beacause switch is off!");
            return;
        }
        if (activity == null) {
            if(DLog.isDebug()) DLog.e("GameAnalytics init error, activity is null");
            return;
        }
        String key = SystemUtils.getMetaDataInApp("GA_KEY");
        String sercret = SystemUtils.getMetaDataInApp("GA_SECRET");

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(sercret)) {
            if(DLog.isDebug()) DLog.e("GameAnalytics init error, key or sectet is null");
            return;
        }
        try {
            if (DLog.isDebug()) {
                // Info and verbose SDK logging are enabled only in debug builds.
                GameAnalytics.setEnabledInfoLog(true);
                GameAnalytics.setEnabledVerboseLog(true);
            }
            // The build is set to the app's version name before initializeWithGameKey is called.
            GameAnalytics.configureBuild(DeviceUtil.getVersionName(AppStart.mApp));
            GameAnalytics.initializeWithGameKey(activity, key, sercret);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
