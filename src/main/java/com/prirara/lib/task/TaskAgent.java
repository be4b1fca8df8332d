/*
 * Static facade through which the host app drives the task system, forwarding to singleton
 * managers such as ITaskManger, TaskManager, TaskDataImpl, TaskActuatorManager and TaskStatistics.
 * Most entry points first check TaskTools.isOpenTaskSystem() and do nothing, or report no data,
 * when it is off; several setters and show calls skip that check. Setup happens in initData and
 * teardown in onDestroy, availability checks such as hasBannerTaskData gate the banner, native and
 * interstitial views, and selfOnResume resets transient state when the host comes back. Two static
 * flags live here: isInit for one-time setup and showHomeInter for suppressing a banner after a
 * home interstitial.
 */
package com.prirara.lib.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.plugin.TaskActiveListener;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskActuatorManager;
import com.prirara.lib.task.manager.TaskHasManager;
import com.prirara.lib.task.manager.TaskManager;
import com.prirara.lib.task.manager.TaskParseManager;
import com.prirara.lib.task.manager.TaskStatisticsManager;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.presenter.OfferModule;
import com.prirara.lib.task.presenter.TaskCheck;
import com.prirara.lib.task.presenter.TaskPresenterImpl;
import com.prirara.lib.task.service.TaskReceiver;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.task.view.TaskShowMsg;
import com.prirara.lib.utils.DLog;

public class TaskAgent {
    /**
     * Set when an interstitial is requested at the "home" position; the next hasBannerTaskData
     * call that reaches its check clears it and returns false, so one banner request is refused.
     */
    private static boolean showHomeInter;
    /**
     * True from the first accepted initData until onDestroy resets it.
     */
    private static boolean isInit;

    /**
     * 【异步】初始化接口
     */
    public static void initData(final Context context) {
        if (!TaskTools.isOpenTaskSystem()) {
            return;
        }
        // Only the first call inits; onDestroy lets the next start's call init again.
        if (!isInit) {
            // Set before the async work is queued, so a second call made while initialization is
            // still running neither registers the receiver again nor queues another init.
            isInit = true;
            TaskReceiver.register(context);
            TaskPresenterImpl.submitTask(new Runnable() {
                @Override
                public void run() {
                    // Clears the saved show task before initTask runs, the same reset onDestroy
                    // performs on exit.
                    TaskDataImpl.getInstance().saveShowTask(null);
                    TaskPresenterImpl.getInstance().initTask();
                }
            });
        }
    }

    //=================================check data===================================================

    /**
     * 是否有任务
     *
     * @param taskType     任务类型
     * @param isService    是否是后台调用
     * @param locationType 位置类型
     */
    public static boolean hasData(int taskType, boolean isService, String locationType) {
        if (!TaskTools.isOpenTaskSystem()) {
            return false;
        }
        //初始化任务如过还未解析出来规则
        TaskParseManager.getInstance().parseTaskControlMsg();
        boolean hasTask = ITaskManger.getInstance().hasData(taskType, isService, locationType);
        // When nothing is available, today's task data is refreshed so a later call may find
        // tasks; this call still returns false.
        if (!hasTask) {
            //更新今日任务
            TaskDataImpl.getInstance().updateTodayTask();
        }
        if (DLog.isDebug()) {
            DLog.d("task hasTask:" + hasTask + " locationType:" + locationType + " serviceTaskType:" + Constant.taskType);
        }
        return hasTask;
    }

    public static boolean hasData(String taskId) {
        // Availability is checked across all types (type 0, foreground, location "all") before the
        // id lookup, so a known task id still yields false while the system is off or nothing is
        // available.
        if (!hasData(0, false, "all")) {
            return false;
        }
        TaskBean task = TaskDataImpl.getInstance().queryTaskList(taskId);
        if (task == null) {
            return false;
        }

        return true;
    }

    //==============================================================================

