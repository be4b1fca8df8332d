/*
 * Serializable bean that pairs one server task's settings, content and tactics with its progress
 * on this device. Its getters and setters store and return values without any checks.
 */
package com.prirara.lib.task.bean;

import com.prirara.lib.task.util.TaskState;

import java.io.Serializable;

/**
 * One task of the server's task list, with its state on this device.
 */
public class TaskBean implements Serializable {
    /**
     * The id alone is the task's identity for equals and hashCode, so it must not change while the
     * task is in a hash-based collection.
     */
    private String id;
    private int weight;
    private String adPubId;
    private String enterType;
    private String showLocationType;
    private TaskState taskState;
    private long startTaskTime;
    private long completeTime;
    private String openBrowserPkg;
    private boolean bannerPopWindow;
    private boolean statisticRunning;
    private TaskContentBean taskContent;
    /**
     * Both nested beans must be Serializable too, or Java serialization of a TaskBean fails with
     * NotSerializableException.
     */
    private TaskTacticsBean taskTactics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getAdPubId() {
        return adPubId;
    }

    public void setAdPubId(String adPubId) {
        this.adPubId = adPubId;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public String getShowLocationType() {
        return showLocationType;
    }

    public void setShowLocationType(String showLocationType) {
        this.showLocationType = showLocationType;
    }

    public TaskState getTaskState() {
        return taskState;
    }

    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }

    public long getStartTaskTime() {
        return startTaskTime;
    }

    public void setStartTaskTime(long startTaskTime) {
        this.startTaskTime = startTaskTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public String getOpenBrowserPkg() {
        return openBrowserPkg;
    }

    public void setOpenBrowserPkg(String openBrowserPkg) {
        this.openBrowserPkg = openBrowserPkg;
    }

    public boolean isBannerPopWindow() {
        return bannerPopWindow;
    }

    public void setBannerPopWindow(boolean bannerPopWindow) {
        this.bannerPopWindow = bannerPopWindow;
    }

    public void setStatisticRunning(boolean statisticRunning) {
        this.statisticRunning = statisticRunning;
    }

    public TaskContentBean getTaskContent() {
        return taskContent;
    }

    public void setTaskContentBean(TaskContentBean taskContent) {
        this.taskContent = taskContent;
    }

    public TaskTacticsBean getTaskTactics() {
        return taskTactics;
    }

    public void setTaskTacticsBean(TaskTacticsBean taskTactics) {
        this.taskTactics = taskTactics;
    }

    // the cache hands back copies, and the lists remove by equals: a task is its id
    @Override
    public boolean equals(Object o) {
        // A task with a null id equals nothing, not even itself, because equals never checks
        // identity. Any instance of a subclass with the same id also compares equal.
        return o instanceof TaskBean && id != null && id.equals(((TaskBean) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and every task with a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
