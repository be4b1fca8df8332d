package com.prirara.lib.task.bean;

import java.io.Serializable;

/**
 * The user's task persona: the tags and categories of the tasks the config targets.
 */
public class TaskPersonaBean implements Serializable {
    /**
     * Both fields are written from the config in initTaskPersona, and this class has no getters
     * for them.
     */
    private String tagTask;
    private String categoryTask;

    public void setTagTask(String tagTask) {
        this.tagTask = tagTask;
    }

    public void setCategoryTask(String categoryTask) {
        this.categoryTask = categoryTask;
    }
}
