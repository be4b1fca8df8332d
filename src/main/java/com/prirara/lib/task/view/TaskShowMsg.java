/*
 * A single shared instance that holds at most one pending reward task. showRewardsMsg works out
 * the reward count from that task, its current branch and the stored control data. It posts a
 * reward dialog through BaseAgent.HANDLER and then clears the pending task so the reward is
 * announced once. showCopySuccessMsg posts a centered long toast on the same handler. Both methods
 * do nothing when the handler is null.
 */
package com.prirara.lib.task.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.prirara.lib.R;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskControlBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

public class TaskShowMsg {
    private static final String TAG = "TaskShowMsg";
    private static final TaskShowMsg taskShowMsg = new TaskShowMsg();
    /**
     * Set through setShowRewardTask and read only by showRewardsMsg. Null means no reward is
     * waiting.
     */
    private TaskBean showRewardTask = null;

    private TaskShowMsg() {
    }

    private TaskBean getShowRewardTask() {
        return showRewardTask;
    }

    public void setShowRewardTask(TaskBean showRewardTask) {
        this.showRewardTask = showRewardTask;
    }

    public static TaskShowMsg getInstance() {
        return taskShowMsg;
    }

    public void showCopySuccessMsg(final Activity context, final String msg) {
        if (BaseAgent.HANDLER == null){
            return;
        }
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context,msg,Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();

                if (DLog.isDebug()){
                    DLog.d("TaskShowMsg show rewards msg dialog");
                }
            }
        });
    }

    /**
     * Returns early without clearing the pending task when there is no current branch, when
     * dialogs are turned off in ITaskManger, or when the count is zero or less. Only the path that
     * posts the dialog clears the task.
     */
    public void showRewardsMsg(Activity activity) {
        TaskBranchBean taskBranchBean = TaskTools.getCurrentTaskBranch(getShowRewardTask());
        if (taskBranchBean == null || !ITaskManger.getInstance().isOpenDialog()){
            return;
        }
        String rewardsName = taskBranchBean.getRewardsName();
        TaskControlBean taskControlBean = TaskDataImpl.getInstance().queryTaskControlMsg();
        int rewardsCount = TaskTools.calculateRewardsCount(getShowRewardTask(),taskBranchBean,taskControlBean);
        if (rewardsCount <= 0){
            return;
        }
        // The leading space separates the text from the dialog's localized prefix. For example, a
        // count of 3 and the name "gems" gives " 3 gems".
        String rewards = " "+rewardsCount+" "+rewardsName;
        if (DLog.isDebug()){
            DLog.d(" remind rewards msg dialog:" + rewards +" taskId:" + getShowRewardTask().getId() );
        }
        showRewardsDialog(activity,rewards);
        // The task is cleared right after posting, before the runnable runs. If the activity is
        // finishing by then, the reward is not shown and is not kept.
        setShowRewardTask(null);
    }

    private void showRewardsDialog(final Activity context, final String msg) {
        if (BaseAgent.HANDLER == null){
            return;
        }
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is only built and shown while the activity is alive.
                if (context == null || context.isFinishing()) {
                    return;
                }
                TaskRewardsMsgDialog taskRewardsMsgDialog = new TaskRewardsMsgDialog(context,
                        R.style.magic_task_wrap_dialog,msg);
                taskRewardsMsgDialog.show();
            }
        });
    }
}
