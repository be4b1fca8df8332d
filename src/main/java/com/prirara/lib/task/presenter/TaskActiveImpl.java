/*
 * Singleton with the single check the task loader uses: activeTask rejects null and complete
 * tasks, passes every task that is not a follow task, and limits follow tasks per target feature
 * by the count from getFollowMaxMsg against today's completed follow tasks of that feature.
 */
package com.prirara.lib.task.presenter;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.util.TaskState;
import com.prirara.lib.task.util.TaskTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Whether a task may still be offered.
 */
public class TaskActiveImpl {

    private static final TaskActiveImpl instance = new TaskActiveImpl();

    private TaskActiveImpl() {
    }

    public static TaskActiveImpl getInstance() {
        return instance;
    }

    /**
     * Not complete, and a follow task only while fewer follow tasks of its feature were done today
     * than the control message allows.
     */
    public boolean activeTask(TaskBean task, TaskState state) {
        // The state is passed in, so a complete state rejects the task whatever the task itself
        // holds.
        if (task == null || state == TaskState.COMPLETE) {
            return false;
        }
        if (!"follow".equals(TaskTools.getTaskType(task))) {
            return true;
        }
        HashMap<String, Integer> followMax = TaskDataImpl.getInstance().getFollowMaxMsg();
        // A follow task must have content here.
        String feature = task.getTaskContent().getTargetFeature();
        // No limit for this feature means no cap.
        if (followMax == null || !followMax.containsKey(feature)) {
            return true;
        }
        int done = 0;
        ArrayList<TaskBean> today = TaskDataImpl.getInstance().queryTodayTask();
        if (today != null) {
            for (TaskBean other : today) {
                if (TaskTools.isCompleteToday(other) && "follow".equals(TaskTools.getTaskType(other))
                        && feature.equals(other.getTaskContent().getTargetFeature())) {
                    done++;
                }
            }
        }
        // e.g. a limit of 2 with two follow tasks of the feature completed today gives false, with
        // one gives true; a limit of 0 blocks them all.
        return done < followMax.get(feature);
    }
}
