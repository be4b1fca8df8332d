/*
 * Base class for running one task: it holds the TaskBean and drives the shared start sequence in
 * executeTask, either opening a detail page or marking the task running, saving it and recording
 * statistics. It offers package-private helpers for subclasses to open an app by package, URI or
 * component, a browser or a WebView, and check helpers that complete the task when its target app
 * or browser is in the foreground. setTask must be called first, since most methods return false
 * or do nothing while the task is null.
 */
package com.prirara.lib.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskActuatorManager;
import com.prirara.lib.task.manager.TaskManager;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.presenter.TaskActuatorImpl;
import com.prirara.lib.task.presenter.TaskCheck;
import com.prirara.lib.task.presenter.TaskPresenterImpl;
import com.prirara.lib.task.util.TaskState;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

import java.io.Serializable;

public abstract class TaskActuator implements Serializable {
    static final String TAG = "TaskActuator";

    /**
     * The task being run; null until setTask, and read by every helper.
     */
    private TaskBean task;

    /**
     * 执行任务类型
     *
     * @param activity activity
     * @param inDetail 是否显示任务详情页
     */
    public boolean executeTask(Activity activity, boolean inDetail) {
        // Returns true when work ends here (detail page shown, or task already completed or
        // closed) and false after the task was actually started; markTaskListExecute stays true on
        // both true paths and is reset to false only on the started path.
        if (task == null) {
            return false;
        }
        if (DLog.isDebug()) {
            DLog.d("Task_PeiQiPig executeTask, showLocationType:" + task.getShowLocationType() + " enterType:" + task.getEnterType());
        }

        //设置成点击任务
        TaskActuatorManager.getInstance().markTaskListExecute(task, true);

        //如果需要显示详情，就显示详情页
        if (inDetail) {
            TaskDataImpl taskData = TaskDataImpl.getInstance();
            // When the detail page opens, a banner popup stays open and any other popup is closed;
            // the task itself is not started yet.
            if (showTaskDetailPage(activity, task, taskData)) {
                //不是banner弹窗时关闭显示的窗口
                if (!task.isBannerPopWindow()) {
                    TaskManager.getInstance().closeShowDialog(task, false);
                }
                return true;
            }
        }

        //点击了，上边返回false走下面
        TaskManager.getInstance().clearShowDialog();

        String showLocationType = task.getShowLocationType();

        // Only interstitial-location tasks raise this flag; selfOnResume clears it again.
        if ("sdk_inter".equals(task.getShowLocationType())) {
            //全屏任务标志位
            ITaskManger.getInstance().setExecuteInterstitial(true);
        }
        //如果之前完成了、关闭了
        if (TaskTools.isCompleteOrCloseTask(task)) {
            if (DLog.isDebug()) {
                DLog.d(TAG + " task is complete");
            }
            //预加载任务
            TaskPresenterImpl.getInstance().preloadTask(false);
            // A completed or closed task is not restarted, but preloading still runs and true is
            // returned, as for a shown detail page.
            return true;
        }
        // The task is marked running and timed before it is saved as the executing task and cached
        // for the UI, so those saved copies carry the new state and start time.
        updateTask(task);
        //保存单独任务
        TaskDataImpl.getInstance().saveExecuteTask(task);
        //保存本地，界面只是从缓存中获取
        TaskActuatorImpl.getInstance().updateTaskActuator(task, showLocationType);
        //开始任务
        TaskStatistics.getInstance().start(task);
        //预加载任务
        TaskPresenterImpl.getInstance().preloadTask(false);

        TaskActuatorManager.getInstance().markTaskListExecute(task, false);

        if (DLog.isDebug()) {
            DLog.d(TAG + "start execute task, locationType:" + showLocationType + " startTime:" + task.getStartTaskTime());
        }
        return false;
    }

    private void updateTask(TaskBean task) {
        if (task == null) {
            return;
        }
        // Start time is set now for every task except an app task whose app is not installed on
        // SDK below 26, which keeps its previous time; e.g. on SDK 25 an uninstalled app task
        // becomes RUNNING without a new start time.
        if (TaskTools.isAppTask(task)) {
            if (TaskTools.isInstall(task)) {
                task.setStartTaskTime(System.currentTimeMillis());
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    task.setStartTaskTime(System.currentTimeMillis());
                }
            }
        } else {
            task.setStartTaskTime(System.currentTimeMillis());
        }

        task.setTaskState(TaskState.RUNNING);
        TaskDataImpl.getInstance().updateTodayTask(task);

