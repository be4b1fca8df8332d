package com.prirara.lib.task.presenter;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.actuator.TaskActuatorFactory;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskActuatorManager;
import com.prirara.lib.task.manager.TaskManager;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

/**
 * Checks the running task when the user comes back.
 */
public class TaskCheck {

    private static final TaskCheck instance = new TaskCheck();

    private TaskCheck() {
    }

    public static TaskCheck getInstance() {
        return instance;
    }

    /**
     * A new task starts: it is the single task running, and no share has come back yet.
     */
    public void markTaskExecute(TaskBean task) {
        // Marks this task as the single one the actuator manager is running.
        TaskActuatorManager.getInstance().setExecuteSingleTask(true);
        // The share check below waits for a new return from the share sheet, not one left over
        // from an earlier task.
        ITaskManger.getInstance().setExecuteShareRestart(false);
    }

    /**
     * Completes the running task once the user has spent its experience time on it (a share task:
     * once the share sheet has come back). An app task needs its app installed, and a task that
     * its app verifies waits for the app's broadcast.
     */
    public void checkTaskExperienceTime(boolean fromList) {
        TaskBean task = TaskDataImpl.getInstance().queryExecuteTask();
        if (task == null || TaskTools.isCompleteTask(task)) {
            return;
        }
        TaskActuator actuator = TaskActuatorFactory.getTaskActuator(task);
        if (actuator != null) {
            actuator.setTask(task);
            // checkTask runs first and may change the task's state, so completion is tested again
            // below.
            actuator.checkTask(AppStart.mApp);
        }
        TaskBranchBean branch = TaskTools.getCurrentTaskBranch(task);
        // A start time of 0 or less means the task was never started, so no time can be measured.
        if (branch == null || task.getStartTaskTime() <= 0 || TaskTools.isCompleteTask(task)
                || TaskTools.isVerificationByApp(task) || (TaskTools.isAppTask(task) && !TaskTools.isInstall(task))) {
            return;
        }
        if ("share".equals(TaskTools.getTaskType(task))) {
            if (!ITaskManger.getInstance().isExecuteShareRestart()) {
                return;
            }
            // The flag is used up here, so one return from the share sheet allows one check.
            ITaskManger.getInstance().setExecuteShareRestart(false);
        }
        long spent = System.currentTimeMillis() - task.getStartTaskTime();
        if (DLog.isDebug()) {
            DLog.d("task check experience time, taskId:" + task.getId() + " spent:" + spent + " fromList:" + fromList);
        }
        // Experience time is in seconds and spent is in milliseconds: 30 s needs at least 30,000
        // ms, so 29,500 ms does not complete it.
        if (spent >= branch.getExperienceTime() * 1000) {
            TaskManager.getInstance().completeTask(task);
        }
    }

    /**
     * The app of the last app task may have been installed while the user was away.
     */
    public void checkHasInstallTask() {
        TaskBean task = TaskDataImpl.getInstance().getInstallTask();
        // checkAppInstall tests the package again itself; this test only avoids the call when the
        // app is absent.
        if (task != null && TaskTools.isInstall(task)) {
            TaskCheckInstall.getInstance().checkAppInstall(task, TaskTools.getTaskPkg(task));
        }
    }
}
