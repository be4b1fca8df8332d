/*
 * A one-call view contract: showTask tells the implementer to display the task, passing no data.
 */
package com.prirara.lib.task.view;

public interface TaskView {
    void showTask();
}
