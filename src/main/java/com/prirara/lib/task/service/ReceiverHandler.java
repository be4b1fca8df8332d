/*
 * Handles the broadcasts TaskReceiver forwards: package installs and task-completion intents. Both
 * paths compare the intent with the single executing task stored in TaskDataImpl. An install whose
 * data string contains that task's package goes to TaskCheckInstall. A completion whose taskId
 * equals the executing task's id clears its statistic flag and, if the app verifies the task,
 * completes it through TaskManager. Intents with no action or another action are ignored.
 */
package com.prirara.lib.task.service;

import android.content.Intent;
import android.text.TextUtils;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.manager.TaskManager;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.presenter.TaskCheckInstall;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

public class ReceiverHandler {

    private static final ReceiverHandler instance = new ReceiverHandler();

    public static ReceiverHandler getInstance() {
        return instance;
    }


    public void onReceive(Intent intent) {

        if (intent == null) return;
        final String action = intent.getAction();
        if (DLog.isDebug())
            DLog.d("kai_TaskReceiver task receiver action:" + action);
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED://安装
                    handlePackageAdded(intent);
                    break;
                case "com.prirara.lib.task.action.COMPLETE_TASK":
                    handleCompleteTask(intent);
                    break;

                default:
                    break;
            }
        }
    }


    //完成任务
    private void handleCompleteTask(Intent intent) {
        String taskId = intent.getStringExtra("taskId");
        if (DLog.isDebug())
            DLog.d("complete taskId:" + taskId);
        // A missing or empty id ends here, before the executing task is queried.
        if (TextUtils.isEmpty(taskId)) return;
        final TaskBean executeTask = getExecuteTask();
        if (executeTask == null) return;
        final String taskBeanId = executeTask.getId();
        // Called on taskId, which is known non-empty, so a null id on the stored task is simply a
        // mismatch.
        if (taskId.equals(taskBeanId)) {
            // The flag is cleared for every matching id, even when the verification below fails
            // and the task is not completed.
            executeTask.setStatisticRunning(false);
            //是否通过本app验证
            if (TaskTools.isVerificationByApp(executeTask)) {
                TaskManager.getInstance().completeTask(executeTask);
            }
        }
    }

    private TaskBean getExecuteTask() {
        return TaskDataImpl.getInstance().queryExecuteTask();
    }


    private void handlePackageAdded(Intent intent) {
        // For an install broadcast this is a package URI such as "package:com.example.app", which
        // is why the match below uses contains rather than equals.
        final String installPackage = intent.getDataString();

        if (!TextUtils.isEmpty(installPackage)) {
            //用来对比是不是同一个target,看看是不是要领取奖励了
            TaskBean executeTask = getExecuteTask();
            // executeTask may be null here and is passed on as is; the check below runs only if a
            // non-empty package comes back.
            String targetPackage = TaskTools.getTaskPkg(executeTask);
            if (DLog.isDebug()) {
                DLog.d("task targetId:" + targetPackage + " install pkgName:" + installPackage);
            }
            // contains is a substring test, so a target of "com.example.app" also matches
            // "package:com.example.app.pro".
            if (!TextUtils.isEmpty(targetPackage) && installPackage.contains(targetPackage)) {
                //检查是否安装
                TaskCheckInstall.getInstance().checkAppInstall(executeTask,targetPackage);
            }
        }

    }

}
