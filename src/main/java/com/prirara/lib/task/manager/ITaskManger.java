/*
 * Keeps one process-wide instance that holds three kinds of state. The first is flags for which
 * task UI is showing or running, the second is host settings such as coins, dialog and list type,
 * and the third is the host's two listeners. It also holds a few entry points that build data and
 * forward it to other singletons. hasData converts an int type through TaskStatisticsManager and
 * asks TaskPresenterImpl. cacheSpecifyRewardsMsg and setTaskListHead assemble beans or maps and
 * store them through TaskDataImpl. completeSelfAppTask looks a task up in today's list, optionally
 * records an install and then completes the task through TaskManager.
 */
package com.prirara.lib.task.manager;

import com.prirara.lib.plugin.TaskActiveListener;
import com.prirara.lib.task.TaskRewardsListener;
import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.presenter.TaskActuatorImpl;
import com.prirara.lib.task.presenter.TaskPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The task system's state in this process: what is showing, the host's listeners and settings.
 */
public class ITaskManger {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final ITaskManger instance = new ITaskManger();

    private boolean showNativeIng;
    private boolean executeInterstitial;
    private boolean showTaskListIng;
    /**
     * Coins and the dialog start enabled, and stay enabled until the host switches them off.
     */
    private boolean showCoins = true;
    private boolean openDialog = true;
    private boolean executeShareTask;
    private boolean executeShareRestart;
    private boolean existTemplate;
    private boolean showIntersPop;
    /**
     * The task list starts with the type "all"; the other string settings start null.
     */
    private String showTaskListType = "all";
    private String showTaskListEnterType;
    private String copyEnterType;
    private String copyLocationType;
    private String showPopWindowLocationType;
    private TaskRewardsListener rewardsListener;
    private TaskActiveListener taskActiveListener;

    private ITaskManger() {
    }

    public static ITaskManger getInstance() {
        return instance;
    }

    /**
     * isService and locationType pass through unchanged; only the int type is converted by
     * TaskStatisticsManager.getTaskType before the presenter is asked.
     */
    public boolean hasData(int taskType, boolean isService, String locationType) {
        return TaskPresenterImpl.getInstance().hasTask(isService,
                TaskStatisticsManager.getInstance().getTaskType(taskType), locationType);
    }

    /**
     * No daily limit unless the control message sets one.
     */
    public int getMaxTaskDaily() {
        // Always 0, which TaskDataManager.updateTodayTask reads as no cap when it trims today's
        // list.
        return 0;
    }

    /**
     * The host's reward for every task; the next parse of the tasks applies it.
     */
    public void cacheSpecifyRewardsMsg(String name, String desc, String icon, int time, float price) {
        // A single branch carries the host's reward; the int time widens into the long experience
        // time and the price goes into the reward count.
        TaskBranchBean branch = new TaskBranchBean();
        branch.setRewardsName(name);
        branch.setRewardsDesc(desc);
        branch.setRewardsIcon(icon);
        branch.setExperienceTime(time);
        branch.setRewardsCount(price);
        ArrayList<TaskBranchBean> branches = new ArrayList<>(1);
        branches.add(branch);
        TaskContentBean content = new TaskContentBean();
        content.setTaskBranch(branches);
        TaskBean task = new TaskBean();
        // The synthetic task has only this id and its content; its state, weight and every other
        // content field are left unset.
        task.setId("all");
        task.setTaskContentBean(content);
        ArrayList<TaskBean> tasks = new ArrayList<>(1);
        tasks.add(task);
        // The stored list holds just this one task, and TaskDataImpl decides how it is applied
        // later.
        TaskDataImpl.getInstance().saveSpecifyRewardsTaskMsg(tasks);
    }

    public void setTaskListHead(String title, String url, String content) {
        // Any reader of the saved map must use these exact key strings, including the spelling
        // "backgroudimg"; null arguments are stored as null values.
        HashMap<String, String> head = new HashMap<>(3);
        head.put("headTitle", title);
        head.put("backgroudimg", url);
        head.put("headContent", content);
        TaskDataImpl.getInstance().saveTaskListHeadMsg(head);
    }

