package com.prirara.lib.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.task.view.WebActivity;
import com.prirara.lib.utils.DLog;

import java.io.Serializable;

/**
 * 执行app 任务
 */
public class TaskAppActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean inDetail) {
        // A true result from the base class means it already handled the task, so none of the
        // app-specific steps run.
        boolean isExecute = super.executeTask(activity, inDetail);
        if (isExecute) {
            return true;
        }
        TaskBean task = getTask();
        if (task == null) {
            return false;
        }
        TaskContentBean taskContent = task.getTaskContent();
        if (taskContent == null || activity == null) {
            return false;
        }
        if (DLog.isDebug()) {
            DLog.d("TaskActuator app executeTask, taskId:" + task.getId() + " taskType:" + taskContent.getTaskType());
        }
        dispatchAppTask(activity, task, taskContent, "app");
        // This is false even after dispatching, so only the base class's own handling reports true
        // to the caller.
        return false;
    }

    /**
     * App task execution flow:
     * 1. Target app already installed -> open it by package (counted as running)
     * 2. Otherwise remember the task as an install task
     * 3. Try deep link -> open the target app by its URI
     * 4. Try app store -> open the app store page
     * 5. Try browser -> open in browser
     * 6. Fall back to the system browser
     */
    private void dispatchAppTask(Activity activity, TaskBean task, TaskContentBean content, String sourceTag) {
        // Being installed and opened counts as running, not as opening the target, and this path
        // skips saving the install task.
        if (tryInstalledApp(activity, content, sourceTag)) {
            TaskStatistics.getInstance().running(task);
            return;
        }
        // Saved before any launch attempt, so the task stays recorded as an install task even when
        // every later step fails.
        TaskDataImpl.getInstance().saveInstallTask(task);
        if (tryDeepLink(activity, task, content, sourceTag)) {
            TaskStatistics.getInstance().openTarget(task);
            return;
        }
        if (tryAppStore(activity, task, content, sourceTag)) {
            TaskStatistics.getInstance().openTarget(task);
            return;
        }
        // Browser opens record no openTarget statistic here, unlike the deep link and app store
        // paths.
        if (executeByBrowser(activity, content, sourceTag)) {
            return;
        }
        executeBySystemBrowser(activity, content, sourceTag);
    }

    /**
     * Opens the target app by package if it is installed and the task is not a self-app task.
     */
    private boolean tryInstalledApp(Activity activity, TaskContentBean content, String sourceTag) {
        String targetPkg = content.getTargetId();
        // When the current app itself is the target, this returns false even if it is installed,
        // so the flow goes on to the install paths.
        if (!TaskTools.isInstall(targetPkg) || isSelfAppTask(activity)) {
            return false;
        }
        return executeAppByPkg(activity, targetPkg, sourceTag);
    }

    /**
     * Checks whether the current app itself is the task's target for a native detail task;
     * if so, a hosting WebActivity is closed.
     */
    private boolean isSelfAppTask(Activity activity) {
        TaskBean task = getTask();
        if (task == null || AppStart.mApp == null) {
            return false;
        }
        TaskBranchBean currentTaskBranch = TaskTools.getCurrentTaskBranch(task);
        if (currentTaskBranch == null) {
            return false;
        }
        if (!currentTaskBranch.isVerificationByApp()) {
            return false;
        }
        String currentPackageName = AppStart.mApp.getPackageName();
        String taskPackageName = TaskTools.getTaskPkg(getTask());
        // An empty host package name never matches, so a missing package name means this is not a
        // self-app task.
        if (TextUtils.isEmpty(currentPackageName) || !currentPackageName.equals(taskPackageName)) {
            return false;
        }
        if (!"sdk_native".equals(task.getShowLocationType())) {
            return false;
        }
        if (!currentTaskBranch.isShowDetail()) {
            return false;
        }
        try {
            // Only a hosting WebActivity is closed; any other activity is left open, but the
            // method still returns true.
            if (activity != null && activity instanceof WebActivity) {
                activity.finish();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Try opening the target app via deep link URI.
     */
    private boolean tryDeepLink(Activity activity, TaskBean task, TaskContentBean content, String sourceTag) {
        // The deep link uses the target package name field, which is separate from the target id
        // checked in tryInstalledApp.
        String targetPkg = content.getTargetPkgName();
        if (!TaskTools.isInstall(targetPkg)) {
            return false;
        }
        String uriStr = TaskTools.linkAppUri(activity, content, content.getUri(), false);
        Uri uri = null;
        try {
            uri = Uri.parse(uriStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse failures are only logged, so a null URI here just moves the flow on to the next
        // step.
        if (uri == null) {
            return false;
        }
        return openByUriOrPackage(activity, task, uri, targetPkg, sourceTag);
    }

    /**
     * Try opening the app store page for the target app.
     */
    private boolean tryAppStore(Activity activity, TaskBean task, TaskContentBean content, String sourceTag) {
        String appStorePackageName = content.getAppStore();
        if (!TaskTools.isInstall(appStorePackageName)) {
            return false;
        }
        // The final true argument marks this as an app store link, unlike the deep link call.
        String appStoreUriStr = TaskTools.linkAppUri(activity, content, content.getAppStoreUri(), true);
        Uri appStoreUri = null;
        try {
            appStoreUri = Uri.parse(appStoreUriStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appStoreUri == null) {
            return false;
        }
        return openByUriOrPackage(activity, task, appStoreUri, appStorePackageName, sourceTag);
    }

    /**
     * Choose how to open by URI or package name, depending on whether it is the Google Play search feature.
     */
    private boolean openByUriOrPackage(Activity activity, TaskBean task, Uri uri, String packageName, String sourceTag) {
        TaskContentBean currentTaskContent = task.getTaskContent();
        // For the Play search feature the URI is ignored and the package is opened directly.
        if ("googleplay_search".equals(currentTaskContent.getTargetFeature())) {
            return executeAppByPkg(activity, packageName, sourceTag);
        }
        return executeAppByPkgUri(activity, uri, packageName, sourceTag);
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        TaskBean task = getTask();
        if (task == null) {
            return;
        }
        // If this check returns true, checkTargetApp is skipped.
        if (checkHeightVersion()) {
            return;
        }
        checkTargetApp(context);
    }
}
