/*
 * Holds one reward branch of a task as plain serializable data with get/set pairs and no checks,
 * so any field may be null, zero or false. The fields say what the reward is called, described as,
 * pictured by and worth, how long the task must be experienced, and how its detail page and check
 * behave. In the code shown, ITaskManger.cacheSpecifyRewardsMsg fills the reward fields and the
 * experience time. TaskActuatorManager.showTaskDetailPage reads only the showDetail flag.
 */
package com.prirara.lib.task.bean;

import java.io.Serializable;

/**
 * The reward of a task and how its detail page and check go.
 */
public class TaskBranchBean implements Serializable {
    private String rewardsName;
    private String rewardsDesc;
    private String rewardsIcon;
    /**
     * Float amount of the reward; cacheSpecifyRewardsMsg passes its price argument here unchanged.
     */
    private float rewardsCount;
    // seconds
    private long experienceTime;
    /**
     * When false, TaskActuatorManager.showTaskDetailPage returns false at once and opens no page.
     */
    private boolean showDetail;
    private boolean showRule;
    private boolean verificationByApp;
    private String detailTemplet;
    private String detailCopy;
    private String detailDescribeImg;

    public String getRewardsName() {
        return rewardsName;
    }

    public void setRewardsName(String rewardsName) {
        this.rewardsName = rewardsName;
    }

    public String getRewardsDesc() {
        return rewardsDesc;
    }

    public void setRewardsDesc(String rewardsDesc) {
        this.rewardsDesc = rewardsDesc;
    }

    public String getRewardsIcon() {
        return rewardsIcon;
    }

    public void setRewardsIcon(String rewardsIcon) {
        this.rewardsIcon = rewardsIcon;
    }

    public float getRewardsCount() {
        return rewardsCount;
    }

    public void setRewardsCount(float rewardsCount) {
        this.rewardsCount = rewardsCount;
    }

    public long getExperienceTime() {
        return experienceTime;
    }

    /**
     * Takes any long, including zero or negative values; cacheSpecifyRewardsMsg widens its int
     * time into this field.
     */
    public void setExperienceTime(long experienceTime) {
        this.experienceTime = experienceTime;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public boolean isShowRule() {
        return showRule;
    }

    public void setShowRule(boolean showRule) {
        this.showRule = showRule;
    }

    public boolean isVerificationByApp() {
        return verificationByApp;
    }

    public void setVerificationByApp(boolean verificationByApp) {
        this.verificationByApp = verificationByApp;
    }

    public String getDetailTemplet() {
        return detailTemplet;
    }

    public void setDetailTemplet(String detailTemplet) {
        this.detailTemplet = detailTemplet;
    }

    public String getDetailCopy() {
        return detailCopy;
    }

    public void setDetailCopy(String detailCopy) {
        this.detailCopy = detailCopy;
    }

    public String getDetailDescribeImg() {
        return detailDescribeImg;
    }

    public void setDetailDescribeImg(String detailDescribeImg) {
        this.detailDescribeImg = detailDescribeImg;
    }
}