    /**
     * The host's own app says the task is done; apk: its app was installed.
     */
    public void completeSelfAppTask(String taskId, boolean apk) {
        // Only today's tasks are searched, so an id missing from today's list returns at the next
        // check with nothing recorded or completed.
        TaskBean task = TaskDataImpl.getInstance().queryTask(TaskDataImpl.getInstance().queryTodayTask(), taskId);
        if (task == null) {
            return;
        }
        // The install is recorded before completion, so statistics see the install first, then the
        // finished task.
        if (apk) {
            TaskStatistics.getInstance().install(task);
        }
        TaskManager.getInstance().completeTask(task);
    }

    public void statisticsIntersPopClose(String locationType) {
        // Finds the actuator by location type; when none exists for that location, no close is
        // recorded.
        TaskActuator actuator = TaskActuatorImpl.getInstance().queryTaskActuator(locationType);
        if (actuator != null) {
            TaskStatistics.getInstance().close(actuator.getTask(), locationType);
        }
    }

    public boolean isShowNativeIng() {
        return showNativeIng;
    }

    public void setShowNativeIng(boolean showNativeIng) {
        this.showNativeIng = showNativeIng;
    }

    public boolean isExecuteInterstitial() {
        return executeInterstitial;
    }

    public void setExecuteInterstitial(boolean executeInterstitial) {
        this.executeInterstitial = executeInterstitial;
    }

    public boolean isShowTaskListIng() {
        return showTaskListIng;
    }

    public void setShowTaskListIng(boolean showTaskListIng) {
        this.showTaskListIng = showTaskListIng;
    }

    public boolean isShowCoins() {
        return showCoins;
    }

    public void setShowCoins(boolean showCoins) {
        this.showCoins = showCoins;
    }

    public boolean isOpenDialog() {
        return openDialog;
    }

    public void setOpenDialog(boolean openDialog) {
        this.openDialog = openDialog;
    }

    public TaskRewardsListener getRewardsListener() {
        return rewardsListener;
    }

    public void setRewardsListener(TaskRewardsListener rewardsListener) {
        this.rewardsListener = rewardsListener;
    }

    public TaskActiveListener getTaskActiveListener() {
        return taskActiveListener;
    }

    public void setTaskActiveListener(TaskActiveListener taskActiveListener) {
        this.taskActiveListener = taskActiveListener;
    }

    public boolean isExecuteShareTask() {
        return executeShareTask;
    }

    public void setExecuteShareTask(boolean executeShareTask) {
        this.executeShareTask = executeShareTask;
    }

    public boolean isExecuteShareRestart() {
        return executeShareRestart;
    }

    public void setExecuteShareRestart(boolean executeShareRestart) {
        this.executeShareRestart = executeShareRestart;
    }

    public String getShowTaskListType() {
        return showTaskListType;
    }

    public void setShowTaskListType(String showTaskListType) {
        this.showTaskListType = showTaskListType;
    }

    public String getShowTaskListEnterType() {
        return showTaskListEnterType;
    }

    public void setShowTaskListEnterType(String showTaskListEnterType) {
        this.showTaskListEnterType = showTaskListEnterType;
    }

    public String getCopyEnterType() {
        return copyEnterType;
    }

    public void setCopyEnterType(String copyEnterType) {
        this.copyEnterType = copyEnterType;
    }

    public String getCopyLocationType() {
        return copyLocationType;
    }

    public void setCopyLocationType(String copyLocationType) {
        this.copyLocationType = copyLocationType;
    }

    public String getShowPopWindowLocationType() {
        return showPopWindowLocationType;
    }

    public void setShowPopWindowLocationType(String showPopWindowLocationType) {
        this.showPopWindowLocationType = showPopWindowLocationType;
    }

    public boolean isExistTemplate() {
        return existTemplate;
    }

    public void setExistTemplate(boolean existTemplate) {
        this.existTemplate = existTemplate;
    }

    public void setShowIntersPop(boolean showIntersPop) {
        this.showIntersPop = showIntersPop;
    }
}
