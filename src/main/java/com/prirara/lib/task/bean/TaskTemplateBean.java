package com.prirara.lib.task.bean;

import java.io.Serializable;

/**
 * The HTML template zip of the task pages: its path on the server and whether to fetch it again.
 */
public class TaskTemplateBean implements Serializable {
    private String templatePath;
    /**
     * A boolean field defaults to false, so a bean that never sets it asks for no new fetch.
     */
    private boolean updateTemplate;

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public boolean isUpdateTemplate() {
        return updateTemplate;
    }

    public void setUpdateTemplate(boolean updateTemplate) {
        this.updateTemplate = updateTemplate;
    }
}
