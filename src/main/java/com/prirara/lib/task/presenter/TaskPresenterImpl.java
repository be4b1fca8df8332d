/*
 * Entry point the library calls for tasks; it forwards init, availability checks, packaging,
 * template display and execution to the presenter, data and manager classes. loadTask keeps one
 * chosen task per position: a stored choice is returned as is, otherwise one is picked from
 * today's list and added to the saved map. Background work goes to a single-thread scheduled
 * executor created on first use, so submitted jobs run one at a time in submit order.
 */
package com.prirara.lib.task.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.manager.TaskPresenterManager;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskTemplateImpl;
import com.prirara.lib.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TaskPresenterImpl {

    private TaskPresenterImpl(){}
    /**
     * Static and shared by every caller; created lazily in submitTask.
     */
    private static ScheduledExecutorService executor;

    private static final TaskPresenterImpl instance = new TaskPresenterImpl();

    public static TaskPresenterImpl getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads can't each create an executor on the first call; an exception
     * from submit is logged and not rethrown.
     */
    public static synchronized void submitTask(Runnable runnable){
        if(executor==null)
            executor = Executors.newSingleThreadScheduledExecutor();
        try {
            executor.submit(runnable);
        }catch (Exception e){
            DLog.e(e);
        }
    }


    /**
     * task初始化
     */
    public void initTask(){
        new TaskInitImpl().initTask();
    }

    /**
     * 是否有task
     *
     * @param isFromTaskLaunch 传给位置匹配的开关
     * @param taskType     入口的task配置类型
     * @param location     位置
     */
    public boolean hasTask(boolean isFromTaskLaunch,String taskType,String location){
        // The argument order differs here: isFromTaskLaunch is passed last, as isEveryShowNoCheck.
        return TaskHasImpl.getInstance().hasTask(taskType,location,isFromTaskLaunch);
    }

    //缓存task
    public void preloadTask(final boolean isSync) {

        // True runs the preload on the caller's thread; false queues it on the executor, where
        // exceptions are printed inside the job instead of staying in the returned Future.
        if(isSync){
            TaskPresenterManager.getInstance().preloadTask();
        }else{
            try {
                submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TaskPresenterManager.getInstance().preloadTask();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 获取preload的task，没有加载就会加载
     * @param isFromTaskLinkList     来自任务列表
     * @param taskType       task配置中的类型
     * @param position       位置
     * @return 该位置的task
     */
    public Object loadTask(boolean isFromTaskLinkList,String taskType,String position) {
        TaskDataImpl impl = TaskDataImpl.getInstance();
        // A stored task for this position short-circuits, so the position keeps showing the same
        // task.
        final Object showTaskObj = impl.queryShowTask(position);
        //匹配过的位置，就保持之前的task
        if (showTaskObj != null) {
            if(DLog.isDebug()){
                DLog.d("task load prepare Task");
            }

            return showTaskObj;
        }
        ArrayList<TaskBean> todayTaskList = impl.queryTodayTask();
        // The result may be null, and it is still recorded for the position below.
        Object obj = TaskPresenterManager.getInstance().loadTask(todayTaskList,isFromTaskLinkList,taskType,position);

        //记录位置匹配的task
        Object saved = AppStart.cache == null ? null : AppStart.cache.getObject("showTaskKey");
        HashMap<String, Object> map = saved instanceof HashMap ? (HashMap<String, Object>) saved : new HashMap<String, Object>(9);
        map.put(position, obj);
        impl.saveShowTask(map);

        return obj;
    }

    //task obj转json数据
    public String packageTask(boolean isFromTaskLinkList, Object object) {
        return TaskDataImpl.getInstance().packageTask(isFromTaskLinkList, object);
    }

    /**
     * 显示task window
     * @param webView  用于加载模板的webView
     * @param templateName  模板名称
     * @param isTaskDetail      是否为任务详情页
     */
    public void showTask(WebView webView, String templateName, boolean isTaskDetail) {
        // The path is computed even when webView is null, but it is loaded only when there is a
        // view.
        final String templatePath = TaskTemplateImpl.getInstance().getTemplateLocalLoadPath(templateName, isTaskDetail);

        if (webView != null) {
            if(DLog.isDebug()){
                DLog.d("TaskPresenterImpl templatePath:" + templatePath);
            }
            webView.loadUrl(templatePath);
        }
    }

    /**
     * 执行task
     */
    public void executeTask(Activity activity,TaskActuator taskActuator,boolean inDetail){
        //执行task
        if (taskActuator != null) {
            taskActuator.executeTask(activity,inDetail);
        } else {
            if(DLog.isDebug())
                DLog.d("Task_PeiQiPig taskActuator is null");
        }
    }

}
