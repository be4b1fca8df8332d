/*
 * Static entry point that a host app drives from its launcher activity's lifecycle. The first
 * onCreate runs init, which replays any consent choice already recorded to the GDPRListener list
 * and then starts a geo lookup through updateInfo. When GeoUtils calls back, an EU result can open
 * the consent WebDialog, the ISEUListener receives the EU value, and data is refreshed if enough
 * seconds have passed since the cached update time. Consent state is shared through static fields
 * of Constant and through AppStart.cache, which WebDialog also writes.
 */
package com.prirara.lib.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.prirara.lib.data.analysis.PlatformManager;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.GeoUtils;
import com.prirara.lib.utils.LocalUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseAgent {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Lets init run once per process. initTime marks that start and is the reference point for the
     * 2000 ms window in showGdprDialog.
     */
    private static boolean initialized;
    private static long initTime;
    public static InfoUpdateCallback updateCallback;
    public static Activity currentActivity;
    /**
     * Every non-null listener from setGDPRListener is appended, duplicates included. Listeners are
     * notified in insertion order, and onDestroy empties the list.
     */
    public static List<GDPRListener> gdprListener=new ArrayList<>();
    public static ISEUListener iseuListener;
    /**
     * Set to true in WebDialog.onCreate and back to false once a button is handled. The delayed
     * check in init reads it so it stays silent while a dialog is open.
     */
    public static boolean gdprDialogShow=false;
    public static boolean isChildFacebook=false;
    /**
     * please call it in onCreate of launcher activity
     *
     * @param activity Launcher Activity
     * @param updateCallback receives update notifications
     */
    public static void onCreate(final Activity activity, final InfoUpdateCallback updateCallback) {
        currentActivity=activity;
        try{
        // If this throws, initialized stays false, so the next onCreate call retries the one-time
        // setup.
        PlatformManager.onCreate(activity);
        if (!initialized) {
            initTime = System.currentTimeMillis();
            init(updateCallback);
            initialized = true;
        }
        }catch(Exception e){
            DLog.e("onCreate error!",e);
        }
    }
    /**
     * Opens the dialog only for an EU user (iseu 1) who has not answered, and only if the geo
     * reply comes within 2000 ms of initTime. For example, a reply at 1500 ms posts the dialog,
     * while a reply at 2600 ms does nothing here.
     */
    private static void showGdprDialog() {
        if(DLog.isDebug()){
            DLog.d("gdpr init confirm_gdpr="+Constant.confirm_gdpr+",iseu="+Constant.iseu+",agree="+Constant.agreePolicy);
        }
        if (Constant.iseu==1&&!Constant.confirm_gdpr){
            long diff=System.currentTimeMillis()-initTime;
            if(DLog.isDebug()){
                DLog.d("gdpr timeout time="+diff);
            }
            if(diff<=2000){
                if(DLog.isDebug()){
                    DLog.d("gdpr show confirm_gdpr="+Constant.confirm_gdpr+",iseu="+Constant.iseu+",agree="+Constant.agreePolicy);
                }
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        new WebDialog(currentActivity).show();
                    }
                });
            }
        }
    }
    /**
     * please call it in onCreate of launcher activity
     *
     * @param updateCallback receives update notifications
     */
    public static void init(final InfoUpdateCallback updateCallback) {
        // A recorded answer is replayed to the listeners at once. With no answer and showPolicy
        // on, a check 2500 ms later replays any answer given by then, or reports disagree, unless
        // a dialog is open. With showPolicy off and no answer, nothing is reported here.
        try {
            BaseAgent.updateCallback = updateCallback;
            AppManager.getInstance().initLocalAppData();
            if(Constant.confirm_gdpr){
                if(Constant.agreePolicy){
                    gdprAgree();
                }else{
                    gdprDisagree();
                }
            }else {
                if (Constant.showPolicy) {
                    HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!gdprDialogShow) {
                                if (Constant.confirm_gdpr) {
                                    if (Constant.agreePolicy) {
                                        gdprAgree();
                                    } else {
                                        gdprDisagree();
                                    }
                                }else{
                                    gdprDisagree();
                                }
                            }
                        }
                    }, 2500L);
                }
            }
            updateInfo();
        } catch(Exception e){
            DLog.e("init error!",e);
        }
    }
    /**
     * update info
     */
    public static void updateInfo(){
        // Passing null keeps the callback that is already stored.
        updateInfo(null);
    }
    /**
     * update info
     */
    public static void updateInfo(InfoUpdateCallback callback) {
        if(callback!=null){
            updateCallback=callback;
        }
        // The steps below run only when GeoUtils invokes this callback, so the EU flag and elapsed
        // time are read at that moment.
        GeoUtils.updateGeo(new InfoUpdateCallback() {
            @Override
            public void onCall() {
                        if(Constant.showPolicy){
                            showGdprDialog();
                        }
                if (iseuListener != null) {
                    iseuListener.iseu(Constant.iseu);
                }
                // The cached time is in seconds, so the clock is divided by 1000 first. With
                // startUpdateTime at 0, any non-negative gap, such as 100 s, triggers updateData.
                long diffTime=(System.currentTimeMillis()/1000)-AppStart.cache.getLong(Constant.APP_UPDATE_DATA_TIME);
                if(diffTime>=Constant.startUpdateTime){
                    AppManager.getInstance().updateData();
                }
            }
        });
    }
    /**
     * please call it in onResume of launcher activity
     *
     * @param activity Launcher Activity
     */
    public static void onResume(Activity activity) {
        // With the default onresumeUpdateTime of 21600, data is refreshed only if at least six
        // hours have passed since the cached update time.
        currentActivity=activity;
        PlatformManager.onResume(activity);
        long diffTime=(System.currentTimeMillis()/1000)-AppStart.cache.getLong(Constant.APP_UPDATE_DATA_TIME);
        if(DLog.isDebug()){
            DLog.d("update data time==>"+Constant.onresumeUpdateTime+",diff==>"+diffTime);
        }
        if(diffTime>=Constant.onresumeUpdateTime){
            AppManager.getInstance().updateData();
        }
    }
    /**
     * please call it in onPause of launcher activity
     *
     * @param activity Launcher Activity
     */
    public static void onPause(Activity activity) {
        PlatformManager.onPause(activity);
    }
    /**
     * please call it in onDestroy of launcher activity
     *
     * @param activity Launcher Activity
     */
    public static void onDestroy(Activity activity) {

        // After this, gdprAgree and gdprDisagree reach no one until new listeners are registered.
        if (gdprListener.size() > 0) gdprListener.clear();

    }
    /**
     * update geo info
     */
    public static void updateGeo() {
        try {
            // No callback is passed, so none of the dialog, ISEU or refresh steps from updateInfo
            // follow from this call.
            GeoUtils.updateGeo(null);
        } catch (Exception e) {
            DLog.e("updateGeo error", e);
        }
    }
    /**
     * get geo info
     */
    public static String getGeo() {
        return Constant.cty;
    }
    /**
     * get area code
     */
    public static String getAreaCode() {
        return LocalUtils.getAreaCode();
    }
    /**
     * set debug
     */
    public static void setDebug(boolean debug) {
        DLog.setDebug(debug);
    }
    /**
     * Opens the dialog with no EU or timing check, attached to the activity stored by onCreate or
     * onResume.
     */
    public static void showPolicy(){
        new WebDialog(currentActivity).show();
    }
    /**
     * set gdpr listener
     * @param listener gdpr listener
     */
    public static void setGDPRListener(GDPRListener listener) {
        if (listener != null) gdprListener.add(listener);
    }
    /**
     * Only notifies listeners; setPolicyResult and WebDialog.agree record the choice before
     * calling here.
     */
    public static void gdprAgree() {
        for (GDPRListener listener : gdprListener) {
            listener.agree();
        }
    }
    public static void gdprDisagree() {
        for (GDPRListener listener : gdprListener) {
            listener.disagree();
        }
    }
    /**
     * set iseu listener
     * @param lis iseu listener
     */
    public static void setIseuListener(ISEUListener lis) {
        // Only one listener is kept: a new one replaces the old, and null is ignored.
        if (lis != null) {
            iseuListener = lis;
        }
    }
    public static int isEu(){
        return  AppStart.cache.getInt(Constant.APP_IS_EU);
    }

    /**
     * set the user's age, from the age gate
     * @param age age in years
     */
    public static void setAge(int age){
        Constant.agreeChildren = age;
        AppStart.cache.putInt(Constant.USER_AGE, age);
    }

    /**
     * auto show policy
     * @param bool whether the policy dialog is shown automatically
     *
     */
    public static void autoShowPolicy(boolean bool){
        // Read by init, updateInfo and WebDialog.agree, so it must be set before onCreate to
        // affect the startup dialog and the delayed check.
        Constant.showPolicy=bool;
    }
    /**
     * update policy status(called after calling showPolicy)
     *
     * @param agree whether the user agreed to the policy
     *
     */
    public static void setPolicyResult(boolean agree){
        // Records the answer and marks consent confirmed, both in memory and in the cache, then
        // notifies listeners. It does not take the non-EU early return that WebDialog.agree has.
        Constant.agreePolicy = agree;
        AppStart.cache.putBoolean(Constant.AGREE_POLICY, Constant.agreePolicy);
        Constant.confirm_gdpr = true;
        AppStart.cache.putBoolean(Constant.CONFIRM_GDPR, Constant.confirm_gdpr);
        if (agree) {
            gdprAgree();
        } else {
            gdprDisagree();
        }
        if (Constant.isLoadComplete && updateCallback != null) {
            updateCallback.onCall();
        }
    }
}
