/*
 * Picks the TaskActuator subclass for a task from the type string TaskTools.getTaskType returns,
 * for example "web" gives a TaskWebActuator.
 */
package com.prirara.lib.task.actuator;

import android.text.TextUtils;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.util.TaskTools;

public class TaskActuatorFactory {
    public static TaskActuator getTaskActuator(TaskBean task) {
        String type = TaskTools.getTaskType(task);
        // An empty or unknown type yields null, so callers must check the result; the actuator is
        // returned without its task, so setTask is still needed before executeTask.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        TaskActuator actuator = null;
        switch (type) {
            case "app":
                actuator = new TaskAppActuator();
                break;
            case "web":
                actuator = new TaskWebActuator();
                break;
            case "read":
                actuator = new TaskReadActuator();
                break;
            case "shop":
                actuator = new TaskShopActuator();
                break;
            case "follow":
                actuator = new TaskFollowActuator();
                break;
            case "share":
                actuator = new TaskShareActuator();
                break;
            default:
                actuator = null;
        }

        return actuator;
    }
}