        TaskCheck.getInstance().markTaskExecute(task);
    }

    private boolean showTaskDetailPage(Activity activity, TaskBean task, TaskDataImpl taskData) {
        if (task == null) {
            return false;
        }
        //替换当前分支
        TaskBranchBean branch = TaskTools.getCurrentTaskBranch(task);
        // The manager's result is returned as is, so false lets executeTask fall through and start
        // the task directly.
        return TaskActuatorManager.getInstance().showTaskDetailPage(activity, task, branch, taskData);
    }

    boolean executeAppByPkg(Activity activity, String pkg, String locationType) {
        if (DLog.isDebug()) {
            DLog.d(TAG + " executeAppByPkg taskId:" + task.getId() + " pkg:" + pkg + " taskType:" + locationType);
        }
        if (activity == null) {
            return false;
        }
        PackageManager manager = activity.getPackageManager();
        if (manager == null) {
            return false;
        }
        // Any exception from starting this intent, including when the package has no launch
        // intent, is logged and turns into false.
        Intent intent = manager.getLaunchIntentForPackage(pkg);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            DLog.e(e);
            return false;
        }
    }

    boolean executeAppByPkgUri(Activity activity, Uri uri, String pkg, String locationType) {
        if (task != null) {
            // Both URI-based launchers delegate to TaskActuatorManager with the held task and
            // return false without one.
            return TaskActuatorManager.getInstance().executeAppByPkgUri(activity, task, uri, pkg, locationType);
        }
        return false;
    }

    boolean executeAppByComponentName(Activity activity, Uri uri, String pkg, String locationType) {
        if (task != null) {
            return TaskActuatorManager.getInstance().executeAppByComponentName(activity, task, uri, pkg, locationType);
        } else {
            return false;
        }
    }

    boolean executeByBrowser(Activity activity, TaskContentBean content, String locationType) {
        if (content == null) {
            return false;
        }
        String pkg = content.getBrowser();
        if (DLog.isDebug()) {
            DLog.d(TaskActuator.TAG + "browser name:" + pkg);
        }
        // The web URL goes through linkAppUri before parsing; a parse or launch exception counts
        // as failure, and the browser-open statistic is recorded only on success.
        String url = TaskTools.linkAppUri(activity, content, content.getWebUrl(), false);
        //跳转调用
        boolean suc;
        try {
            Uri uri = Uri.parse(url);
            suc = TaskActuatorManager.getInstance().executeByBrowser(activity, task, uri, pkg, locationType);
        } catch (Exception e) {
            e.printStackTrace();
            suc = false;
        }
        if (suc) {
            TaskStatistics.getInstance().openBrowser(task);
            return true;
        } else {
            return false;
        }
    }

    void executeBySystemBrowser(Activity activity, TaskContentBean content, String locationType) {
        if (content == null) {
            return;
        }

        if (task == null) {
            return;
        }
        String url = TaskTools.linkAppUri(activity, content, content.getWebUrl(), false);
        Uri uri;
        try {
            // A URL that fails to parse does not stop the launch; a null uri is passed on instead.
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }

        String pkg = TaskTools.getSystemBrowPkg(activity);
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        //用系统浏览器打开
        try {
            if (!TaskActuatorManager.getInstance().executeAppByComponentName(activity, task, uri, pkg, locationType)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The browser package is stored on the task so checkBrowser can later test whether that
        // browser is in the foreground, and the task is saved and cached again with it.
        task.setOpenBrowserPkg(pkg);
        TaskStatistics.getInstance().openSystemBrowser(task);
        //保存单独任务
        TaskDataImpl.getInstance().saveExecuteTask(task);
        //保存本地，界面只是从缓存中获取
        TaskActuatorImpl.getInstance().updateTaskActuator(task, task.getShowLocationType());
    }


    boolean executeByWebView(Activity activity, TaskContentBean content, String locationType) {
        return TaskActuatorManager.getInstance().executeByWebView(activity, task, content, locationType);
    }

    public TaskBean getTask() {
        // Only logs in debug builds when the task is missing; callers still receive null.
        if (task == null) {
            if (DLog.isDebug()) {
                DLog.d(TAG + " task is null");
            }
        }
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    //==============================检测方法============================================

    boolean checkHeightVersion() {
        // True above API 23, where commonCheck stops before any foreground check.
        return Build.VERSION.SDK_INT > 23;
    }

    void checkTargetApp(Context context) {
        if (context == null) {
            return;
        }
        // Completes the task only when its app is installed, in the foreground and not verified by
        // the app itself; otherwise nothing is done here.
        if (TaskTools.isInstall(task)) {
            boolean fore = TaskTools.isAppOnForeground(context, TaskTools.getTaskPkg(task));
            if (fore) {
                if (TaskTools.isVerificationByApp(task)) {

                } else {
                    TaskManager.getInstance().completeTask(getTask());
                }
            }
        }
    }

    private boolean checkBrowser(Context context, TaskBean task) {
        if (task == null) {
            return false;
        }
        String pkgName = task.getOpenBrowserPkg();
        if (DLog.isDebug()) {
            DLog.d("check browser pkgName:" + pkgName);
        }
        boolean fore = TaskTools.isAppOnForeground(context, pkgName);
        // Returns true whenever the recorded browser is in the foreground, whether or not it
        // completed the task, so commonCheck then skips the target-app check.
        if (fore) {
            if (TaskTools.isVerificationByApp(task)) {

            } else {
                TaskManager.getInstance().completeTask(task);
            }
            return true;
        } else {
            return false;
        }
    }

    void commonCheck(Context context) {
        // Runs only at API 23 or below, checking the browser first and the target app only when
        // the browser is not in the foreground.
        if (task != null) {
            if (checkHeightVersion()) {
                return;
            }
            //检查浏览器是否在前台
            if (checkBrowser(context, task)) {
                return;
            }
            //检查目标app是否在前台
            checkTargetApp(context);
        }

    }

    /**
     * Empty by default; subclasses can override it to run their own completion check.
     */
    public void checkTask(Context context) {
    }
}
