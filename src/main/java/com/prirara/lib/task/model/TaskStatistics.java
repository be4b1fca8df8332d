/*
 * Turns task UI and lifecycle actions into analytics events through one shared singleton. Each
 * public method fixes an event type and page code. The bean-based methods go through
 * sendBeanEvent, which reads the enter type, id, publisher id, task type and target id from the
 * TaskBean. Every path ends in sendEvent, which normalises the values and calls
 * DataAgent.trackTaskEvent. detailCopyPage also writes the copy enter and location types into
 * ITaskManger, and OfferModule.copyToClipboard reads them back.
 */
package com.prirara.lib.task.model;

import android.text.TextUtils;

import com.prirara.lib.data.DataAgent;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskStatisticsManager;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

import java.util.ArrayList;

public class TaskStatistics {

    /**
     * Created eagerly and holding no fields of its own, so every caller shares one reporter with
     * no state.
     */
    private static final TaskStatistics instance = new TaskStatistics();

    private TaskStatistics() {
    }

    public static TaskStatistics getInstance() {
        return instance;
    }

    /**
     * 在入口列表后台点开 任务列表
     *
     * @param taskBeans
     */
    public void taskListShow(ArrayList<TaskBean> taskBeans) {
        // A null list sends nothing, but an empty list still sends the closing list_show event.
        if (taskBeans == null) return;
        String enterType = ITaskManger.getInstance().getShowTaskListEnterType();
        // Ends up holding the last task's publisher id, which the closing list_show event reuses;
        // with an empty list it stays null and sendEvent falls back to Constant.pubid.
        String adPubId = null;
        for (TaskBean taskBean : taskBeans) {
            String advertiserAppId = taskBean.getId();
            adPubId = taskBean.getAdPubId();
            // Sends one event per task, with the task id used both as the tracked taskId and as
            // the logged id.
            sendEvent(enterType, "1", "1",
                    advertiserAppId, null, null, adPubId, "taskList", advertiserAppId);
        }
        String tag = "list_show";
        sendEvent(enterType, "1", "1", tag, null, null, adPubId, "taskList", tag);
    }

    /**
     * 点击任务列表的关闭按钮
     */
    public void taskListClose() {
        // The list type travels in the taskType slot, so sendEvent maps it through getTaskType
        // just like a real task type.
        String showTaskListType = ITaskManger.getInstance().getShowTaskListType();
        String tag = "list_close";
        sendEvent(ITaskManger.getInstance().getShowTaskListEnterType(), "14", "0", tag,
                null, showTaskListType, null, "taskListClose", tag);
    }

    /**
     * 单个任务的展示统计
     *
     * @param taskBean
     */
    public void singleTaskShow(TaskBean taskBean, String locationType) {
        // The location type reaches only the debug log, through countNode; it is not passed to
        // DataAgent.
        sendBeanEvent(taskBean, "1", "4", "show " + locationType);
    }

    /**
     * 单个任务的关闭统计
     *
     * @param locationType 展示位置类型
     */
    public void close(TaskBean taskBean, String locationType) {
        sendBeanEvent(taskBean, "14", "0", "close " + locationType);
    }


    /**
     * 广告详情页面 或 复制页面的统计
     *
     * @param taskBean
     */
    public void detailCopyPage(TaskBean taskBean) {
        TaskBranchBean taskBranchBean = TaskTools.getCurrentTaskBranch(taskBean);
        // With no current branch, no event is sent and the stored copy types stay unchanged.
        if (taskBranchBean == null) return;
        int page;
        String countNode;
        int eventType;
        // Non-empty copy text selects the copy page: event type 11 and page 3, and the bean's
        // enter and location types are stored for copyToClipboard. Otherwise event type 2 and page
        // 2 report the detail page.
        if (!TextUtils.isEmpty(taskBranchBean.getDetailCopy())) {
            page = 3;
            eventType = 11;
            countNode = " copy page";
            ITaskManger.getInstance().setCopyEnterType(taskBean.getEnterType());
            ITaskManger.getInstance().setCopyLocationType(taskBean.getShowLocationType());
        } else {
            page = 2;
            eventType = 2;
            countNode = " detail page";
        }
        // The ints become strings here, e.g. 11 and 3 are sent as "11" and "3".
        sendBeanEvent(taskBean, eventType + "", page + "", countNode);
    }

    /**
     * 复制数据统计
     *
     * @param taskBean
     */
    public void copyData(TaskBean taskBean) {
        sendBeanEvent(taskBean, "4", "3", "copy data");
    }

