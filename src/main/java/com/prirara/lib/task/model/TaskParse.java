/*
 * Base for task parsing whose members each forward to the TaskParseManager singleton. The
 * package-private steps parse a task bean, its content, tactics and branches from one task JSON
 * object. The public ones build a task's JSON with the control data and load the default template
 * into TaskBaseDataImpl. Subclasses combine these steps into full list parsing.
 */
package com.prirara.lib.task.model;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.bean.TaskControlBean;
import com.prirara.lib.task.bean.TaskTacticsBean;
import com.prirara.lib.task.manager.TaskParseManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 任务数据解析
 */
abstract class TaskParse {

    TaskParse(){
    }

    TaskBean parseTaskBean(JSONObject tasksObject){
        return TaskParseManager.getInstance().parseTaskBean(tasksObject);
    }

    TaskContentBean parseTaskContent(JSONObject contentObject, HashMap<String,String> curLanguageMap, String sysLang){
        return TaskParseManager.getInstance().parseTaskContent(contentObject,curLanguageMap,sysLang);
    }

    /**
     * When called from TaskParseImpl, taskMap is the id map of specify-rewards tasks, and taskId
     * is the id of the task whose branches are being parsed.
     */
    ArrayList<TaskBranchBean> parseTaskBranch(HashMap<String,TaskBean> taskMap, JSONObject tasksObject,
                                              HashMap<String,String> curLanguageMap, String sysLang, String taskId){
        return TaskParseManager.getInstance().parseTaskBranch(taskMap,tasksObject,
                curLanguageMap,sysLang,taskId);
    }

    TaskTacticsBean parseTaskTactics(JSONObject tasksObject){
        return TaskParseManager.getInstance().parseTaskTactics(tasksObject);
    }

    public JSONObject packageTaskJson(TaskBean taskBean,TaskControlBean controlBean){
        return TaskParseManager.getInstance().getTaskJson(taskBean,controlBean);
    }

    /**
     * 解析默认的模板任务文件数据
     */
    public void parseDefaultTemplate(JSONObject object){
        TaskBaseDataImpl taskBaseData = TaskBaseDataImpl.getInstance();
        TaskParseManager.getInstance().parseDefaultTemplate(taskBaseData,object);
    }
}
