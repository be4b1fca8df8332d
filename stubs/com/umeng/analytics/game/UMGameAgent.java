// Stand-in for Umeng's game analytics agent: keeps its scenario, start and session state.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {

    public static MobclickAgent.EScenarioType scenarioType;
    public static boolean initialized;
    public static boolean resumed;

    public static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
        scenarioType = type;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /**
     * Only a flag changes; the real agent starts a session and reports it.
     */
    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void onKillProcess(Context context) {
    }
}
