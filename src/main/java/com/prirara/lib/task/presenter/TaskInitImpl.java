/*
 * Runs the setup of the task system. It initialises the persona, parses task messages into beans
 * and writes them to the total cache, and records the first day and the first start time if none
 * were saved. Last, it sets the template domain and public path in TaskConstant and then starts
 * the template download, so the download always sees the values set here.
 */
package com.prirara.lib.task.presenter;

import com.prirara.lib.plugin.Constant;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.manager.TaskHasManager;
import com.prirara.lib.task.model.TaskBaseDataImpl;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskDownloadImpl;
import com.prirara.lib.task.model.TaskParseImpl;
import com.prirara.lib.task.util.TaskConstant;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

import java.util.ArrayList;

/**
 * 初始化task数据
 */
public class TaskInitImpl {


    //初始化task
    public void initTask(){
        if(DLog.isDebug()){
            DLog.d("Task_PeiQiPig init task");
        }
        //初始化persona
        TaskHasManager.getInstance().initTaskPersona();

        //解析task数据，更新缓存数据
        final ArrayList<TaskBean> taskBeans = parseTasks();
        updateTotalCache(taskBeans);

        //记录当前时间，用于更新日期
        markNowDate();

        //记录首次使用开始的时间
        markStartAppTime();

        //下载模板
        TaskConstant.current_domain = "img." + Constant.currentDomain;
        TaskConstant.defaultTemplatePubPath = Constant.publicResourceDir + "task_template";
        downloadTemplate();


    }


    //下载模板文件
    private void downloadTemplate(){
        TaskDownloadImpl.getInstance().downloadTemplate();
    }

    //记录当前是哪一天,用于每日的task更新问题
    private void markNowDate() {
        long savedMarkNowDate = TaskBaseDataImpl.getInstance().queryLongData("markNowDateKey");
        // Writes only when nothing positive is stored, so the first recorded day is kept across
        // later inits.
        if (savedMarkNowDate <= 0) {
            long markNowDate = TaskTools.getNowTime(TaskConstant.DateFormat.DATE);
            TaskBaseDataImpl.getInstance().saveLongData("markNowDateKey", markNowDate);
        }
    }

    //记录首次使用时间
    private void markStartAppTime(){
        long nowTime = System.currentTimeMillis();
        long startTime = TaskHasManager.getInstance().getStartAppTime();
        // A start time of zero or less counts as missing and is set to now.
        if(startTime <= 0){
            TaskHasManager.getInstance().setStartAppTime(nowTime);
        }else{
            // A stored time later than now, as after the clock was moved back, is replaced so the
            // difference is never left negative; e.g. stored 2000, now 1500 gives -500, so 1500 is
            // saved.
            if(nowTime - startTime < 0){//现在的时间比保存时间还小，需要修改保存的时间
                TaskHasManager.getInstance().setStartAppTime(nowTime);
            }
        }
    }

    //解析
    private ArrayList<TaskBean> parseTasks() {
        if(DLog.isDebug()){
            DLog.d("Task_PeiQiPig package task");
        }
        return new TaskParseImpl().parseTaskMsg();
    }
    //更新缓存
    private void updateTotalCache(ArrayList<TaskBean> taskBeans) {
        TaskDataImpl.getInstance().updateTotalCacheTask(taskBeans, true);
    }
}
