/*
 * Decides whether a usable task exists for a given entry type and location. hasTask passes through
 * fixed gates in order. First the delay from TaskHasManager must have passed. Then a template must
 * be present locally; if not, a download is started and false is returned. Only after that is
 * today's task list refreshed and read from TaskDataImpl, and the first matching task that
 * TaskActiveImpl accepts for its state yields true. The class keeps no fields of its own, so all
 * state lives in the managers and data classes it calls.
 */
package com.prirara.lib.task.presenter;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskTemplateBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskHasManager;
import com.prirara.lib.task.model.TaskBaseDataImpl;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskDownloadImpl;
import com.prirara.lib.task.model.TaskTemplateImpl;
import com.prirara.lib.task.util.TaskState;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

import java.util.ArrayList;

/**
 * 判断use有无task
 */
public class TaskHasImpl {

    private static final TaskHasImpl instance = new TaskHasImpl();

    private TaskHasImpl() {}

    public static TaskHasImpl getInstance() {
        return instance;
    }

    /**
     * 判断有无task
     *
     * @param taskFromType  task来自于哪个页面
     * @param location      位置类型：插屏，原生，公告板，banner，弹窗，积分墙等
     * @param isEveryShowNoCheck      位置匹配时传入的开关
     * @return 是否有可用的task
     */
    public boolean hasTask(String taskFromType, String location, boolean isEveryShowNoCheck) {
        //判断是否到了延时时间
        if (!isDelayTimeArrived()) {
            if (DLog.isDebug())
                DLog.d("task hasTask:false,because not arrival delay time");
            return false;
        }
        //先判断本地模板是否解压
        if (!templateExist()) {
            if (DLog.isDebug())
                DLog.d("task hasTask:false,because template not exist");
            // The download is only started here and the call still returns false, so only a later
            // call can succeed once the template is in place.
            downloadTemplate();
            return false;
        }

        //刷新数据
        refreshTodayTask();

        ArrayList<TaskBean> todayTaskList = getTodayTask();

        //判断是否有符合条件的
        if (todayTaskList != null && todayTaskList.size() > 0) {
            for (TaskBean task : todayTaskList) {
                // Null entries are skipped, and the checks short-circuit, so location and state
                // are checked only for tasks whose content matches taskFromType.
                if (task != null
                        && TaskTools.matchTaskType(task.getTaskContent(), taskFromType)
                        && matchLocation(task, location, isEveryShowNoCheck)) {//匹配位置类型
                    //对task的状态进行判断
                    final TaskState taskState = task.getTaskState();
                    // Returns on the first accepted task; a rejected one lets the loop try the
                    // next, and if none is accepted the method falls through to false.
                    if (TaskActiveImpl.getInstance().activeTask(task, taskState))
                        return true;
                }
            }
            return false;
        } else {
            if (DLog.isDebug())
                DLog.d("task task hasTask:false,because todayTaskList is null");

            return false;
        }
    }

    //检查延时时间
    private boolean isDelayTimeArrived() {
        return TaskHasManager.getInstance().outDelayTime();
    }

    //判断模板是否存在
    public boolean templateExist() {
        // If ITaskManger reports no template, the check falls back to the bean stored under
        // "defaultTemplateKey", derives the saved file name from its path and checks for that
        // file; with no stored bean the answer is false.
        if(ITaskManger.getInstance().isExistTemplate()){
            return true;
        }
        final TaskTemplateBean templateBean = (TaskTemplateBean) TaskBaseDataImpl.getInstance().queryObject("defaultTemplateKey");
        if (templateBean != null) {
            final String templatePath = templateBean.getTemplatePath();
            final String saveName = TaskTemplateImpl.getInstance().getDefaultTemplateName(templatePath);
            return TaskTemplateImpl.getInstance().existTemplate(saveName);
        }
        return false;

    }

    //模板未存在时，下载
    private void downloadTemplate() {
        TaskDownloadImpl.getInstance().downloadTemplate();
    }

    //刷新task配置数据
    private void refreshTodayTask() {
        TaskDataImpl.getInstance().updateTodayTask();
    }

    //获取当日的task配置
    private ArrayList<TaskBean> getTodayTask() {
        return TaskDataImpl.getInstance().queryTodayTask();
    }

    //匹配位置
    private boolean matchLocation(TaskBean bean, String location, boolean isEveryShowNoCheck) {
        return TaskHasManager.getInstance().matchLocationType(bean, location, isEveryShowNoCheck);
    }
}
