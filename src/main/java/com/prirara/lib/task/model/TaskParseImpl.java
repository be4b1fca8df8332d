/*
 * Turns the task JSON stored in the cache under "last_app_task" into TaskBean objects.
 * parseTaskMsg first has TaskParseManager parse the control message and loads the default template
 * from its control JSON. It then builds an id map of the stored specify-rewards tasks and hands
 * that map and the raw JSON to parseTaskList. parseTaskList walks groups and their tasks, running
 * the inherited steps for bean, content, tactics and branches, and keeps only tasks that pass each
 * required step.
 */
package com.prirara.lib.task.model;

import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.bean.TaskTacticsBean;
import com.prirara.lib.task.manager.TaskLanguageManager;
import com.prirara.lib.task.manager.TaskParseManager;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析
 */
public class TaskParseImpl extends TaskParse {

    public TaskParseImpl() {
        super();
    }

    /**
     * 解析本地任务数据
     */
    public ArrayList<TaskBean> parseTaskMsg() {
        if (AppStart.cache == null) {
            return null;
        }
        String lastTaskJson = AppStart.cache.getString("last_app_task");
        if (TextUtils.isEmpty(lastTaskJson)) {
            return null;
        }
        //解析任务控制信息
        TaskParseManager.getInstance().parseTaskControlMsg();
        parseDefaultTemplate(TaskParseManager.getInstance().getTaskCtrlJson());
        ArrayList<TaskBean> specifyRewardsTasks = TaskDataImpl.getInstance().querySpecifyRewardsTaskMsg();
        // Tasks stored by saveSpecifyRewardsTaskMsg, keyed by id, are passed into branch parsing
        // for every task.
        HashMap<String, TaskBean> specifyRewardsTaskMap = TaskTools.getTaskIdMap(specifyRewardsTasks);
        //解析
        return parseTaskList(specifyRewardsTaskMap, lastTaskJson);
    }

    /**
     * 解析任务列表数据
     */
    private ArrayList<TaskBean> parseTaskList(
            HashMap<String, TaskBean> specifyRewardsTaskMap,
            String taskJson) {
        // Malformed JSON is logged and gives null, as does an empty top-level array.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(taskJson);
        } catch (JSONException e) {
            DLog.e(e);
        }
        if (jsonArray == null) {
            return null;
        }
        int arrayCount = jsonArray.length();
        if (arrayCount <= 0) {
            return null;
        }
        ArrayList<TaskBean> taskBeanList = null;
        String curLanguage;
        HashMap<String, String> curLanguageMap;
        String sysLanguage = TaskTools.getSystemLang();
        for (int i = 0; i < arrayCount; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            // Each top-level object is a group with a "tasks" array and an "ad_pubid" that is
            // copied onto every task it keeps; groups without tasks are skipped.
            JSONArray taskArray = jsonObject.optJSONArray("tasks");
            String adPubId = jsonObject.optString("ad_pubid");
            if (taskArray == null) {
                continue;
            }
            int arrayLength = taskArray.length();
            if (arrayLength <= 0) {
                continue;
            }
            for (int j = 0; j < arrayLength; j++) {
                JSONObject tasksObject = taskArray.optJSONObject(j);
                if (tasksObject == null) {
                    continue;
                }
                //当前包的多语言标识
                curLanguage = tasksObject.optString("lang_str");
                // Each task picks its own language map from its lang_str, which is used with the
                // system language for content and branch text.
                curLanguageMap = TaskLanguageManager.getInstance().languageMap(curLanguage);
                //解析任务
                TaskBean taskBean = parseTaskBean(tasksObject);
                // Tasks whose bean fails to parse, or whose weight is zero or negative, are
                // dropped.
                if (taskBean == null || taskBean.getWeight() <= 0) {
                    continue;
                }
                taskBean.setAdPubId(adPubId);
                //解析任务内容
                TaskContentBean taskContentBean = parseTaskContent(tasksObject,
                        curLanguageMap, sysLanguage);
                if (taskContentBean == null) {
                    continue;
                }
                // Tactics are set even when the parser returns null; only missing content or a
                // missing branch list drops the task.
                TaskTacticsBean taskTacticsBean = parseTaskTactics(tasksObject);
                //解析任务分支
                ArrayList<TaskBranchBean> taskBranchList = parseTaskBranch(specifyRewardsTaskMap,
                        tasksObject, curLanguageMap, sysLanguage, taskBean.getId());
                if (taskBranchList == null) {
                    continue;
                }
                applyShareExperience(taskContentBean, taskBranchList);
                taskContentBean.setTaskBranch(taskBranchList);
                taskBean.setTaskContentBean(taskContentBean);
                taskBean.setTaskTacticsBean(taskTacticsBean);
                if (taskBeanList == null) {
                    // Capacity is sized from the first group that yields a task; for example, 3
                    // groups with 4 tasks in that group reserve 12, and trimToSize after each
                    // group trims the spare room.
                    taskBeanList = new ArrayList<>(arrayCount * arrayLength);
                }
                taskBeanList.add(taskBean);
                if (DLog.isDebug()) {
                    DLog.d("remoteTask,taskId:" + taskBean.getId() + " weight:" + taskBean.getWeight()
                            + " taskType:" + taskContentBean.getTaskType());
                }
            }
            if (taskBeanList != null && taskBeanList.size() > 0) {
                taskBeanList.trimToSize();
            }
        }
        // Null when no task survived, so callers get null rather than an empty list.
        return taskBeanList;
    }

    private void applyShareExperience(TaskContentBean taskContentBean, ArrayList<TaskBranchBean> taskBranchList) {
        // Only content of type "share" is changed: every branch gets an experience time of 10,
        // overwriting any value branch parsing set.
        if (taskContentBean == null || !"share".equals(taskContentBean.getTaskType())) {
            return;
        }
        if (taskBranchList == null || taskBranchList.size() <= 0) {
            return;
        }
        for (TaskBranchBean item : taskBranchList) {
            item.setExperienceTime(10L);
        }
    }
}
