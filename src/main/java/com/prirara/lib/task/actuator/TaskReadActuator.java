/*
 * Runs a read task once the base actuator declines it, opening the content in the installed target
 * app by package and URI, otherwise in the browser and then the system browser. executeTask checks
 * the task, content and activity before dispatchReadTask tries these routes in order and stops at
 * the first that succeeds. checkTask adds the shared commonCheck after the base check.
 */
package com.prirara.lib.task.actuator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

import java.io.Serializable;

/**
 * 执行阅读任务
 */

public class TaskReadActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean inDetail) {
        boolean isExecute = super.executeTask(activity, inDetail);
        if (isExecute) {
            // The base actuator already handled the task, so the read routes are skipped.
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
            DLog.d("TaskActuator read executeTask, taskId:" + task.getId() + " taskType:" + taskContent.getTaskType());
        }
        dispatchReadTask(activity, task, taskContent, "read");
        return false;
    }

    /**
     * Read task execution flow:
     * 1. Try opening the reading app -> execute app read
     * 2. Try browser -> execute browser reading
     * 3. Fall back to the system browser
     */
    private void dispatchReadTask(Activity activity, TaskBean task, TaskContentBean content, String sourceTag) {
        if (tryOpenReadTarget(activity, content, sourceTag)) {
            // Statistics are recorded here only for the app route.
            TaskStatistics.getInstance().openTarget(task);
            return;
        }
        if (executeByBrowser(activity, content, sourceTag)) {
            return;
        }
        executeBySystemBrowser(activity, content, sourceTag);
    }

    /**
     * Try opening the read target in the installed target app by its URI.
     */
    private boolean tryOpenReadTarget(Activity activity, TaskContentBean content, String sourceTag) {
        String targetPkg = content.getTargetPkgName();
        if (!TaskTools.isInstall(targetPkg)) {
            // Without the target app installed, no URI is built and the browser routes take over.
            return false;
        }
        String uriStr = TaskTools.linkAppUri(activity, content, content.getUri(), false);
        Uri uri = null;
        try {
            uri = Uri.parse(uriStr);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return false;
        }
        // A false result here moves dispatch on to executeByBrowser.
        return executeAppByPkgUri(activity, uri, targetPkg, sourceTag);
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        commonCheck(context);
    }
}