    /**
     * 开始运行广告
     *
     * @param taskBean
     */
    public void start(TaskBean taskBean) {
        sendBeanEvent(taskBean, "3", "0", "start");
    }

    /**
     * 安装
     *
     * @param taskBean
     */
    public void install(TaskBean taskBean) {
        sendBeanEvent(taskBean, "5", "0", "install");
    }

    /**
     * 运行中
     *
     * @param taskBean
     */
    public void running(TaskBean taskBean) {
        sendBeanEvent(taskBean, "6", "0", "running");
    }

    /**
     * 运行完成
     *
     * @param taskBean
     */
    public void complete(TaskBean taskBean) {
        sendBeanEvent(taskBean, "9", "0", "complete");
    }

    /**
     * 领取奖励
     *
     * @param taskBean
     */
    public void rewards(TaskBean taskBean) {
        sendBeanEvent(taskBean, "10", "0", "rewards");
    }


    /**
     * 一些特殊的跳转模式
     *
     * @param taskBean
     */
    public void openTarget(TaskBean taskBean) {
        sendBeanEvent(taskBean, "8", "0", "openTarget");
    }

    /**
     * 通过webView打开
     *
     * @param taskBean
     */
    public void openWeb(TaskBean taskBean) {
        sendBeanEvent(taskBean, "7", "0", "openWeb");
    }

    /**
     * 通过浏览器打开
     *
     * @param taskBean
     */
    public void openBrowser(TaskBean taskBean) {
        sendBeanEvent(taskBean, "12", "0", "openBrowser");
    }

    /**
     * 通过系统浏览器打开
     *
     * @param taskBean
     */
    public void openSystemBrowser(TaskBean taskBean) {
        sendBeanEvent(taskBean, "13", "0", "openSystemBrowser");
    }

    /**
     * 游戏内的 几个事件
     *
     * @param winType
     */
    public void gameWindowEvent(String winType) {
        // No bean is involved, so enterType goes in as null for getTaskEnterType to resolve, and
        // the event code comes from mapping the window type.
        sendEvent(null, TaskStatisticsManager.getInstance().windowTypeToEventType(winType), "0", "enter_show",
                null, null, null, "gameWindowEvent", "enter_show");
    }

    /**
     * Collects the bean's fields and leaves each one null when the bean or its content is missing.
     * targetId is resolved only when content exists, and the task id also serves as the logged id.
     */
    private void sendBeanEvent(TaskBean taskBean, String eventType, String page, String countNode) {
        String adPubId = null;
        String taskId = null;
        String targetId = null;
        String taskType = null;
        String enterType = null;
        if (taskBean != null) {
            enterType = taskBean.getEnterType();
            taskId = taskBean.getId();
            adPubId = taskBean.getAdPubId();
            TaskContentBean taskContentBean = taskBean.getTaskContent();
            if (taskContentBean != null) {
                taskType = taskContentBean.getTaskType();
                targetId = TaskStatisticsManager.getInstance().getTargetId(taskBean, taskContentBean, taskType);
            }
        }
        sendEvent(enterType, eventType, page, taskId, targetId, taskType, adPubId, countNode, taskId);
    }

    private void sendEvent(String enterType, String eventType, String page, String taskId, String targetId,
                           String taskType, String adPubId, String countNode, String lastId) {
        // taskType and enterType always pass through the manager's mappings, and an empty or null
        // adPubId is replaced by Constant.pubid before sending.
        taskType = TaskStatisticsManager.getInstance().getTaskType(taskType);
        enterType = TaskStatisticsManager.getInstance().getTaskEnterType(enterType);
        adPubId = TextUtils.isEmpty(adPubId) ? Constant.pubid : adPubId;
        if (DLog.isDebug())
            DLog.d("Task_PeiQiPig countNode:" + countNode + "  enterType:" + enterType + "  eventType:" + eventType
                    + "  page:" + page + "  targetId:" + targetId + "  taskType:" + taskType + "  taskId:" + lastId + " adPubId:" + adPubId);
        // countNode and lastId feed only the debug log; these seven values are what gets tracked.
        DataAgent.trackTaskEvent(enterType, eventType, page, taskId, targetId, taskType, adPubId);
    }

    public static class TaskEventType {
        public static final String PRE_SHOW_WINDOW = "201";
        public static final String PRE_CLICK_VIDEO = "202";
        public static final String PRE_CLICK_OFFER = "203";
        public static final String PRE_CLICK_CLOSE = "204";
        public static final String PRE_SHOW_WINDOW_NO_TASK = "205";
    }

    static class TaskPage {

    }

}
