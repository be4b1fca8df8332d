/*
 * Contract for showing tasks in each display form. Native and banner views are returned for the
 * caller to place, while interstitials, the task list and pop windows are shown by the
 * implementation. The last two methods reward the user and complete a given task.
 */
package com.prirara.lib.task.presenter;

import android.app.Activity;
import android.view.View;

import com.prirara.lib.task.TaskViewListener;
import com.prirara.lib.task.bean.TaskBean;

/**
 * 展示任务
 */
public interface TaskShow {

    View showNative(Activity activity, TaskViewListener listener);

    View showBanner(Activity activity, int bannerSize, TaskViewListener listener);
    /**
     * 插屏广告
     * @param location    位置
     */
    void showInterstitial(Activity activity, String location, TaskViewListener listener);

    /** 显示积分墙
     * @param taskType      任务类型
     * @param location    位置
     */
    void showTaskList(Activity activity, String taskType, String location);

    void showPopWindow(Activity activity, String taskType, String location, String enterType, TaskBean task);

    void rewardsUser(Activity activity);

    void completeTask(TaskBean taskBean);

}
