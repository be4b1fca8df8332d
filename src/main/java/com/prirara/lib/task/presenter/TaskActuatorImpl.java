package com.prirara.lib.task.presenter;

import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.model.TaskDataImpl;

/**
 * The actuators by location type; they are kept in TaskDataImpl's store, which the other callers
 * use under its own names.
 */
public class TaskActuatorImpl {

    private static final TaskActuatorImpl instance = new TaskActuatorImpl();

    private TaskActuatorImpl() {
    }

    public static TaskActuatorImpl getInstance() {
        return instance;
    }

    /**
     * The same store preloadTask fills through TaskDataImpl.saveActuatorTask.
     */
    public void saveTaskActuator(String locationType, TaskActuator actuator) {
        TaskDataImpl.getInstance().saveActuatorTask(locationType, actuator);
    }

    public TaskActuator queryTaskActuator(String locationType) {
        return TaskDataImpl.getInstance().queryActuatorTask(locationType);
    }

    /**
     * The actuator of that location, and the shown task list, take the task's new state.
     */
    public void updateTaskActuator(TaskBean task, String locationType) {
        TaskActuator actuator = queryTaskActuator(locationType);
        // The task is put back only into an actuator already holding an equal task (by
        // TaskBean.equals), so another task's actuator is not overwritten.
        if (actuator != null && task != null && task.equals(actuator.getTask())) {
            actuator.setTask(task);
        }
        // The shown list is updated whether or not the actuator matched.
        TaskDataImpl.getInstance().updateShowTask(task);
    }
}
