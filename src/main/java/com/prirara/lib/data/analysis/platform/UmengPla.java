/*
 * Configures Umeng analytics and forwards lifecycle calls to either the normal agent or the game
 * agent. applicationOnCreate reads the UMENG_SWITCH and UMENG_SCENARIO_TYPE meta-data into static
 * state, initializes UMConfigure, and sets the scenario on both agents; the later lifecycle
 * methods read that same state. Each lifecycle method returns early when the switch is off, and it
 * picks MobclickAgent for type 0 and UMGameAgent for any other type.
 */
package com.prirara.lib.data.analysis.platform;

import android.content.Context;

import com.prirara.lib.data.utils.YiException;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import lombok.SneakyThrows;

public class UmengPla {

    public final static int ANALY_ON_NORMAL = 0;
    public final static int ANALY_ON_GAME = 1;
    /**
     * Defaults to the game type; any value other than 0 takes the game branches in every method
     * here.
     */
    private static int analyType = ANALY_ON_GAME;
    /**
     * Starts as true, so lifecycle calls made before applicationOnCreate still reach Umeng.
     */
    private static boolean umengSwitch = true;

    public static void applicationOnCreate(){
        umengSwitch = SystemUtils.getMetaDataBoolean("UMENG_SWITCH");

        // A value of -1 keeps the current type. Any other value is stored without the 0-or-1 check
        // that setAnalyType applies; for example, 2 is kept and behaves as the game type.
        int type = SystemUtils.getMetaDataByInt("UMENG_SCENARIO_TYPE");
        if(type != -1){
            analyType = type;
        }

        if(DLog.isDebug()) DLog.d("UmengPla applicationOnCreate switch==>"+umengSwitch);
        if(DLog.isDebug()) DLog.d("UmengPla applicationOnCreate analyType==>"+analyType);
        if(umengSwitch){

            boolean isTablet = DeviceUtil.isPad(AppStart.mApp);
            if(DLog.isDebug()) DLog.d("UmengPla isPad ==>"+isTablet);
            // Tablets are registered with the box device type, and all other devices as phones.
            if(isTablet){
                UMConfigure.init(AppStart.mApp, UMConfigure.DEVICE_TYPE_BOX, null);
            }else{
                UMConfigure.init(AppStart.mApp, UMConfigure.DEVICE_TYPE_PHONE, null);
            }
            UMConfigure.setLogEnabled(DLog.isDebug());
            if(analyType == ANALY_ON_NORMAL){
                if(DLog.isDebug()) DLog.d("UmengPla set Normal Scenario");
                MobclickAgent.setScenarioType(AppStart.mApp, MobclickAgent.EScenarioType.E_UM_NORMAL);
                UMGameAgent.setScenarioType(AppStart.mApp, MobclickAgent.EScenarioType.E_UM_NORMAL);
            }else{
                if(DLog.isDebug()) DLog.d("UmengPla set Game Scenario");
                MobclickAgent.setScenarioType(AppStart.mApp,MobclickAgent.EScenarioType.E_UM_GAME);
                UMGameAgent.setScenarioType(AppStart.mApp, MobclickAgent.EScenarioType.E_UM_GAME);
            }
        }
    }

    /**
     * Throws YiException for anything other than 0 or 1, without a throws clause because of
     * SneakyThrows. It changes only which agent later lifecycle calls use; the scenario already
     * set on the agents in applicationOnCreate is not set again.
     */
    @SneakyThrows
    public static void setAnalyType(int type) {
        if (type != ANALY_ON_NORMAL && type != ANALY_ON_GAME) {
            throw new YiException("Umeng AnalyType must be 0(Normal) or 1(Game), default 1");
        }
        analyType = type;
    }

    public static void onCreate(Context context){
        if(!umengSwitch){
            return;
        }
        if(DLog.isDebug()) DLog.d("UmengPla onCreate");
        try {
            // Only the game type calls UMGameAgent.init here; for the normal type this method does
            // nothing.
            if (analyType == ANALY_ON_GAME) {
                UMGameAgent.init(context);
            }
        }catch (Exception e){
            DLog.e(e);
        }
    }

    public static void onResume(Context context) {
        if(!umengSwitch){
            return;
        }
        if(DLog.isDebug()) DLog.d("UmengPla onResume");
        try {
            if (analyType == ANALY_ON_NORMAL) {
                MobclickAgent.onResume(context);
            } else {
                UMGameAgent.onResume(context);
            }
        }catch (Exception e){
            DLog.e(e);
        }
    }

    public static void onPause(Context context) {
        if(!umengSwitch){
            return;
        }
        if(DLog.isDebug()) DLog.d("UmengPla onPause");
        try {
            if (analyType == ANALY_ON_NORMAL) {
                MobclickAgent.onPause(context);
            } else {
                UMGameAgent.onPause(context);
            }
        }catch (Exception e){
            DLog.e(e);
        }
    }

    /**
     * Calls onKillProcess on the agent selected by the current type.
     */
    public static void onExit(Context context) {
        if(!umengSwitch){
            return;
        }
        if(DLog.isDebug()) DLog.d("UmengPla onExit");
        try {
            if (analyType == ANALY_ON_NORMAL) {
                MobclickAgent.onKillProcess(context);
            } else {
                UMGameAgent.onKillProcess(context);
            }
        }catch (Exception e){
            DLog.e(e);
        }
    }
}