    public static void executeTask(Activity activity, String taskId, String type) {
        if (!TaskTools.isOpenTaskSystem()) {
            return;
        }
        OfferModule.executeTask(activity, taskId, type);
    }

    //====================================执行事件======================================

    /**
     * 对外统计的任务的事件
     *
     * @param event  事件类型
     * @param taskId 任务id
     */
    public static void statisticalEvent(TaskEventType event, String taskId) {
        if (!TaskTools.isOpenTaskSystem()) {
            return;
        }
        // Events for ids not in the task list are dropped, and the location is always reported as
        // "all".
        TaskBean taskBean = TaskDataImpl.getInstance().queryTaskList(taskId);
        if (taskBean == null) {
            return;
        }
        if (TaskEventType.CLOSE.equals(event)) {
            TaskStatistics.getInstance().close(taskBean, "all");
        } else if (TaskEventType.SHOW.equals(event)) {
            TaskStatistics.getInstance().singleTaskShow(taskBean, "all");
        }
    }
    //=================================操作任务dialog & full & list===================================================

    /**
     * 显示激励窗口，包括banner&icon
     *
     * @param activity 宿主
     * @param taskType 任务类型
     * @param location 入口名称
     */
    public static void showTaskByDialog(Activity activity, int taskType, String location) {
        // Defaults the style to "popwindow".
        showTaskByDialog(activity, taskType, location, "popwindow");
    }

    public static void showTaskByDialog(Activity activity, int taskType, String location, String style) {
        // Does not check isOpenTaskSystem; the int task type is converted to the manager's string
        // type before showing, and no callback is passed.
        String type = TaskStatisticsManager.getInstance().getTaskType(taskType);
        TaskManager.getInstance().showPopWindow(activity, type, location, style, null);
    }

    /**
     * @param activity 宿主
     * @param taskType 显示
     * @param location 模块名称
     */
    public static void showTaskList(Activity activity, int taskType, String location) {
        // Same type conversion as showTaskByDialog, also without the isOpenTaskSystem check.
        String type = TaskStatisticsManager.getInstance().getTaskType(taskType);
        TaskManager.getInstance().showTaskList(activity, type, location);
    }

    /**
     * 显示激励预存的banner
     *
     * @param height   显示的高
     * @param listener 监听
     */
    public static View getTaskBannerView(int height, TaskViewListener listener) {
        // Uses the activity last recorded by BaseAgent rather than a caller-supplied one.
        Activity activity = BaseAgent.currentActivity;
        return TaskManager.getInstance().showBanner(activity, height, listener);
    }

    public static View getTaskNativeView(TaskViewListener listener) {
        Activity activity = BaseAgent.currentActivity;
        return TaskManager.getInstance().showNative(activity, listener);
    }

    public static void showTaskInterstitialView(String showPos, TaskViewListener listener) {
        Activity activity = BaseAgent.currentActivity;
        // Only the "home" position arms showHomeInter; other positions leave later banner checks
        // unaffected.
        if ("home".equals(showPos)) {
            showHomeInter = true;
        }
        // The flag is set before the manager call, so it stays set whether or not an interstitial
        // actually appears.
        TaskManager.getInstance().showInterstitial(activity, showPos, listener);
    }


    //==========================任务数据检查区==========================================

