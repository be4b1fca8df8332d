/*
 * Describes what a task points at: its type and title, the target id, package and feature, the
 * several addresses it can be opened through, and its list of reward branches. It is plain
 * serializable data with no checks. TaskActuatorManager.executeByWebView reads it to build the
 * page address. ITaskManger.cacheSpecifyRewardsMsg creates one with only the branch list set, so
 * every other field there stays null.
 */
package com.prirara.lib.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a task asks for: its type, its target and the ways to open it.
 */
public class TaskContentBean implements Serializable {
    private String taskType;
    private String title;
    private String targetId;
    private String targetPkgName;
    private String targetFeature;
    private String uri;
    /**
     * executeByWebView hands this value to TaskTools.linkAppUri and opens nothing when the result
     * is empty.
     */
    private String webUrl;
    private String browser;
    private String appStore;
    private String appStoreUri;
    /**
     * May be null; the only list built in the code shown holds exactly one branch.
     */
    private ArrayList<TaskBranchBean> taskBranch;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetPkgName() {
        return targetPkgName;
    }

    public void setTargetPkgName(String targetPkgName) {
        this.targetPkgName = targetPkgName;
    }

    public String getTargetFeature() {
        return targetFeature;
    }

    public void setTargetFeature(String targetFeature) {
        this.targetFeature = targetFeature;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getAppStore() {
        return appStore;
    }

    public void setAppStore(String appStore) {
        this.appStore = appStore;
    }

    public String getAppStoreUri() {
        return appStoreUri;
    }

    public void setAppStoreUri(String appStoreUri) {
        this.appStoreUri = appStoreUri;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean.
     */
    public ArrayList<TaskBranchBean> getTaskBranch() {
        return taskBranch;
    }

    /**
     * Keeps the given reference as it is, with no copy, so later edits by the caller show through.
     */
    public void setTaskBranch(ArrayList<TaskBranchBean> taskBranch) {
        this.taskBranch = taskBranch;
    }
}
