package com.prirara.lib.task.manager;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.model.TaskBaseDataImpl;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskParseImpl;
import com.prirara.lib.task.util.TaskConstant;
import com.prirara.lib.task.util.TaskTools;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The rules behind TaskDataImpl's lists.
 */
public class TaskDataManager {

    private static final TaskDataManager instance = new TaskDataManager();

    private boolean initUpdate;

    private TaskDataManager() {
    }

    public static TaskDataManager getInstance() {
        return instance;
    }

    /**
     * At init the freshly parsed tasks become the full list, keeping the state of the tasks known
     * before; otherwise the given tasks replace their entries in the full list.
     */
    public ArrayList<TaskBean> updateTotalCacheTask(ArrayList<TaskBean> tasks, ArrayList<TaskBean> totalTasks,
                                                    ArrayList<TaskBean> todayTasks, boolean initFlag) {
        if (initFlag) {
            // This marks that the full list was replaced at init. updateTodayTask clears the flag
            // the next time it builds today's list.
            initUpdate = true;
            HashMap<String, TaskBean> known = TaskTools.getTaskIdMap(totalTasks);
            if (tasks != null && known != null) {
                for (TaskBean task : tasks) {
                    // State, start time and completion time carry over by id. Tasks new in this
                    // parse keep their parsed state, and known tasks missing from it are dropped.
                    TaskBean old = known.get(task.getId());
                    if (old != null) {
                        task.setTaskState(old.getTaskState());
                        task.setStartTaskTime(old.getStartTaskTime());
                        task.setCompleteTime(old.getCompleteTime());
                    }
                }
            }
            // The parsed list itself becomes the full list. todayTasks plays no part here.
            return tasks;
        }
        if (tasks == null || totalTasks == null) {
            // Without new tasks or a current list, nothing is merged.
            return totalTasks;
        }
        ArrayList<TaskBean> merged = new ArrayList<>(totalTasks);
        for (TaskBean task : tasks) {
            // indexOf goes by TaskBean.equals. A task not already in the full list is not added.
            int index = merged.indexOf(task);
            if (index >= 0) {
                merged.set(index, task);
            }
        }
        return merged;
    }

    public boolean isInitUpdate() {
        return initUpdate;
    }

    /**
     * Given the tasks that may be offered, today's list is the heaviest of them up to the daily
     * limit (0: no limit), and today is marked as the day of the list; without them it stays.
     */
    public ArrayList<TaskBean> updateTodayTask(ArrayList<TaskBean> activeTasks, ArrayList<TaskBean> todayTasks, int maxTaskDaily) {
        if (activeTasks == null) {
            return todayTasks;
        }
        initUpdate = false;
        // The stored date records which day this list belongs to.
        TaskBaseDataImpl.getInstance().saveLongData("markNowDateKey", TaskTools.getNowTime(TaskConstant.DateFormat.DATE));
        ArrayList<TaskBean> today = new ArrayList<>(activeTasks);
        Collections.sort(today, new Comparator<TaskBean>() {
            @Override
            public int compare(TaskBean a, TaskBean b) {
                // The heaviest task comes first. For example, weights 3, 9 and 5 sort to 9, 5, 3,
                // and a limit of 2 keeps 9 and 5.
                return b.getWeight() - a.getWeight();
            }
        });
        if (maxTaskDaily > 0 && today.size() > maxTaskDaily) {
            // The result is copied so it does not share storage with the sorted list.
            return new ArrayList<>(today.subList(0, maxTaskDaily));
        }
        return today;
    }

    /**
     * The JSON the templates read: a list of tasks, or one task.
     */
    public String packageTask(TaskParseImpl taskParse, boolean isList, Object attachData) {
        // One TaskBean gives a JSON object and a list gives an array. Anything else gives the
        // empty array "[]".
        if (attachData instanceof TaskBean) {
            return taskParse.packageTaskJson((TaskBean) attachData, TaskDataImpl.getInstance().queryTaskControlMsg()).toString();
        }
        JSONArray array = new JSONArray();
        if (attachData instanceof ArrayList) {
            for (Object task : (ArrayList<?>) attachData) {
                array.put(taskParse.packageTaskJson((TaskBean) task, TaskDataImpl.getInstance().queryTaskControlMsg()));
            }
        }
        return array.toString();
    }
}
