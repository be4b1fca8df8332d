/*
 * Starts the Facebook SDK and app event logging for the application when the FACEBOOK_SWITCH
 * meta-data flag is on.
 */
package com.prirara.lib.data.analysis.platform;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.SystemUtils;

public class FacebookPla {

    public static void applicationOnCreate() {
        boolean facebook_switch = SystemUtils.getMetaDataBoolean("FACEBOOK_SWITCH");
        if(DLog.isDebug()) DLog.d("FacebookPla switch==>"+facebook_switch);
        if(facebook_switch){
            // A null application stops setup before either SDK call, and any exception from the
            // SDK is logged rather than thrown.
            if (AppStart.mApp == null) {
                DLog.e("appplication is null!!!");
                return;
            }
            try {
                FacebookSdk.sdkInitialize(AppStart.mApp);
                AppEventsLogger.activateApp(AppStart.mApp);
            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }
}
