/*
 * Runs a web task by opening its content in an embedded web view, falling back to an external
 * browser and then the system browser. executeTask first lets the base actuator try and checks the
 * task, content and activity. checkTask adds the shared commonCheck after the base check.
 */
package com.prirara.lib.task.actuator;

import android.app.Activity;
import android.content.Context;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.utils.DLog;

import java.io.Serializable;

/**
 * 执行web任务
 */

public class TaskWebActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean inDetail) {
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
            DLog.d("Task_PeiQiPig web executeTask, taskId:" + task.getId() + " taskType:" + taskContent.getTaskType());
        }
        dispatchWebTask(activity, taskContent, "web");
        // Returns false after dispatch, as the other actuators do; only the base actuator's
        // handling returns true.
        return false;
    }

    /**
     * Web task execution flow:
     * 1. Try embedded web -> execute web view open
     * 2. Try external browser -> execute browser open
     * 3. Try system browser -> execute system browser open
     */
    private void dispatchWebTask(Activity activity, TaskContentBean content, String sourceTag) {
        // There is no app route and no openTarget call here; the first route that reports success
        // ends dispatch.
        if (executeByWebView(activity, content, sourceTag)) {
            return;
        }
        if (executeByBrowser(activity, content, sourceTag)) {
            return;
        }
        executeBySystemBrowser(activity, content, sourceTag);
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        commonCheck(context);
    }
}
