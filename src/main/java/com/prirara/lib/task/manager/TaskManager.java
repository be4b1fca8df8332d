/*
 * Singleton that the host calls to put tasks on screen and to settle them. showNative and
 * showBanner build a web view from the actuator saved for their place, showInterstitial and
 * showPopWindow open a TaskPopWindow, and showTaskList starts WebActivity for the list. Only one
 * pop window is kept, in showDialog, and each new window first closes the last through
 * clearShowDialog. completeTask saves a task as complete, and rewardsUser later pays what the data
 * layer holds for completed tasks and then deletes it, so a reward reaches the host only after
 * both calls.
 */
package com.prirara.lib.task.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirara.lib.R;
import com.prirara.lib.plugin.TaskActiveListener;
import com.prirara.lib.task.TaskRewardsListener;
import com.prirara.lib.task.TaskViewListener;
import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.actuator.TaskActuatorFactory;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.presenter.TaskPresenterImpl;
import com.prirara.lib.task.presenter.TaskShow;
import com.prirara.lib.task.presenter.TaskWebActivityImpl;
import com.prirara.lib.task.util.TaskState;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.task.view.TaskPopWindow;
import com.prirara.lib.task.view.TaskShowMsg;
import com.prirara.lib.task.view.WebActivity;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the tasks (offer wall, pop window, banner, native view, interstitial), completes them and
 * pays their rewards.
 */
public class TaskManager implements TaskShow {

    /**
     * Created with the class; every caller shares this one object and its showDialog.
     */
    private static final TaskManager instance = new TaskManager();

