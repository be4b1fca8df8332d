/*
 * Runs a follow task once the base actuator declines it. It opens the task in the installed target
 * app when possible, otherwise through the browser and finally the system browser. executeTask
 * checks the task, its content and the activity, then hands off to dispatchFollowTask, which tries
 * each route in order and stops at the first success. checkTask runs the base check followed by
 * the shared commonCheck.
 */
package com.prirara.lib.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

import java.io.Serializable;

/**
 * 执行关注任务
 */

public class TaskFollowActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean inDetail) {
        if (DLog.isDebug()) {
            DLog.d("TaskActuator follow executeTask");
        }
        boolean isExecute = super.executeTask(activity, inDetail);
        // A true result from the base actuator means it already handled the task, so none of the
        // follow routes run.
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
            DLog.d("TaskActuator follow executeTask, taskId:" + task.getId() + " taskType:" + taskContent.getTaskType());
        }
        dispatchFollowTask(activity, task, taskContent, "follow");
        // Returns false even after dispatching, so callers only see true when the base actuator
        // took the task.
        return false;
    }

    /**
     * Follow task execution flow:
     * 1. Try opening the target app -> execute target app action
     * 2. Try browser -> execute browser open
     * 3. Fall back to the system browser
     */
    private void dispatchFollowTask(Activity activity, TaskBean task, TaskContentBean content, String sourceTag) {
        if (tryOpenFollowTarget(activity, content, sourceTag)) {
            // Only the app route records openTarget here; the browser routes return without it.
            TaskStatistics.getInstance().openTarget(task);
            return;
        }
        if (executeByBrowser(activity, content, sourceTag)) {
            return;
        }
        executeBySystemBrowser(activity, content, sourceTag);
    }

    /**
     * Try opening the follow target in the installed app: by package when no URI or web URL is given,
     * by component name for WeChat features, otherwise by package and URI.
     */
    private boolean tryOpenFollowTarget(Activity activity, TaskContentBean content, String sourceTag) {
        String targetPkg = content.getTargetPkgName();
        if (!TaskTools.isInstall(targetPkg)) {
            return false;
        }
        String targetFeature = content.getTargetFeature();
        // An installed app with no target feature is not opened at all, so the task moves on to
        // the browser routes.
        if (TextUtils.isEmpty(targetFeature)) {
            return false;
        }
        // Either a URI or a web URL is enough to take this branch, but the URI passed to
        // linkAppUri is always content.getUri().
        if (!TextUtils.isEmpty(content.getUri()) || !TextUtils.isEmpty(content.getWebUrl())) {
            String uriStr = TaskTools.linkAppUri(activity, content, content.getUri(), false);
            Uri uri = null;
            try {
                uri = Uri.parse(uriStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri == null) {
                return false;
            }
            // A case-sensitive substring test: a feature such as wechat_article is launched by
            // component name, and any other feature uses package plus URI.
            if (targetFeature.contains("wechat")) {
                return executeAppByComponentName(activity, uri, targetPkg, sourceTag);
            }
            return executeAppByPkgUri(activity, uri, targetPkg, sourceTag);
        }
        return executeAppByPkg(activity, targetPkg, sourceTag);
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        commonCheck(context);
    }
}
