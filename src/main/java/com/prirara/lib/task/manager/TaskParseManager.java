/*
 * Singleton that turns config JSON into task beans and one task back into JSON for the templates.
 * The control message comes from adtype_ctrl.task_ctrl of the cfg cached in AppStart.cache and is
 * saved through TaskDataImpl; the default template is saved through the TaskBaseDataImpl passed
 * in. parseTaskBean, parseTaskContent, parseTaskBranch and parseTaskTactics each read one part of
 * a task object, and the caller assembles them. The host's currency unit, reward icon, exchange
 * and reward count live in fields here; getTaskJson uses the unit and icon in place of the
 * branch's own when they are set.
 */
package com.prirara.lib.task.manager;

import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.bean.TaskControlBean;
import com.prirara.lib.task.bean.TaskTacticsBean;
import com.prirara.lib.task.bean.TaskTemplateBean;
import com.prirara.lib.task.model.TaskBaseDataImpl;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskDownloadImpl;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the tasks (keys: the beans' field names), the control message and the template from the
 * config, and writes the JSON the templates read. Also keeps the host's reward settings.
 */
public class TaskParseManager {

    /**
     * Created with the class; the host's reward settings below are shared by every caller.
     */
    private static final TaskParseManager instance = new TaskParseManager();

    /**
     * Host's unit name; null keeps the reward key in TaskManager.rewardsUser, and null or empty
     * keeps the branch's name in getTaskJson.
     */
    private String currencyUnit;
    /**
     * 1 until the host sets it.
     */
    private float exchange = 1;
    /**
     * Host's icon; null or empty keeps the branch's linked icon in getTaskJson.
     */
    private String rewardsIcon;
    /**
     * 0 until the host sets it.
     */
    private int rewardsCount;

    private TaskParseManager() {
    }

    public static TaskParseManager getInstance() {
        return instance;
    }

    /**
     * The task system's part of the cached cfg: adtype_ctrl.task_ctrl.
     */
    public JSONObject getTaskCtrlJson() {
        // A missing cache, an empty cfg, a missing key or bad JSON all give null instead of an
        // exception.
        try {
            String cfg = AppStart.cache == null ? null : AppStart.cache.getString("last_app_cfg");
            JSONObject adtypeCtrl = TextUtils.isEmpty(cfg) ? null : new JSONObject(cfg).optJSONObject("adtype_ctrl");
            return adtypeCtrl == null ? null : adtypeCtrl.optJSONObject("task_ctrl");
        } catch (Exception e) {
            DLog.e(e);
            return null;
        }
    }

    public void parseTaskControlMsg() {
        JSONObject object = getTaskCtrlJson();
        // Without task_ctrl, null is still passed to saveTaskControlMsg.
        TaskControlBean control = null;
        if (object != null) {
            control = new TaskControlBean();
            // optInt gives 0 for a missing key, so absent limits and types are 0.
            control.setTaskMaxDaily(object.optInt("taskMaxDaily"));
            control.setNativeTaskType(object.optInt("nativeTaskType"));
            control.setInterstitialTaskType(object.optInt("interstitialTaskType"));
            control.setBannerTaskType(object.optInt("bannerTaskType"));
            // Each key maps to its number, e.g. {"x":3} becomes x to 3; a value that is not a
            // number becomes 0.
            JSONObject followMax = object.optJSONObject("taskFollowMaxMap");
            if (followMax != null) {
                HashMap<String, Integer> map = new HashMap<>();
                Iterator<String> keys = followMax.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, followMax.optInt(key));
                }
                control.setTaskFollowMaxMap(map);
            }
        }
        TaskDataImpl.getInstance().saveTaskControlMsg(control);
    }

    /**
     * Keeps the template the config names; a new path, or the server's updateTemplate, fetches it
     * again.
     */
    public void parseDefaultTemplate(TaskBaseDataImpl taskBaseData, JSONObject object) {
        // No object or an empty templatePath leaves the saved template as it was.
        if (object == null || TextUtils.isEmpty(object.optString("templatePath"))) {
            return;
        }
        TaskTemplateBean template = new TaskTemplateBean();
        template.setTemplatePath(object.optString("templatePath"));
        // false when the key is missing.
        template.setUpdateTemplate(object.optBoolean("updateTemplate"));
        taskBaseData.saveObject("defaultTemplateKey", template);
    }

    /**
     * object must not be null; only id and weight are read here, and a missing or empty id gives
     * null.
     */
    public TaskBean parseTaskBean(JSONObject object) {
        String id = object.optString("id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        TaskBean task = new TaskBean();
        task.setId(id);
        // 0 when the weight is missing.
        task.setWeight(object.optInt("weight"));
        return task;
    }

    /**
     * The title comes from the task's texts in the system language, else in English.
     */
    public TaskContentBean parseTaskContent(JSONObject object, HashMap<String, String> langMap, String sysLang) {
        String taskType = object.optString("taskType");
        // A task needs a type; without one null is returned.
        if (TextUtils.isEmpty(taskType)) {
            return null;
        }
        TaskContentBean content = new TaskContentBean();
        content.setTaskType(taskType);
        // langMap must not be null; e.g. sysLang de with texts only for en gives the en text, and
        // neither gives a null title.
        content.setTitle(langMap.containsKey(sysLang) ? langMap.get(sysLang) : langMap.get("en"));
        // Missing strings become empty strings through optString.
        content.setTargetId(object.optString("targetId"));
        content.setTargetPkgName(object.optString("targetPkgName"));
        content.setTargetFeature(object.optString("targetFeature"));
        content.setUri(object.optString("uri"));
        content.setWebUrl(object.optString("webUrl"));
        content.setBrowser(object.optString("browser"));
        content.setAppStore(object.optString("appStore"));
        content.setAppStoreUri(object.optString("appStoreUri"));
        return content;
    }

    /**
     * The branches of the task; the host's reward (setRewards) replaces theirs. Their images are
     * fetched ahead.
     */
    public ArrayList<TaskBranchBean> parseTaskBranch(HashMap<String, TaskBean> specifyTasks, JSONObject object,
                                                     HashMap<String, String> langMap, String sysLang, String taskId) {
        JSONArray array = object.optJSONArray("taskBranch");
        // No taskBranch array gives null, while an empty array gives an empty list.
        if (array == null) {
            return null;
        }
        // The host's settings for this id win over those under all; e.g. a map with only all
        // applies its branch to every task.
        TaskBean specify = specifyTasks == null ? null
                : specifyTasks.containsKey(taskId) ? specifyTasks.get(taskId) : specifyTasks.get("all");
        // The branch the specified task uses now; null keeps the config's values.
        TaskBranchBean specifyBranch = TaskTools.getCurrentTaskBranch(specify);
        ArrayList<TaskBranchBean> branches = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Items that are not objects are skipped, so the list can be shorter than the array.
            if (item == null) {
                continue;
            }
            TaskBranchBean branch = new TaskBranchBean();
            branch.setRewardsName(item.optString("rewardsName"));
            branch.setRewardsDesc(item.optString("rewardsDesc"));
            branch.setRewardsIcon(item.optString("rewardsIcon"));
            // 0 when the count is missing.
            branch.setRewardsCount((float) item.optDouble("rewardsCount", 0));
            branch.setExperienceTime(item.optLong("experienceTime"));
            branch.setShowDetail(item.optBoolean("showDetail"));
            branch.setShowRule(item.optBoolean("showRule"));
            branch.setVerificationByApp(item.optBoolean("verificationByApp"));
            // taskdetail when no detail template is given.
            branch.setDetailTemplet(item.optString("detailTemplet", "taskdetail"));
            branch.setDetailCopy(item.optString("detailCopy"));
            branch.setDetailDescribeImg(item.optString("detailDescribeImg"));
            // Replaces name, description, icon, experience time and count, but not the detail
            // fields or the flags.
            if (specifyBranch != null) {
                branch.setRewardsName(specifyBranch.getRewardsName());
                branch.setRewardsDesc(specifyBranch.getRewardsDesc());
                branch.setRewardsIcon(specifyBranch.getRewardsIcon());
                branch.setExperienceTime(specifyBranch.getExperienceTime());
                branch.setRewardsCount(specifyBranch.getRewardsCount());
            }
            // Images are requested while parsing, including the host's icon when it replaced the
            // branch's.
            TaskDownloadImpl.getInstance().downloadImg(branch.getRewardsIcon());
            // Comma separated image names; null means none to fetch.
            ArrayList<String> images = TaskTools.splitComma(branch.getDetailDescribeImg());
            if (images != null) {
                for (String image : images) {
                    TaskDownloadImpl.getInstance().downloadImg(image);
                }
            }
            branches.add(branch);
        }
        return branches;
    }

    /**
     * object must not be null; showLocation is empty when missing.
     */
    public TaskTacticsBean parseTaskTactics(JSONObject object) {
        TaskTacticsBean tactics = new TaskTacticsBean();
        tactics.setShowLocation(object.optString("showLocation"));
        return tactics;
    }

    /**
     * One task for the templates, with its reward as the host sets it.
     */
    public JSONObject getTaskJson(TaskBean task, TaskControlBean control) {
        JSONObject json = new JSONObject();
        // A failure partway, such as a task without content, is logged and the fields written so
        // far are returned.
        try {
            TaskContentBean content = task.getTaskContent();
            TaskBranchBean branch = TaskTools.getCurrentTaskBranch(task);
            json.put("id", task.getId());
            // A task without a state gets an empty string rather than null.
            json.put("taskState", task.getTaskState() == null ? "" : task.getTaskState().name());
            json.put("taskType", content.getTaskType());
            json.put("title", content.getTitle());
            json.put("showCoins", ITaskManger.getInstance().isShowCoins());
            // Without a current branch no reward fields are written.
            if (branch != null) {
                json.put("rewardsName", TextUtils.isEmpty(currencyUnit) ? branch.getRewardsName() : currencyUnit);
                // The count comes from calculateRewardsCount with the control message, not the
                // branch's raw value.
                json.put("rewardsCount", TaskTools.calculateRewardsCount(task, branch, control));
                json.put("rewardsIcon", TextUtils.isEmpty(rewardsIcon) ? TaskTools.linkImgUrl(branch.getRewardsIcon()) : rewardsIcon);
                json.put("rewardsDesc", branch.getRewardsDesc());
                json.put("showRule", branch.isShowRule());
                json.put("detailCopy", branch.getDetailCopy());
                json.put("detailDescribeImg", branch.getDetailDescribeImg());
            }
        } catch (Exception e) {
            DLog.e(e);
        }
        return json;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public float getExchange() {
        return exchange;
    }

    public void setExchange(float exchange) {
        this.exchange = exchange;
    }

    public void setRewardsIcon(String rewardsIcon) {
        this.rewardsIcon = rewardsIcon;
    }

    public int getRewardsCount() {
        return rewardsCount;
    }

    public void setRewardsCount(int rewardsCount) {
        this.rewardsCount = rewardsCount;
    }
}
