/*
 * Holds the process-wide SDK setup shared by the toutiao adapters. initAd runs its body once,
 * guarded by isInitTT, turning the consent values from Constant into the SDK's coppa and GDPR
 * flags and initialising the SDK with the app id from AdConfigService and the package name.
 * parseCodeId extracts the slot code id from a configured ad id.
 */
package com.prirara.lib.nads.ad.toutiao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.service.AdConfigService;

public class TouTiaoSDK {
    private static int coppaFlag = 0;
    public static boolean isInitTT = false;

    private static int gdprFlag = 1;


    public static void initAd() {
        if (isInitTT) return;

        // Any agreeChildren below 16 sets the coppa flag to 1, and only accepting both the policy
        // and the GDPR confirmation moves the GDPR flag from 1 to 0.
        if (Constant.agreeChildren < 16) {
            coppaFlag = 1;
        }

        if (Constant.agreePolicy && Constant.confirm_gdpr) {
            gdprFlag = 0;
        }

        String appName = getAppPackageName(AppStart.mApp);
        String appId = AdConfigService.getInstance().touTiaoAppId;
        TTAdConfig ttAdConfig = new TTAdConfig.Builder().appId(appId)
                .appName(appName)
                .allowShowPageWhenScreenLock(true)
                .supportMultiProcess(false)
                .coppa(coppaFlag)
                .setGDPR(gdprFlag).build();
        TTAdSdk.init(AppStart.mApp, ttAdConfig);
        // Set after init returns, so an exception thrown by init leaves it false.
        isInitTT = true;
    }

    protected static String parseCodeId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }

        // "ab_1234" yields "1234"; "ab", an empty id or a null id yields null.
        String[] codeIds = adId.split("_");
        if (codeIds.length >= 2) {
            return codeIds[1];
        }

        return null;
    }

    /**
     * 获取应用包名
     *
     * @param context 上下文
     * @return packageName
     */
    private static String getAppPackageName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = applicationInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("TouTiaoSDK_getAppName is Exception!");
        }
        return appName;
    }
}