    public static boolean hasBannerTaskData() {
        // Checks run in a fixed order and the first that applies returns false: native showing,
        // detail page, home interstitial, interstitial task running, banner rule, single task
        // running, task list showing; only when none applies is hasData asked for the "sdk_banner"
        // location.
        if (!TaskTools.isOpenTaskSystem()) {
            return false;
        }

        //当前在显示原生了，banner就不显示了
        if (ITaskManger.getInstance().isShowNativeIng()) {
            if (DLog.isDebug()) {
                DLog.d("task hasTask banner false,showing native");
            }
            return false;
        }

        //广告正在显示详情页
        if (TaskActuatorManager.getInstance().isShowDetailIng()) {
            if (DLog.isDebug()) {
                DLog.d("task hasTask banner false,showIngDetailIng");
            }
            return false;
        }

        // The only check here that changes state: it consumes showHomeInter, so if the native or
        // detail-page check returned first, the flag stays armed for a later call.
        if (showHomeInter) {
            showHomeInter = false;
            if (DLog.isDebug()) {
                DLog.d("task hasTask banner false, showing home interstitial");
            }
            return false;
        }

        //全屏正在执行任务，banner就不出来了
        if (ITaskManger.getInstance().isExecuteInterstitial()) {
            if (DLog.isDebug()) {
                DLog.d("task hasTask banner false, execute interstitial");
            }
            return false;
        }

        //当前开启了规则，开启此任务了
        if (TaskActuatorManager.getInstance().isShowBannerRule()) {
            if (DLog.isDebug()) {
                DLog.d("task hasTask banner false,showing showBannerRule");
            }
            return false;
        }

        // 如果之前开启过此任务，且任务是执行中的，不在显示
        if (TaskActuatorManager.getInstance().isExecuteSingleTask()) {
            if (DLog.isDebug()) {
                DLog.d("task hasTask banner false,executeIng showBannerRule");
            }
            return false;
        }

        // 当前正在显示列表的，也不显示
        if (ITaskManger.getInstance().isShowTaskListIng()) {
            if (DLog.isDebug()) {
                DLog.d("task hasTask banner false,showTaskListIng");
            }
            return false;
        }
        // The task type to query comes from stored show-task data for this slot rather than a
        // fixed value.
        int showLocationType = TaskDataImpl.getInstance().getShowTaskType("sdk_banner");
        boolean hasTask = hasData(showLocationType, false, "sdk_banner");
        if (DLog.isDebug()) {
            DLog.d("task hasTask:" + hasTask + ",locationType banner");
        }
        return hasTask;
    }

    public static boolean hasNativeTaskData() {
        if (!TaskTools.isOpenTaskSystem()) {
            return false;
        }
        // Unlike the banner check, native and interstitial availability skip all showing and
        // executing guards and go straight to hasData.
        int showLocationType = TaskDataImpl.getInstance().getShowTaskType("sdk_native");
        boolean hasTask = hasData(showLocationType, false, "sdk_native");
        if (DLog.isDebug()) {
            DLog.d("task hasTask:" + hasTask + ",locationType:native");
        }
        return hasTask;
    }

    public static boolean hasInterstitialTaskData() {
        if (!TaskTools.isOpenTaskSystem()) {
            return false;
        }
        int showLocationType = TaskDataImpl.getInstance().getShowTaskType("sdk_inter");
        boolean hasTask = hasData(showLocationType, false, "sdk_inter");
        if (DLog.isDebug()) {
            DLog.d("task hasTask:" + hasTask + ",locationType:interstitial");
        }
        return hasTask;
    }

    //=====================任务api====================
    public static void statisticalWindowEvent(String name) {
        TaskStatistics.getInstance().gameWindowEvent(name);
    }

    /**
     * These configuration setters forward straight to the managers without checking
     * isOpenTaskSystem, so values are passed on even while the system is off.
     */
    public static void setCoinUnit(String coinUnit) {
        TaskParseManager.getInstance().setCurrencyUnit(coinUnit);
    }

    public static void setCoinCurrency(float coinCurrency) {
        TaskParseManager.getInstance().setExchange(coinCurrency);
    }

    public static void setOfferNotShowCoins() {
        // Always passes false; this facade offers no call to turn coin display back on.
        ITaskManger.getInstance().setShowCoins(false);
    }

    public static void setRewardsIcon(String iconRes) {
        TaskParseManager.getInstance().setRewardsIcon(iconRes);
    }

    public static void setRewardsCount(int count) {
        TaskParseManager.getInstance().setRewardsCount(count);
    }

    public static void isOpenRemindDialog(boolean open) {
        ITaskManger.getInstance().setOpenDialog(open);
    }

