package com.prirara.lib.task.manager;

import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.actuator.TaskActuatorFactory;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.presenter.TaskActiveImpl;
import com.prirara.lib.task.util.TaskTools;

import java.util.ArrayList;

/**
 * Picks the tasks each place shows from today's list.
 */
public class TaskPresenterManager {

    private static final TaskPresenterManager instance = new TaskPresenterManager();

    /**
     * The three places preloadTask readies, one actuator each.
     */
    private static final String[] SDK_LOCATIONS = {"sdk_banner", "sdk_native", "sdk_inter"};

    private TaskPresenterManager() {
    }

    public static TaskPresenterManager getInstance() {
        return instance;
    }

    /**
     * Readies the actuator of the next task for the banner, the native view and the interstitial.
     */
    public void preloadTask() {
        TaskDataImpl data = TaskDataImpl.getInstance();
        // Today's list is refreshed before any place picks from it.
        data.updateTodayTask();
        for (String location : SDK_LOCATIONS) {
            // The place's type number is turned into its name; 0 or an out-of-range number means
            // every type.
            String taskType = TaskStatisticsManager.getInstance().getTaskType(data.getShowTaskType(location));
            // With isList false, loadTask gives the first task that may still be done, or null.
            TaskBean task = (TaskBean) loadTask(data.queryTodayTask(), false, taskType, location);
            TaskActuator actuator = TaskActuatorFactory.getTaskActuator(task);
            // The task is tagged and stored only when there is an actuator for it; otherwise the
            // place's earlier actuator is left as it was.
            if (actuator != null) {
                task.setShowLocationType(location);
                task.setEnterType(location);
                actuator.setTask(task);
                data.saveActuatorTask(location, actuator);
            }
        }
    }

    /**
     * For the list, every task of today of that type which may show there; else the first one
     * that may still be done.
     */
    public Object loadTask(ArrayList<TaskBean> todayTasks, boolean isList, String taskType, String location) {
        // Returns an ArrayList<TaskBean> when isList is true, else a TaskBean or null, so callers
        // must cast to match.
        ArrayList<TaskBean> tasks = new ArrayList<>();
        if (todayTasks != null) {
            for (TaskBean task : todayTasks) {
                if (TaskTools.matchTaskType(task.getTaskContent(), taskType)
                        && TaskHasManager.getInstance().matchLocationType(task, location, false)) {
                    // The list does not check activeTask, so completed tasks and capped follow
                    // tasks are in it too.
                    if (isList) {
                        tasks.add(task);
                    } else if (TaskActiveImpl.getInstance().activeTask(task, task.getTaskState())) {
                        return task;
                    }
                }
            }
        }
        return isList ? tasks : null;
    }
}
