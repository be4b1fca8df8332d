/*
 * Performs one-time AppLovin SDK setup for the adapters in this package, each of which calls
 * initAd while ApplovinSDKInitialized is false. It applies the age-restriction and consent
 * settings, then starts the SDK only when an SDK key is found.
 */
package com.prirara.lib.nads.ad.applovin;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.AppUtils;
import com.prirara.lib.utils.DLog;

public class ApplovinSDK {

    public static final String TAG = "ApplovinSDK";
    /**
     * Set only after initializeSdk returns; it stays false when the key is empty or setup throws,
     * so the next initAd call tries again.
     */
    public static boolean ApplovinSDKInitialized = false;

    public static void initAd() {
        try {
            if (ApplovinSDKInitialized) {
                if (DLog.isDebug()) DLog.d("ApplovinSDK is Initialized...");
                return;
            }
            String sdk_key = AppUtils.getMetaDataInApp(AppStart.mApp,"applovin.sdk.key");
            // Any agreeChildren value below 16 marks the user as age-restricted: 15 gives true,
            // while 16 gives false.
            if (Constant.agreeChildren < 16) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, AppStart.mApp.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, AppStart.mApp.getApplicationContext());
            }

            // Consent is granted only when both flags are true; if either is false, false is sent.
            if (Constant.agreePolicy && Constant.confirm_gdpr) {
                AppLovinPrivacySettings.setHasUserConsent(true, AppStart.mApp.getApplicationContext());
            }else{
                AppLovinPrivacySettings.setHasUserConsent(false, AppStart.mApp.getApplicationContext());
            }
            if (DLog.isDebug()) DLog.d(TAG,"initAd","applovin",null,null, "sdk_key = " + sdk_key);
            // The privacy settings above are applied even when the key is empty and the SDK is not
            // started.
            if (!TextUtils.isEmpty(sdk_key)) {
                if (DLog.isDebug()) DLog.d(TAG,"initAd","applovin",null,null,"init ad...");
                AppLovinSdk.initializeSdk(AppStart.mApp);
                ApplovinSDKInitialized = true;
            } else {
                if (DLog.isDebug()) DLog.d(TAG,"initAd","applovin",null,null, "applovin sdk key is null !");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