    /**
     * The pop window last opened, or null; showPopWindow replaces it and clearShowDialog empties
     * it.
     */
    private TaskPopWindow showDialog;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return instance;
    }

    @Override
    public View showNative(Activity activity, TaskViewListener listener) {
        View view = showTaskView(activity, "sdk_native", "native", ViewGroup.LayoutParams.WRAP_CONTENT, listener);
        // A null view, meaning the system is off, there is no activity or no task, sets the flag
        // to false.
        ITaskManger.getInstance().setShowNativeIng(view != null);
        return view;
    }

    @Override
    public View showBanner(Activity activity, int bannerSize, TaskViewListener listener) {
        // The banner size is in dp and becomes the view's pixel height; the native view wraps its
        // content instead.
        return showTaskView(activity, "sdk_banner", "banner", DeviceUtil.dip2px(activity, bannerSize), listener);
    }

    /**
     * A web view with the place's template, when a task is ready for that place.
     */
    private View showTaskView(Activity activity, String location, String templateName, int height, TaskViewListener listener) {
        // Callers get null here and must handle a missing view.
        if (!TaskTools.isOpenTaskSystem() || activity == null) {
            return null;
        }
        // Asks the presenter to preload before the actuator for this place is looked up.
        TaskPresenterImpl.getInstance().preloadTask(true);
        // The actuator saved for this place, as TaskPresenterManager.preloadTask saves one for
        // sdk_banner, sdk_native and sdk_inter; none means nothing to show.
        TaskActuator actuator = TaskDataImpl.getInstance().queryActuatorTask(location);
        if (actuator == null) {
            return null;
        }
        WebView webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // No title for an embedded view, so false and a null title view.
        TaskWebActivityImpl.getInstance().initWebView(activity, webView, false, null);
        TaskWebActivityImpl.getInstance().registerJsModule();
        // templateName is native or banner here and picks the page the view loads.
        TaskPresenterImpl.getInstance().showTask(webView, templateName, false);
        // The show is counted against the preloaded task and this place.
        TaskStatistics.getInstance().singleTaskShow(actuator.getTask(), location);
        if (listener != null) {
            // onShow fires once the view is built, before the host attaches it.
            listener.onShow();
        }
        return webView;
    }

    @Override
    public void showInterstitial(Activity activity, String location, TaskViewListener listener) {
        // Turns the type stored for the interstitial place into the taskType the loader matches.
        String taskType = TaskStatisticsManager.getInstance().getTaskType(TaskDataImpl.getInstance().getShowTaskType("sdk_inter"));
        // The host's location becomes the enterType; the place is always sdk_inter and no task is
        // passed, so one is loaded.
        showPopWindow(activity, taskType, "sdk_inter", location, null);
        // onShow is skipped while showDialog is null, as when no window was opened or the last was
        // cleared.
        if (listener != null && showDialog != null) {
            listener.onShow();
        }
    }

    /**
     * The offer wall: WebActivity with the template's list page.
     */
    @Override
    public void showTaskList(Activity activity, String taskType, String location) {
        if (!TaskTools.isOpenTaskSystem() || activity == null) {
            return;
        }
        // Today's list is refreshed before the list page opens.
        TaskDataImpl.getInstance().updateTodayTask();
        // Type, entrance and the showing flag go to ITaskManger; the intent carries only the list
        // flag and the list location.
        ITaskManger.getInstance().setShowTaskListType(taskType);
        ITaskManger.getInstance().setShowTaskListEnterType(location);
        ITaskManger.getInstance().setShowTaskListIng(true);
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("taskListKey", true);
        intent.putExtra("locationTypeKey", "list");
        activity.startActivity(intent);
    }

    /**
     * A task of that type for that location in a pop window; enterType names who asked for it.
     */
    @Override
    public void showPopWindow(Activity activity, String taskType, String location, String enterType, TaskBean task) {
        if (!TaskTools.isOpenTaskSystem() || activity == null) {
            return;
        }
        // A task passed in is shown as it is; without one, today's list is refreshed and the
        // presenter loads one task of that type for that place.
        if (task == null) {
            TaskDataImpl.getInstance().updateTodayTask();
            task = (TaskBean) TaskPresenterImpl.getInstance().loadTask(false, taskType, location);
        }
        TaskActuator actuator = TaskActuatorFactory.getTaskActuator(task);
        // With no actuator the method returns before clearShowDialog, so the old window stays
        // open.
        if (actuator == null) {
            return;
        }
        // The old window closes only once a new one is certain to open.
        clearShowDialog();
        // Place and entrance are written onto the task before the actuator takes it.
        task.setShowLocationType(location);
        task.setEnterType(enterType);
        // A task from the banner place opens as a pop window and turns on the banner rule.
        if ("sdk_banner".equals(location)) {
            task.setBannerPopWindow(true);
            TaskActuatorManager.getInstance().setShowBannerRule(true);
        }
        if ("sdk_inter".equals(location)) {
            ITaskManger.getInstance().setShowIntersPop(true);
        }
        actuator.setTask(task);
        // closeShowDialog reads this place to decide whether an interstitial's window stays.
        ITaskManger.getInstance().setShowPopWindowLocationType(location);
        showDialog = new TaskPopWindow(activity, R.style.magic_task_wrap_dialog, task, actuator);
        showDialog.showTask();
    }

    /**
     * Pays what the completed tasks earned, once, to the host's listeners, then shows the reward.
     */
    @Override
    public void rewardsUser(Activity activity) {
        TaskRewardsListener rewardsListener = ITaskManger.getInstance().getRewardsListener();
        TaskActiveListener activeListener = ITaskManger.getInstance().getTaskActiveListener();
        HashMap<String, Integer> rewards = TaskDataImpl.getInstance().queryCompleteTaskRewardsMsg();
        // With no rewards or no listener nothing is paid and nothing deleted, so rewards wait for
        // a later call with a listener set.
        if (rewards == null || rewards.isEmpty() || (rewardsListener == null && activeListener == null)) {
            return;
        }
        // A host currency unit replaces each reward's own key as the name sent to the rewards
        // listener.
        String currencyUnit = TaskParseManager.getInstance().getCurrencyUnit();
        for (Map.Entry<String, Integer> reward : rewards.entrySet()) {
            if (DLog.isDebug()) {
                DLog.d("task rewards " + reward.getKey() + ":" + reward.getValue());
            }
            if (rewardsListener != null) {
                // With no unit and an entry coin:50 the listener gets coin and 50; with the unit
                // gem it gets gem and 50.
                rewardsListener.onReward(activity, currencyUnit == null ? reward.getKey() : currencyUnit, reward.getValue());
            }
            if (activeListener != null) {
                // The active listener gets only the amount.
                activeListener.onReward(activity, reward.getValue());
            }
        }
        // Each completed task is counted as rewarded and marked for the reward message.
        ArrayList<TaskBean> completeTasks = TaskDataImpl.getInstance().queryCompleteTask();
        if (completeTasks != null) {
            for (TaskBean task : completeTasks) {
                TaskStatistics.getInstance().rewards(task);
                TaskShowMsg.getInstance().setShowRewardTask(task);
            }
        }
        // Deleted only after paying, so the next call does not pay the same rewards again.
        TaskDataImpl.getInstance().deleteCompleteTaskRewardsMsg();
        TaskDataImpl.getInstance().deleteCompleteTask();
        // The message comes last, after the tasks it shows were set.
        TaskShowMsg.getInstance().showRewardsMsg(activity);
    }

    /**
     * Done once: the task is complete today and its reward waits for rewardsUser.
     */
    @Override
    public void completeTask(TaskBean task) {
        TaskDataImpl data = TaskDataImpl.getInstance();
        // A null task, a task already complete, or a complete copy of it in today's list returns
        // early, so a second call saves and counts nothing.
        if (task == null || TaskTools.isCompleteTask(task) || TaskTools.isCompleteTask(data.queryTask(data.queryTodayTask(), task.getId()))) {
            return;
        }
        // State and time are set first so every store below gets the complete copy.
        task.setTaskState(TaskState.COMPLETE);
        task.setCompleteTime(System.currentTimeMillis());
        data.updateTodayTask(task);
        data.updateShowTask(task);
        data.saveExecuteTask(task);
        data.saveCompleteTask(task);
        TaskStatistics.getInstance().complete(task);
        TaskShowMsg.getInstance().setShowRewardTask(task);
    }

    /**
     * Closes the pop window; a window's own dismiss comes back here.
     */
    public void clearShowDialog() {
        // The field is emptied before dismiss, so a dismiss that calls back here finds null and
        // stops.
        TaskPopWindow dialog = showDialog;
        showDialog = null;
        if (dialog == null) {
            return;
        }
        // A shown window is dismissed; one not showing is only recycled.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.recycle();
        }
    }

    /**
     * Closes the pop window of that task once its detail page or its interstitial takes over;
     * keepInterstitial leaves an interstitial's own window open.
     */
    public void closeShowDialog(TaskBean task, boolean keepInterstitial) {
        // With keepInterstitial and the last window opened for sdk_inter, the window stays open.
        if (showDialog == null || (keepInterstitial && "sdk_inter".equals(ITaskManger.getInstance().getShowPopWindowLocationType()))) {
            return;
        }
        clearShowDialog();
    }

    /**
     * The "AD" mark over a task: type 0 over a full page, 1 over a window of fixed size.
     */
    public View getAdLabel(Context context, int type) {
        TextView label = new TextView(context);
        label.setText("AD");
        // Size is in sp: 12 over a full page, 10 for any other type.
        label.setTextSize(type == 0 ? 12 : 10);
        label.setTextColor(Color.WHITE);
        // White text on black with alpha 0x99, about 60% opaque.
        label.setBackgroundColor(0x99000000);
        // 3 dp of padding left and right, none above or below.
        int padding = DeviceUtil.dip2px(context, 3);
        label.setPadding(padding, 0, padding, 0);
        // Sits in the top start corner of a FrameLayout parent.
        label.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        return label;
    }

    /**
     * The task pages keep the orientation they open in.
     */
    public void stableScreen(Activity activity) {
        // Locks to the orientation isPortrait reports now, so the page does not rotate.
        activity.setRequestedOrientation(TaskTools.isPortrait(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
