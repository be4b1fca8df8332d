/*
 * Runs a shopping task once the base actuator declines it, opening the content in the installed
 * shopping app by package and URI. Otherwise it uses an embedded web view, then an external
 * browser, then the system browser. executeTask validates the task, content and activity, and
 * dispatchShopTask tries the routes in that order, stopping at the first success. checkTask adds
 * commonCheck after the base check.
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
 * 执行购物任务
 */

public class TaskShopActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean inDetail) {
        boolean isExecute = super.executeTask(activity, inDetail);
        if (isExecute) {
            // True from the base actuator means it already ran the task, so no shop route is
            // tried.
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
            DLog.d("Task_PeiQiPig shop executeTask, taskId:" + task.getId() + " taskType:" + taskContent.getTaskType());
        }
        dispatchShopTask(activity, taskContent, "shop");
        return false;
    }

    /**
     * Shop task execution flow:
     * 1. Try opening the shopping app -> execute target app open
     * 2. Try embedded web -> execute web view open
     * 3. Try external browser -> execute browser open
     * 4. Try system browser -> execute system browser open
     */
    private void dispatchShopTask(Activity activity, TaskContentBean content, String sourceTag) {
        if (tryOpenShopApp(activity, content, sourceTag)) {
            // Reads the task again through getTask(), which executeTask has already checked is
            // non-null; only the app route records openTarget here.
            TaskStatistics.getInstance().openTarget(getTask());
            return;
        }
        // Unlike read and follow tasks, shop tasks try the in-app web view before any browser.
        if (executeByWebView(activity, content, sourceTag)) {
            return;
        }
        if (executeByBrowser(activity, content, sourceTag)) {
            return;
        }
        executeBySystemBrowser(activity, content, sourceTag);
    }

    /**
     * Try opening the installed shopping app by its URI.
     */
    private boolean tryOpenShopApp(Activity activity, TaskContentBean content, String sourceTag) {
        String targetPkg = content.getTargetPkgName();
        // With the app missing, no URI is built and the web view route runs next.
        if (!TaskTools.isInstall(targetPkg)) {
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
        return executeAppByPkgUri(activity, uri, targetPkg, sourceTag);
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        commonCheck(context);
    }
}
