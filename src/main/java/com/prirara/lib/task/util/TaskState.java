package com.prirara.lib.task.util;

/**
 * A task's state on this device; a task never started has none.
 */
public enum TaskState {
    /**
     * Only COMPLETE counts as complete; RUNNING and no state both read as not complete.
     */
    RUNNING,
    COMPLETE
}
