/*
 * Base Application that hands itself to AppStart, runs its initialization, and starts the
 * advertising ID lookup. Lifecycle callbacks add each created activity to a shared list and remove
 * it on destroy, which is how exitApp can finish every activity still open.
 */
package com.prirara.lib.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;

import java.util.LinkedList;

public class BaseApplication extends Application {

    /**
     * Holds activities in creation order, from creation until destruction.
     */
    public final static LinkedList<Activity> ACTIVITY_LINKED_LIST = new LinkedList<Activity>();

    public void init( BaseApplication application) {
        // Set before initialize so AppStart holds the application when it runs. A failure in
        // initialize is logged and does not stop onCreate.
        AppStart.mApp = application;
        try {
            AppStart.getInstance().initialize();
        }catch (Exception e) {
            DLog.e(e);
        }
    }

    public void exitApp() {
        for (Activity item : ACTIVITY_LINKED_LIST) {
            item.finish();
        }
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(BaseApplication.this);
        DeviceUtil.getPlayAdId(this);
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITY_LINKED_LIST.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resets the shared application reference on every resume and pause.
                AppStart.mApp =BaseApplication.this;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppStart.mApp =BaseApplication.this;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITY_LINKED_LIST.remove(activity);
            }
        });
    }
}
