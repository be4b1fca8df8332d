/*
 * Starts the Audience Network SDK: it returns early when already initialized, otherwise calls
 * initialize and then builds init settings with a listener that retries on failure and logs the
 * result in debug builds. Exceptions are logged and swallowed.
 */
package com.prirara.lib.nads.ad.facebook;

import com.facebook.ads.AudienceNetworkAds;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;

public class FacebookSDK {

    public static void initAd() {
        try {
            if (AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                DLog.d("FacebookSDK", "initAd", null, "facebook Has been loaded!");
                return;
            }
            AudienceNetworkAds.initialize(AppStart.mApp);
            AudienceNetworkAds.buildInitSettings(AppStart.mApp).withInitListener(new AudienceNetworkAds.InitListener() {
                @Override
                public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                    // A failed result triggers one more plain initialize with no listener, so a
                    // second failure is not reported.
                    if (!initResult.isSuccess()) {
                        AudienceNetworkAds.initialize(AppStart.mApp);
                    }
                    if (DLog.isDebug())
                        DLog.d("FacebookSDK onInitialized initResult: " + initResult.getMessage());
                }
            }).initialize();
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