    public static void setRewardsListener(TaskRewardsListener listener) {
        ITaskManger.getInstance().setRewardsListener(listener);
    }

    public static void setTaskActiveListener(TaskActiveListener taskActiveListener) {
        ITaskManger.getInstance().setTaskActiveListener(taskActiveListener);
    }

    public static void setRewards(String name, String desc, String icon, int time, float price) {
        ITaskManger.getInstance().cacheSpecifyRewardsMsg(name, desc, icon, time, price);
    }

    public static void setTaskListHead(String title, String url, String content) {
        ITaskManger.getInstance().setTaskListHead(title, url, content);
    }

    public static void setTaskFinished(String taskId, boolean apk) {
        if (DLog.isDebug()) {
            DLog.d("complete task:" + taskId);
        }
        // Unlike most entry points, completion is forwarded without checking isOpenTaskSystem; the
        // id is logged only in debug.
        ITaskManger.getInstance().completeSelfAppTask(taskId, apk);
    }


    public static void onRestart() {
        if (!TaskTools.isOpenTaskSystem()) {
            return;
        }
        if (DLog.isDebug()) {
            DLog.d("Task_PeiQiPig task share onRestart");
        }
        //执行分享
        if (ITaskManger.getInstance().isExecuteShareTask()) {
            // A share in progress is turned into the share-restart flag: the in-progress flag is
            // dropped and the restart is remembered instead; with no share in progress nothing
            // changes.
            ITaskManger.getInstance().setExecuteShareTask(false);
            ITaskManger.getInstance().setExecuteShareRestart(true);
        }
    }

    //用于宿主，自己调用
    public static void selfOnResume(Activity activity) {
        // Resets every transient flag hasBannerTaskData checks except showHomeInter and the
        // native-showing state, then clears shown dialogs, rechecks experience time, checks
        // rewards for the activity and looks for installed-app tasks, in that order.
        if (!TaskTools.isOpenTaskSystem()) {
            return;
        }
        if (DLog.isDebug()) {
            DLog.d("Task_PeiQiPig task share selfOnResume");
        }
        //如果全屏显示了，正在显示中，不能领取，现在正常resume了，说明没问题
        ITaskManger.getInstance().setExecuteInterstitial(false);
        //如果标志为正在进行分享，就不能领取
        ITaskManger.getInstance().setExecuteShareTask(false);
        //也证明结束了showTask
        TaskShowMsg.getInstance().setShowRewardTask(null);
        //如果之前开启过此任务，且任务是执行中的，不在显示
        TaskActuatorManager.getInstance().setExecuteSingleTask(false);
        //广告显示详情页中
        TaskActuatorManager.getInstance().setShowDetailIng(false);
        //当前开启了规则，开启此任务了
        TaskActuatorManager.getInstance().setShowBannerRule(false);
        // 点击任务列表中，标志位
        ITaskManger.getInstance().setShowTaskListIng(false);
        //清空任务显示的窗口
        TaskManager.getInstance().clearShowDialog();
        //回到游戏检查体验时长,
        TaskCheck.getInstance().checkTaskExperienceTime(false);
        //检测一下任务奖励
        TaskManager.getInstance().rewardsUser(activity);

        TaskCheck.getInstance().checkHasInstallTask();
    }

    /**
     * 清理static 变量
     */
    public static void onDestroy(Context context) {
        if (!TaskTools.isOpenTaskSystem()) {
            return;
        }
        // Listeners are cleared so the managers stop holding host callbacks after exit.
        ITaskManger.getInstance().setTaskActiveListener(null);
        TaskHasManager.getInstance().setOutDelay(false);
        ITaskManger.getInstance().setRewardsListener(null);

        if (!TaskTools.isOpenTaskSystem()) {
            return;
        }

        DLog.d("task onDestroy");
        // Clears the saved show task, as initData does before initTask.
        TaskDataImpl.getInstance().saveShowTask(null);
        TaskHasManager.getInstance().setStartAppTime(0L);
        isInit = false;
    }
}
