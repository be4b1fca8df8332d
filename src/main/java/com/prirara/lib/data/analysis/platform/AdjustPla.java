/*
 * Initializes the core Adjust SDK from manifest meta-data and sends Adjust events.
 * applicationOnCreate reads the switch, app token and environment, starts Adjust with the
 * application context, and registers lifecycle callbacks so that Adjust receives resume and pause
 * for every activity. The trackEvent overloads drop events that fail Adjust's validity check, and
 * getUserId turns a missing or failing Adjust id into an empty string.
 */
package com.prirara.lib.data.analysis.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.SystemUtils;

public class AdjustPla {

    public static void applicationOnCreate() {
        boolean adjust_switch = SystemUtils.getMetaDataBoolean("ADJUST_SWITCH");
        if(DLog.isDebug()) DLog.d("AdjustPla switch==>"+adjust_switch);
        if(adjust_switch){
            // Any exception during setup is logged and not rethrown.
            try {
                String token = SystemUtils.getMetaDataInApp("ADJUST_APPTOKEN");
                String environment = SystemUtils.getMetaDataInApp("ADJUST_ENVIRONMENT");
                // The environment falls back to the sandbox constant when it is blank or matches
                // neither of the two AdjustConfig constants.
                if(TextUtils.isEmpty(environment)){
                    environment = AdjustConfig.ENVIRONMENT_SANDBOX;
                    if(DLog.isDebug()) DLog.d("AdjustPla ADJUST_ENVIRONMENT is null!");
                }else if(!environment.equals(AdjustConfig.ENVIRONMENT_SANDBOX)
                        && !environment.equals(AdjustConfig.ENVIRONMENT_PRODUCTION)){
                    if(DLog.isDebug()) DLog.e("AdjustPla ADJUST_ENVIRONMENT is not valid!!! ADJUST_ENVIRONMENT==>"+environment+", ADJUST_ENVIRONMENT will be set to sandbox!");
                    environment = AdjustConfig.ENVIRONMENT_SANDBOX;
                }

                if(DLog.isDebug()) DLog.d("AdjustPla ADJUST_APPTOKEN="+token);
                AdjustConfig config = new AdjustConfig(AppStart.mApp, token, environment);
                config.setLogLevel(LogLevel.VERBOSE);
                Adjust.onCreate(config);
                // Registering these callbacks is what delivers onResume and onPause to Adjust;
                // without them, this class would never make those calls.
                AppStart.mApp.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            }catch (Exception e){
                DLog.e("AdjustPla exception",e);
            }
        }
    }

    public static void trackEvent(String eventToken) {
        trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * Exceptions from Adjust.getAdid are printed and treated like a missing id, so callers always
     * get a non-null string that is empty when the id is unknown.
     */
    public static String getUserId() {
        String adid = null;
        try {
            adid = Adjust.getAdid();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(adid)) {
            return "";
        } else {
            return adid;
        }
    }

    /**
     * Events that fail isValid are logged in debug builds and are not sent.
     */
    public static void trackEvent(AdjustEvent event) {
        if (event.isValid()) {
            if(DLog.isDebug()) DLog.d("AdjustPla send event");
            Adjust.trackEvent(event);
        } else {
            if(DLog.isDebug()) DLog.d("AdjustPla eventToken is invalid");
        }
    }

    /**
     * Forwards only resume and pause to Adjust and ignores the other lifecycle events. Exceptions
     * are logged, so a failing Adjust call does not escape the activity callback.
     */
    @TargetApi(14)
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                if (DLog.isDebug()) DLog.d("AdjustPla onResume");
                Adjust.onResume();
            } catch (Exception e) {
                DLog.e(e);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                if (DLog.isDebug()) DLog.d("AdjustPla onPause");
                Adjust.onPause();
            } catch (Exception e) {
                DLog.e(e);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

}
