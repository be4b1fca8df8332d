/*
 * Routes app and activity lifecycle calls to the optional analytics platforms, enabling each one
 * only when its SDK class can be loaded at runtime. initSDK must run first: it sets the static
 * availability flags that every later method checks, and it starts the application-level setup of
 * Umeng, Facebook and Adjust. onCreate then initializes Umeng once, along with the Adjust purchase
 * SDK and GameAnalytics. The remaining methods forward resume, pause, exit, purchase verification
 * and Adjust id lookup to whichever platforms are enabled.
 */
package com.prirara.lib.data.analysis;

import android.app.Activity;
import android.content.Context;

import com.prirara.lib.data.analysis.platform.AdjustPla;
import com.prirara.lib.data.analysis.platform.FacebookPla;
import com.prirara.lib.data.analysis.platform.GameAnalyticsPla;
import com.prirara.lib.data.analysis.platform.UmengPla;
import com.prirara.lib.data.modle.AdjustPurchaseData;
import com.prirara.lib.plugin.BaseAgent;

public class PlatformManager {

    /**
     * True when the core Adjust SDK class is present; set by initSDK and read by getAdjustAdId.
     */
    public static boolean mHasAjAnalySdk;

    protected static boolean umengEnabled;
    protected static boolean adjustPurchaseEnabled;
    protected static boolean gameAnalyticsEnabled;

    /**
     * Lets initUmengOnce run Umeng's onCreate only on the first call, however often onCreate is
     * called.
     */
    private static boolean umengInitialized;

    public static void initSDK() {
        mHasAjAnalySdk = isSdkAvailable("adjust");
        adjustPurchaseEnabled = isSdkAvailable("adjust_purchase");
        umengEnabled = isSdkAvailable("umeng");
        gameAnalyticsEnabled = isSdkAvailable("game_analytics");
        if (umengEnabled) {
            UmengPla.applicationOnCreate();
        }
        // Facebook availability is not kept in a field because it is needed only at this point.
        if (isSdkAvailable("facebook_analytics")) {
            FacebookPla.applicationOnCreate();
        }

        if (mHasAjAnalySdk) {
            AdjustPla.applicationOnCreate();
        }
    }

    /**
     * @param type  0 表示普通场景，1 表示游戏场景
     */
    public static void initUmAnalytics(int type) {
        if (umengEnabled) {
            // UmengPla.setAnalyType throws for any type other than 0 or 1.
            UmengPla.setAnalyType(type);
        }
    }

    /**
     * Has an effect only if called before onCreate, since GameAnalyticsPla.initSDK reads the
     * switch at that point.
     */
    public static void initGaAnalySwitch(boolean analySwitch){
        if (gameAnalyticsEnabled) {
            GameAnalyticsPla.analySwitch = analySwitch;
        }
    }

    public static void onCreate(Context context) {
        initUmengOnce(context);
        if(adjustPurchaseEnabled){
            AdjustPurchaseCheck.onCreate();
        }
        if (gameAnalyticsEnabled) {
            // When the context is not an Activity, BaseAgent's current activity is used instead;
            // if that is null, GameAnalyticsPla logs and skips initialization.
            if (context instanceof Activity) {
                GameAnalyticsPla.initSDK((Activity) context);
            } else {
                GameAnalyticsPla.initSDK(BaseAgent.currentActivity);
            }
        }
    }

    private static void initUmengOnce(Context context) {
        if (umengEnabled) {
            if (umengInitialized) {
                return;
            }
            UmengPla.onCreate(context);
            umengInitialized = true;
        }
    }

    public static void onResume(Context context) {
        if (umengEnabled) {
            UmengPla.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (umengEnabled) {
            UmengPla.onPause(context);
        }
    }

    public static void onExit(Context context) {
        if (umengEnabled) {
            UmengPla.onExit(context);
        }
    }

    public static void verifyPurchase(AdjustPurchaseData data, PurchaseCallBack callBack){
        if(adjustPurchaseEnabled){
            AdjustPurchaseCheck.verifyAndTrack(data,callBack);
        }
    }

    /**
     * Unknown names return false, so a misspelled key disables that platform without any error.
     */
    private static boolean isSdkAvailable(String sdkName) {
        switch (sdkName) {
            case "adjust":
                return classExists("com.adjust.sdk.Adjust");
            case "adjust_purchase":
                return classExists("com.adjust.sdk.purchase.AdjustPurchase");
            case "umeng":
                return classExists("com.umeng.analytics.game.UMGameAgent");
            case "facebook_analytics":
                return classExists("com.facebook.appevents.AppEventsLogger");
            case "game_analytics":
                return classExists("com.gameanalytics.sdk.GameAnalytics");
            default:
                return false;
        }
    }

    /**
     * Class.forName also runs the class's static initializer. Only ClassNotFoundException is
     * caught here, so other loading errors propagate.
     */
    private static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns an empty string when Adjust is absent, the same result AdjustPla.getUserId gives for
     * a missing id.
     */
    public static String getAdjustAdId(){
        if (mHasAjAnalySdk) {
            return AdjustPla.getUserId();
        }
        return "";
    }

}
