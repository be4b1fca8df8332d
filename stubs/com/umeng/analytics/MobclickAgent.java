// Stand-in for Umeng's analytics agent (normal scenario): keeps its session state.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    public static boolean resumed;

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void onKillProcess(Context context) {
    }
}
