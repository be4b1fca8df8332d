package com.prirara.lib.task.view;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;

/**
 * The page that hosts the task templates: the list, and the detail page of a task.
 */
public interface IWebActivity {
    void initContentView();

    void showTaskList();

    void showDetailPage(TaskBean task, TaskBranchBean taskBranch);
}
