/*
 * Starts the Google Mobile Ads SDK, first setting the global child-directed tag from
 * Constant.agreeChildren. Adapters check isAdmobSDKInit before calling initAd, and initAd checks
 * the flag again.
 */
package com.prirara.lib.nads.ad.admob;

import android.app.Activity;

import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * AdMob初始化广告SDK
 */
public class AdMobSDK {
    /**
     * Becomes true only in the completion callback. Calls made while initialization is still
     * pending therefore pass the check and start it again, and an exception resets the flag to
     * false.
     */
    public static boolean isAdmobSDKInit = false;
    private static RequestConfiguration requestConfiguration;

    /**
     * AdMob初始化
     */
    public static void initAd(Activity activity) {
        try {
            if (isAdmobSDKInit) {
                if (DLog.isDebug()) DLog.d("NGAds_AdMobSDK has been initAd....");
                return;
            }
            // A value of 13 or less tags later requests as child-directed (1), and any higher
            // value tags them as not child-directed (0).
            if (Constant.agreeChildren <= 13)
                requestConfiguration =
                        MobileAds.getRequestConfiguration()
                                .toBuilder()
                                .setTagForChildDirectedTreatment(1)
                                .build();
            else
                requestConfiguration =
                        MobileAds.getRequestConfiguration()
                                .toBuilder()
                                .setTagForChildDirectedTreatment(0)
                                .build();
            // Applied before initialize, so the tag is in place for every adapter's first request.
            MobileAds.setRequestConfiguration(requestConfiguration);
            if (DLog.isDebug()) DLog.d("NGAds_AdMobSDK now is init loading....");
            MobileAds.initialize(
                    activity,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            isAdmobSDKInit = true;
                            if (DLog.isDebug()) DLog.d("NGAds_AdMobSDK init success!!");
                        }
                    });
        } catch (Exception e) {
            isAdmobSDKInit = false;
            DLog.e(e);
        }
    }
}
