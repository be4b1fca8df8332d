/*
 * Keeps the list of ad tasks a user has started (installs and social follows), saved to
 * AppStart.cache under "taskAdDatas" after every change so it outlives the process. initTaskData
 * reloads the list and is expected before the other calls. addTaskData records one task per
 * target, checkEvent lets each open task check itself, checkTask pays out coins for finished offer
 * tasks, and filterTaskData tells whether a new ad matches a task already done.
 */
package com.prirara.lib.adboost.utils;

import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.TaskActiveListener;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.SelfAgent;
import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.model.SelfAdData;
import com.prirara.lib.adboost.model.TaskData;

import java.util.ArrayList;

public final class TaskUtils {
    /**
     * Shared by every method here and mirrored to the cache after each change.
     */
    private final static ArrayList<TaskData> taskDatas = new ArrayList<>();

    /**
     * The list is cleared first, so a missing or unreadable cache entry leaves it empty rather
     * than stale.
     */
    public static void initTaskData() {
        try {
            taskDatas.clear();
            ArrayList<TaskData> list = (ArrayList<TaskData>) AppStart.cache.getSerializable("taskAdDatas");
            if (list != null) taskDatas.addAll(list);
        } catch (Exception e) {
            DLog.e("init task data error", e);
        }
    }

    /**
     * A follow task counts as a duplicate when feature and either socialid or pageid match, and an
     * install task when pkgname matches. A duplicate returns at once, keeping the first start
     * time. page is stored as adtype, which is what checkTask later compares with "offer".
     */
    public static void addTaskData(SelfAdData adData, String page) {
        for (TaskData data : taskDatas) {
            if ("follow".equals(data.tasktype) && "follow".equals(adData.tasktype)) {
                if (!TextUtils.isEmpty(adData.socialid) && !TextUtils.isEmpty(adData.feature) && adData.socialid.equals(data.socialid) && adData.feature.equals(data.feature)) {
                    return;
                }
                if (!TextUtils.isEmpty(adData.pageid) && !TextUtils.isEmpty(adData.feature) && adData.pageid.equals(data.pageid) && adData.feature.equals(data.feature)) {
                    return;
                }
            } else if ("install".equals(data.tasktype) && "install".equals(adData.tasktype)) {
                if (!TextUtils.isEmpty(adData.pkgname) && adData.pkgname.equals(data.pkgname)) {
                    return;
                }
            }
        }
        TaskData task = new TaskData();
        if (adData != null) {
            task.tasktype = adData.tasktype;
            task.pkgname = adData.pkgname;
            task.feature = adData.feature;
            task.socialid = adData.socialid;
            task.pageid = adData.pageid;
            task.page = adData.page;
            task.duration = adData.duration;
            task.coins = adData.coins;
            task.res = adData.res;
            task.ad_pubid = adData.ad_pubid;
        }
        task.adtype = page;
        task.taskStartTime = System.currentTimeMillis() / 1000;
        taskDatas.add(task);
        AppStart.cache.putSerializable("taskAdDatas", taskDatas);
    }

    /**
     * Calls checkEvent only on tasks not yet marked as done, then saves whatever state those calls
     * changed.
     */
    public static void checkEvent() {
        for (TaskData data : taskDatas) {
            if (data != null && !data.result) {
                data.checkEvent();
            }
        }
        try {
            AppStart.cache.putSerializable("taskAdDatas", taskDatas);
        } catch (Exception e) {
            DLog.e("checkEvent error", e);
        }
    }

    /**
     * Adds up coins of tasks that have a result, are not yet paid, and were started from the
     * "offer" page, each times SelfConstant.exchange. For example, two tasks of 10 coins with an
     * exchange of 2 give 40. The sum goes to the callback if given, otherwise to
     * SelfAgent.activeListener.
     */
    public static void checkTask(TaskActiveListener callback) {
        try {
            int i = 0, totalCoins = 0;
            for (TaskData data : taskDatas) {
                if (!data.result && data.hasTaskResult() && "offer".equals(data.adtype)) {
                    i++;
                    DLog.d("taskAdDatas of " + i + " coins = " + (data.coins * SelfConstant.exchange));
                    totalCoins += (data.coins * SelfConstant.exchange);
                    // marked paid, so a later check does not pay it again
                    data.result = callback != null || SelfAgent.activeListener != null;
                }
            }
            DLog.d("taskAdDatas Constant.exchange=" + SelfConstant.exchange);
            DLog.d("taskAdDatas totalCoins=" + totalCoins);
            if (totalCoins > 0) {
                if (callback != null) {
                    callback.onReward(AppStart.mApp, totalCoins);
                } else if (SelfAgent.activeListener != null) {
                    SelfAgent.activeListener.onReward(AppStart.mApp, totalCoins);
                }
            }
            AppStart.cache.putSerializable("taskAdDatas", taskDatas);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Only tasks marked as done count. Matching uses the same rules as addTaskData, and any
     * exception yields false.
     */
    public static boolean filterTaskData(SelfAdData nextAdData) {
        if (nextAdData == null) return false;
        try {
            for (TaskData data : taskDatas) {
                if (data != null && data.result) {
                    if ("follow".equals(data.tasktype) && "follow".equals(nextAdData.tasktype)) {
                        if (!TextUtils.isEmpty(nextAdData.socialid) && !TextUtils.isEmpty(nextAdData.feature) && nextAdData.socialid.equals(data.socialid) && nextAdData.feature.equals(data.feature)) {
                            return true;
                        }
                        if (!TextUtils.isEmpty(nextAdData.pageid) && !TextUtils.isEmpty(nextAdData.feature) && nextAdData.pageid.equals(data.pageid) && nextAdData.feature.equals(data.feature)) {
                            return true;
                        }
                    } else if ("install".equals(data.tasktype) && "install".equals(nextAdData.tasktype)) {
                        if (!TextUtils.isEmpty(nextAdData.pkgname) && nextAdData.pkgname.equals(data.pkgname)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DLog.e(e);
        }
        return false;
    }
}
