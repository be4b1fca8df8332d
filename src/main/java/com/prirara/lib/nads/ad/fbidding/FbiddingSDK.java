/*
 * Starts the Audience Network SDK and BiddingKit. initAd returns at once if the SDK already
 * reports initialized. Otherwise it initializes both, registers a listener that retries both once
 * on a failed result, and turns on BiddingKit debug mode in debug builds.
 * FbiddingInterstitial.loadAd calls it when the SDK is not yet initialized.
 */
package com.prirara.lib.nads.ad.fbidding;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;

public class FbiddingSDK {

    public static void initAd() {
        try {
            if (AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                DLog.d("FbiddingSDK", "initAd",null, "FbiddingSDK isInitialized Has been loaded!");
                return;
            }
            AudienceNetworkAds.initialize(AppStart.mApp);

            BiddingKit.init(AppStart.mApp.getApplicationContext());
            // The SDK is initialized again here through buildInitSettings, this time carrying the
            // listener that reports the result.
            AudienceNetworkAds.buildInitSettings(AppStart.mApp)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            // 初始化失败时再初始化一次
                            if (!initResult.isSuccess()) {
                                AudienceNetworkAds.initialize(AppStart.mApp);
                                BiddingKit.init(AppStart.mApp.getApplicationContext());
                            }
                            if (DLog.isDebug()) {
                                DLog.d("FacebookSDK onInitialized initResult: " + initResult.getMessage());
                            }
                        }
                    })
                    .initialize();

            // Debug mode is set only after the init calls have been made.
            if (DLog.isDebug()) {
                BiddingKit.setDebugBuild(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

}
