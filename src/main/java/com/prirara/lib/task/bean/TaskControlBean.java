/*
 * Carries the server's control values for the task system: a daily task cap, one int task type for
 * each placement (native, interstitial, banner) and a map of follow limits per feature. It is
 * plain serializable data with no checks. TaskDataManager.packageTask passes the stored control
 * message into every task JSON it builds.
 */
package com.prirara.lib.task.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The server's rules for the task system: how many tasks a day, which task type each placement
 * shows, how many follow tasks per feature.
 */
public class TaskControlBean implements Serializable {
    /**
     * TaskDataManager.updateTodayTask treats a cap of 0 or below as no limit.
     */
    private int taskMaxDaily;
    private int nativeTaskType;
    private int interstitialTaskType;
    private int bannerTaskType;
    /**
     * Maps a feature string to its follow maximum; a key that is absent yields null, which throws
     * if a caller unboxes it into an int.
     */
    private HashMap<String, Integer> taskFollowMaxMap;

    public int getTaskMaxDaily() {
        return taskMaxDaily;
    }

    public void setTaskMaxDaily(int taskMaxDaily) {
        this.taskMaxDaily = taskMaxDaily;
    }

    public int getNativeTaskType() {
        return nativeTaskType;
    }

    public void setNativeTaskType(int nativeTaskType) {
        this.nativeTaskType = nativeTaskType;
    }

    public int getInterstitialTaskType() {
        return interstitialTaskType;
    }

    public void setInterstitialTaskType(int interstitialTaskType) {
        this.interstitialTaskType = interstitialTaskType;
    }

    public int getBannerTaskType() {
        return bannerTaskType;
    }

    public void setBannerTaskType(int bannerTaskType) {
        this.bannerTaskType = bannerTaskType;
    }

    public HashMap<String, Integer> getTaskFollowMaxMap() {
        return taskFollowMaxMap;
    }

    public void setTaskFollowMaxMap(HashMap<String, Integer> taskFollowMaxMap) {
        this.taskFollowMaxMap = taskFollowMaxMap;
    }
}
