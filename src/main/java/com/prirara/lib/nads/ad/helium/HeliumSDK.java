/*
 * Starts the Helium SDK for the process and maps ad ids to Helium placements. initAd applies the
 * COPPA and GDPR flags from Constant, reads the Chartboost app id and signature from app metadata
 * and calls HeliumSdk.start. The flag that both Helium adapters check before loading turns true
 * only in the start callback when there is no error. Both adapters use getPlacement to turn
 * adData.adId into a placement name.
 */
package com.prirara.lib.nads.ad.helium;

import android.text.TextUtils;

import com.chartboost.heliumsdk.HeliumSdk;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.AppUtils;
import com.prirara.lib.utils.DLog;

public class HeliumSDK {
    public static boolean isHeliumInitialized = false;

    /**
     * Helium SDK 初始化
     */
    public static void initAd() {
        // The flag turns true only after a successful start, so a call made while start is still
        // pending passes this check and starts again.
        if (isHeliumInitialized) {
            if (DLog.isDebug()) {
                DLog.d( "HeliumSDK Helium SDK is Initializing or is Initialized return!");
            }
            return;
        }

        // A child (agreeChildren 13 or less, as for AdMob; -1, unknown, counts as one) is marked
        // subject to COPPA; otherwise no COPPA call is made at all.
        if (Constant.agreeChildren <= 13) {
            HeliumSdk.setSubjectToCoppa(true);
        }

        // GDPR is set to true only when the policy was agreed and GDPR was confirmed; if either is
        // false, it is set to false.
        if (Constant.agreePolicy && Constant.confirm_gdpr) {
            HeliumSdk.setSubjectToGDPR(true);
        } else {
            HeliumSdk.setSubjectToGDPR(false);
        }

        HeliumSdk.setDebugMode(true);
        String chartboostAppId = AppUtils.getMetaDataInApp(AppStart.mApp, "ChartboostAppId");
        String chartboostAppSignature = AppUtils.getMetaDataInApp(AppStart.mApp, "ChartboostAppSignature");
        // If either value is missing, start is never called and isHeliumInitialized stays false,
        // so every Helium load reports the in-progress error.
        if (chartboostAppId == null || chartboostAppSignature == null) {
            DLog.d( "HeliumSDK chartboostAppId or chartboostAppSignature is null!");
            return;
        }

        try {
            DLog.d( "HeliumSDK Helium SDK onStart init !");
            HeliumSdk.HeliumSdkListener listener = new HeliumSdk.HeliumSdkListener() {
                public void didInitialize(Error error) {
                    if (error != null) {
                        DLog.d( "HeliumSDK Helium SDK failed to initialize. error: " + error.getMessage());
                    } else {
                        // A failed start only logs, which leaves the flag false so a later initAd
                        // call can try again.
                        isHeliumInitialized = true;
                        DLog.d( "HeliumSDK Helium SDK initialized success!!");
                    }
                }
            };
            HeliumSdk.start(AppStart.mApp, chartboostAppId, chartboostAppSignature, listener);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e + " error: " + e.getMessage());
        }
    }

    /**
     * 取广告 Id 中第一个 "_" 之后的部分作为 placement
     */
    public static String getPlacement(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            // With no "_", indexOf gives -1 and the whole id is returned; "abc_123" gives index 3
            // and the placement "123"; an id ending in "_" gives "", which the adapters reject.
            int index = adId.indexOf("_");
            try {
                return adId.substring(index + 1);
            } catch (Exception e) {
                DLog.e(e);
            }
        }
        return "";
    }
}
