/*
 * Completes an app task once its app is on the device; TaskCheck.checkHasInstallTask hands it the
 * saved install task and that task's package. A missing task, a completed task or an uninstalled
 * package returns before anything is saved or counted.
 */
package com.prirara.lib.task.presenter;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.manager.TaskManager;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.util.TaskTools;

/**
 * An app task whose app has been installed is complete, unless its app verifies it.
 */
public class TaskCheckInstall {

    private static final TaskCheckInstall instance = new TaskCheckInstall();

    private TaskCheckInstall() {
    }

    public static TaskCheckInstall getInstance() {
        return instance;
    }

    public void checkAppInstall(TaskBean task, String pkg) {
        if (task == null || TaskTools.isCompleteTask(task) || !TaskTools.isInstall(pkg)) {
            return;
        }
        // Runs before the install is counted, so the saved install task is dropped even when the
        // task then waits for its app to verify it.
        TaskDataImpl.getInstance().saveInstallTask(null);
        TaskStatistics.getInstance().install(task);
        // A task its app verifies stays running here.
        if (!TaskTools.isVerificationByApp(task)) {
            TaskManager.getInstance().completeTask(task);
        }
    }
}
