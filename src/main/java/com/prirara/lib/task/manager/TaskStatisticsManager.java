/*
 * Singleton of lookups that turn task data into the values the statistics send: type numbers to
 * names and names to numbers, an empty entrance to all, a task's target, and the host's window
 * names to event types.
 */
package com.prirara.lib.task.manager;

import android.text.TextUtils;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.model.TaskStatistics;

import java.util.Arrays;
import java.util.List;

/**
 * The codes of the task statistics.
 */
public class TaskStatisticsManager {

    private static final TaskStatisticsManager instance = new TaskStatisticsManager();

    // a task type's number is its index; 0 is every type
    private static final List<String> TASK_TYPES = Arrays.asList("all", "app", "web", "read", "shop", "follow", "share");

    private TaskStatisticsManager() {
    }

    public static TaskStatisticsManager getInstance() {
        return instance;
    }

    /**
     * Numbers outside 1 to 6 fall back to all, e.g. 3 gives read, while 0 and 9 give all.
     */
    public String getTaskType(int taskType) {
        return taskType > 0 && taskType < TASK_TYPES.size() ? TASK_TYPES.get(taskType) : "all";
    }

    public String getTaskType(String taskType) {
        // Name to its index as text, e.g. web gives 2; an unknown name or null gives 0 because
        // indexOf returns -1.
        return String.valueOf(Math.max(TASK_TYPES.indexOf(taskType), 0));
    }

    public String getTaskEnterType(String enterType) {
        return TextUtils.isEmpty(enterType) ? "all" : enterType;
    }

    /**
     * The app to install for an app task, else the target app.
     */
    public String getTargetId(TaskBean task, TaskContentBean content, String taskType) {
        // content must not be null.
        return "app".equals(taskType) ? content.getTargetId() : content.getTargetPkgName();
    }

    /**
     * The host's game window events by name: show_window, click_video, click_offer, click_close,
     * show_window_no_task.
     */
    public String windowTypeToEventType(String winType) {
        // null gives null rather than a default event.
        if (winType == null) {
            return null;
        }
        switch (winType) {
            case "show_window":
                return TaskStatistics.TaskEventType.PRE_SHOW_WINDOW;
            case "click_video":
                return TaskStatistics.TaskEventType.PRE_CLICK_VIDEO;
            case "click_offer":
                return TaskStatistics.TaskEventType.PRE_CLICK_OFFER;
            case "click_close":
                return TaskStatistics.TaskEventType.PRE_CLICK_CLOSE;
            case "show_window_no_task":
                return TaskStatistics.TaskEventType.PRE_SHOW_WINDOW_NO_TASK;
            default:
                // Other names pass through unchanged, so event types can be given directly.
                return winType;
        }
    }
}
