package com.prirara.lib.task.bean;

import java.io.Serializable;

/**
 * Where a task may show: a comma list of location types, empty or "all" for everywhere.
 */
public class TaskTacticsBean implements Serializable {
    /**
     * A null or empty value, or a list holding "all", matches every location in matchLocationType.
     */
    private String showLocation;

    public String getShowLocation() {
        return showLocation;
    }

    public void setShowLocation(String showLocation) {
        this.showLocation = showLocation;
    }
}
