/*
 * Holds the task library's working data in one shared instance, partly in memory fields and partly
 * in AppStart.cache under fixed string keys: the full task list, shown tasks, control message,
 * completed tasks and their reward totals. The full cached list and today's list are fed together
 * into TaskDataManager, which builds the new version of each, and this object only stores the
 * results. Today's list is kept in memory alone, so it stays null until updateTodayTask() runs.
 * Most writers do nothing and most readers return null when AppStart.cache is null, and readers
 * give null when the stored object has the wrong type.
 */
package com.prirara.lib.task.model;

import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskControlBean;
import com.prirara.lib.task.bean.TaskPersonaBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskDataManager;
import com.prirara.lib.task.manager.TaskManager;
import com.prirara.lib.task.presenter.TaskActiveImpl;
import com.prirara.lib.task.presenter.TaskPresenterImpl;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.ACache;
import com.prirara.lib.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskDataImpl {
    /**
     * Eagerly created singleton; the constructor is private, so every caller shares the same
     * lists, actuator map and persona.
     */
    private static final TaskDataImpl instance = new TaskDataImpl();
    /**
     * 当天的任务数据
     */
    private ArrayList<TaskBean> todayTaskList;
    /**
     * 全量可解析的任务缓存数据
     */
    private ArrayList<TaskBean> totalCacheTaskList;
    // 每类任务类型对应的任务内容,key:getShowLocationType()
    private HashMap<String,TaskActuator> actuatorTaskMap;

    /**
     * In-memory copy of the persona: queryTaskPersona fills it from the cache on first read, and
     * saveTaskPersonaBean replaces it.
     */
    private TaskPersonaBean taskPersonaBean;

    private TaskDataImpl(){
    }

    public static TaskDataImpl getInstance(){
        return instance;
    }

    /**
     * Updates the in-memory full list and persists it. When the cache is absent nothing is stored,
     * not even in memory, so the field keeps its old value.
     */
    private void saveTotalCacheTask(ArrayList<TaskBean> taskList){
        if(AppStart.cache==null){
            return;
        }
        if(DLog.isDebug() && taskList!=null){
            DLog.d("save total taskList:"+taskList.size());
        }
        this.totalCacheTaskList=taskList;
        AppStart.cache.putObject("totalCacheTaskKey",taskList);
    }

    /**
     *更新全量任务列表
     */
    public void updateTotalCacheTask(ArrayList<TaskBean> taskList,boolean initFlag){
        // Today's list and the current full list are read first because TaskDataManager merges the
        // incoming list against both; initFlag is passed through unchanged, and the merged result
        // replaces the stored full list.
        ArrayList<TaskBean> mTodayTaskList = queryTodayTask();
        ArrayList<TaskBean> mTotalCacheTaskList = queryTotalCacheTask();
        ArrayList<TaskBean> totalTasks= TaskDataManager.getInstance()
                .updateTotalCacheTask(taskList,mTotalCacheTaskList,mTodayTaskList,initFlag);
        saveTotalCacheTask(totalTasks);
    }

    /**
     * Prefers the in-memory list and reads the persisted copy only when the field is null or
     * empty. A list read from the cache is not written back into the field.
     */
    private ArrayList<TaskBean> queryTotalCacheTask(){
        if(this.totalCacheTaskList!=null && this.totalCacheTaskList.size()>0){
            return this.totalCacheTaskList;
        }
        Object object=AppStart.cache==null ? null : AppStart.cache.getObject("totalCacheTaskKey");
        if(object==null || !(object instanceof ArrayList)){
            return null;
        }
        try {
            return (ArrayList<TaskBean>) object;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike saveTotalCacheTask, this keeps the list only in the field and never persists it, yet
     * it still does nothing when the cache is absent.
     */
    private void saveTodayTask(ArrayList<TaskBean> taskList){
        if(AppStart.cache==null){
            return;
        }
        this.todayTaskList=taskList;
        if(DLog.isDebug() && taskList!=null) {
            DLog.d("task mTodayTaskList:" + taskList.size());
        }
    }

    public void updateTodayTask(){
        if(DLog.isDebug()){
            DLog.d("task updateTodayTask()");
        }
        // When TaskTools.exchangeDate() returns true, the current today list is first merged into
        // the full cache with initFlag false, before the candidate pool is built.
        ArrayList<TaskBean> mTodayTaskList=queryTodayTask();
        if(TaskTools.exchangeDate()){
            //更新全量缓存的任务数据状态
            updateTotalCacheTask(mTodayTaskList,false);
        }
        // The candidate pool stays null unless today's list is missing or empty, exchangeDate() is
        // true, or TaskDataManager reports an initial update; only then are the full cached tasks
        // filtered down to those active or completed today.
        ArrayList<TaskBean> totalActiveTask=null;
        if(mTodayTaskList==null || mTodayTaskList.size()<=0 || TaskTools.exchangeDate()
                || TaskDataManager.getInstance().isInitUpdate()){
            //过滤出当前可用的任务（包含了已完成的）
            totalActiveTask=filterActiveTasks(queryTotalCacheTask());
        }
        // A stored control message overrides the default daily cap from ITaskManger; for example,
        // a default of 5 with a control cap of 3 passes 3 to TaskDataManager.
        int maxTaskDaily = ITaskManger.getInstance().getMaxTaskDaily();
        TaskControlBean controlBean = queryTaskControlMsg();
        if(controlBean!=null){
            maxTaskDaily=controlBean.getTaskMaxDaily();
        }
        ArrayList<TaskBean> todayTaskList=TaskDataManager.getInstance()
                .updateTodayTask(totalActiveTask,mTodayTaskList,maxTaskDaily);
        saveTodayTask(todayTaskList);
    }

    /**
     * 对用户当前操作的任务状态进行实时更新
     */
    public void updateTodayTask(TaskBean taskBean){
        if(DLog.isDebug()){
            DLog.d("task updateTodayTask(TaskBean task)");
        }
        if(taskBean==null){
            return;
        }
        // Only a bean whose id is already in today's list is applied. The old entry is removed and
        // the new one appended at the end, so list order changes; unknown ids are ignored.
        ArrayList<TaskBean> mTodayTaskList=queryTodayTask();
        HashMap<String,TaskBean> taskMap=TaskTools.getTaskIdMap(mTodayTaskList);
        if(taskMap==null){
            return;
        }
        String taskId=taskBean.getId();
        if(taskMap.containsKey(taskId)){
            TaskBean previous=taskMap.get(taskId);
            mTodayTaskList.remove(previous);
            mTodayTaskList.add(taskBean);
            saveTodayTask(mTodayTaskList);

            //同时更新全量缓存的数据
            ArrayList<TaskBean> mTotalCacheTaskList=queryTotalCacheTask();
            // When the in-memory full list is populated, this edits that shared list in place
            // before the merge below.
            if(mTotalCacheTaskList!=null){
                mTotalCacheTaskList.remove(previous);
                mTotalCacheTaskList.add(taskBean);
            }
            // Merges today's updated list into the full cache with initFlag false, the same call
            // updateTodayTask() makes when exchangeDate() is true.
            updateTotalCacheTask(mTodayTaskList,false);
        }

    }

    /**
     * Removes the entry held for the same id with ArrayList.remove, which matches by equals, and
     * appends the new bean. It returns the list unchanged when the id is absent, and null when
     * either argument is null or no id map is built.
     */
    private ArrayList<TaskBean> replaceTaskInList(ArrayList<TaskBean> list,TaskBean taskBean){
        if(list==null || taskBean==null){
            return null;
        }
        HashMap<String,TaskBean> taskMap=TaskTools.getTaskIdMap(list);
        if(taskMap==null){
            return null;
        }
        String taskId=taskBean.getId();
        if(taskMap.containsKey(taskId)){
            TaskBean previous=taskMap.get(taskId);
            list.remove(previous);
            list.add(taskBean);
        }
        return list;
    }

    /**
     * 查询当日的任务数据
     */
    public ArrayList<TaskBean> queryTodayTask(){
        return this.todayTaskList;
    }

    /**
     * 保存已展示的任务
     */
    public void saveShowTask(HashMap<String,Object> taskMap){
        if(AppStart.cache==null){
            return;
        }
        // The whole map replaces the stored shown-task map; updateShowTask expects its "list"
        // entry to hold the shown TaskBean list.
        AppStart.cache.putObject("showTaskKey",taskMap);
    }

    /**
     * 查询已展示的任务
     */
    public Object queryShowTask(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        HashMap<String,Object> taskMap=null;
        // Reads the stored map on every call; an empty key, an absent cache, a non-map value or a
        // missing key all give null.
        if(AppStart.cache!=null){
            Object object=AppStart.cache.getObject("showTaskKey");
            try {
                if(object instanceof HashMap){
                    taskMap=(HashMap<String,Object>)object;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        if(taskMap!=null && taskMap.containsKey(key)){
            return taskMap.get(key);
        }
        return null;
    }

    public void updateShowTask(TaskBean taskBean){
        if(AppStart.cache==null){
            return;
        }
        // Does nothing unless the stored shown-task map exists, is non-empty and has a "list"
        // entry.
        Object object=AppStart.cache.getObject("showTaskKey");
        if(object==null || !(object instanceof HashMap)){
            return;
        }
        HashMap<String,Object> taskMap=null;
        try {
            taskMap=(HashMap<String,Object>)object;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }
        if(taskMap.size()<=0 || !taskMap.containsKey("list")){
            return;
        }
        // Fetches the list through queryShowTask, which reads the cache again instead of reusing
        // taskMap.
        Object taskListObject=queryShowTask("list");
        ArrayList<TaskBean> taskList=null;
        if(taskListObject!=null && taskListObject instanceof ArrayList){
            try {
                taskList=(ArrayList<TaskBean>)taskListObject;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        // The list with the bean swapped by id is put back under "list", and the whole map is
        // saved again so the change persists.
        if(taskList!=null){
            taskList=replaceTaskInList(taskList,taskBean);
            taskMap.put("list",taskList);
            saveShowTask(taskMap);
        }
    }

    /**
     * 保存当前展示任务类型的任务内容
     */
    public void saveActuatorTask(String type,TaskActuator actuator){
        // Created lazily with a small initial capacity. Each type keeps only its latest actuator,
        // so a second save for the same type replaces the first.
        if(actuatorTaskMap==null){
            actuatorTaskMap=new HashMap<>(6);
        }
        actuatorTaskMap.put(type,actuator);
    }

    public TaskActuator queryActuatorTask(String type){
        if(actuatorTaskMap==null || actuatorTaskMap.size()<=0){
            return null;
        }
        return actuatorTaskMap.get(type);
    }

    public void saveTaskControlMsg(TaskControlBean controlBean){
        if(AppStart.cache==null){
            return;
        }
        AppStart.cache.putObject("controlKey", controlBean);
    }

    public TaskControlBean queryTaskControlMsg(){
        try {
            // Any exception, including the one raised when AppStart.cache is null or when the
            // stored value is not a TaskControlBean, is printed and turned into null.
            return (TaskControlBean) AppStart.cache.getObject("controlKey");
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 过滤出可用任务（含完成）
     */
    private ArrayList<TaskBean> filterActiveTasks(ArrayList<TaskBean> taskBeanList){
        // Returns null, not an empty list, for null or empty input; null entries are skipped.
        if(taskBeanList==null || taskBeanList.size()==0){
            return null;
        }
        int tasksCount=taskBeanList.size();
        ArrayList<TaskBean> activeTask=new ArrayList<>(tasksCount);
        TaskBean taskBean;
        for(int i=0;i<tasksCount;i++){
            taskBean=taskBeanList.get(i);
            if(taskBean==null){
                continue;
            }
            // A task is kept when TaskActiveImpl accepts it with its current state or when
            // TaskTools reports it completed today, so finished tasks stay in today's pool.
            if(TaskActiveImpl.getInstance().activeTask(taskBean,taskBean.getTaskState())
                    || TaskTools.isCompleteToday(taskBean)){
                activeTask.add(taskBean);
            }
        }
        return activeTask;
    }

    /**
     * 封装任务数据
     */
    public String packageTask(boolean isList,Object attachData){
        // A new parser is created for each call and handed to TaskDataManager together with isList
        // and attachData to build the returned string.
        TaskParseImpl taskParse=new TaskParseImpl();
        return TaskDataManager.getInstance().packageTask(taskParse,isList,attachData);
    }

    /**
     * 从已请求的任务列表中获取任务
     */
    public TaskBean queryTaskList(String taskId){
        // Loads the requested list for the configured list show type through TaskPresenterImpl and
        // looks the id up in it. A result that is not an ArrayList leaves the list null before the
        // lookup.
        String showType=ITaskManger.getInstance().getShowTaskListType();
        Object taskObject=TaskPresenterImpl.getInstance().loadTask(true,showType,
                "list");
        ArrayList<TaskBean> taskBeanList=null;
        if(taskObject!=null && taskObject instanceof ArrayList){
            try {
                taskBeanList=(ArrayList<TaskBean>)taskObject;
            } catch (ClassCastException e) {
                e.printStackTrace();
                return null;
            }
        }
        return queryTask(taskBeanList,taskId);
    }

    public TaskBean queryTask(ArrayList<TaskBean> taskBeanList,String taskId){
        // Builds an id map from the list and returns the matching bean, or null when no map is
        // built or the id is absent.
        HashMap<String,TaskBean> taskMap=TaskTools.getTaskIdMap(taskBeanList);
        if(taskMap==null){
            return null;
        }
        if(taskMap.containsKey(taskId)){
            return taskMap.get(taskId);
        }
        return null;
    }

    public void saveTaskListHeadMsg(HashMap<String,String> headMap){
        if(AppStart.cache==null){
            return;
        }
        AppStart.cache.putObject("taskListHeadKey", headMap);
    }

    public HashMap<String,String> queryTaskListHeadMsg(){
        try {
            // As with the control message, a missing cache or a stored value that is not a HashMap
            // is caught and returned as null.
            return (HashMap<String,String>) AppStart.cache.getObject("taskListHeadKey");
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 加载当前展示的任务数据
     */
    public String loadShowTaskData(String locationType){
        // Uses the actuator saved for this location type and returns null when none was saved. The
        // location type is written onto the task before it is packaged.
        TaskActuator actuatorTask=TaskDataImpl.getInstance().queryActuatorTask(locationType);
        if(actuatorTask==null){
            return null;
        }
        TaskBean showTask=actuatorTask.getTask();
        showTask.setShowLocationType(locationType);
        // Only the interstitial location also calls TaskManager.closeShowDialog with true for this
        // task before its data is packaged.
        if("sdk_inter".equals(locationType)) {
            TaskManager.getInstance().closeShowDialog(showTask, true);
        }
        if(DLog.isDebug()){
            DLog.d("TaskDataImpl load task data，"+"taskId:"+showTask.getId()+" locationType:"+locationType);
        }
        return TaskPresenterImpl.getInstance().packageTask(false,showTask);
    }

    /**
     * 存储当前已经完成的任务
     */
    public void saveCompleteTask(TaskBean taskBean){
        if(AppStart.cache==null){
            return;
        }
        // Appends to the stored completed list, starting a new one when none exists, and adds this
        // task's reward to the per-name totals before the list is saved.
        ArrayList<TaskBean> taskList=queryCompleteTask();
        if(taskList==null){
            taskList = new ArrayList<>(5);
        }
        // There is no duplicate check, so saving the same task twice stores it twice and counts
        // its reward twice.
        taskList.add(taskBean);
        accumulateCompleteTaskRewards(taskBean);
        AppStart.cache.putObject("completeTaskKey", taskList);
    }

    /**
     * 记录完成任务时,对应的合并本地所有任务完成时的奖励数
     */
    private void accumulateCompleteTaskRewards(TaskBean taskBean) {
        ACache cache = AppStart.cache;
        if (cache == null) {
            return;
        }
        HashMap<String,Integer> rewardsMap=null;
        Object object = cache.getObject("completeTaskRewardsMsg");
        // A stored value of another type is ignored, and the totals start from an empty map.
        if(object!=null && object instanceof HashMap){
            try {
                rewardsMap=(HashMap<String,Integer>)object;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        if(rewardsMap==null){
            rewardsMap=new HashMap<>(5);
        }
        // Without a current branch nothing is added, and the map is not saved again.
        TaskBranchBean branchBean = TaskTools.getCurrentTaskBranch(taskBean);
        if(branchBean==null){
            return;
        }
        String branchName = branchBean.getRewardsName();
        // The count comes from TaskTools using the task, its branch and the stored control
        // message, which may be null.
        int completeCount=TaskTools.calculateRewardsCount(taskBean,branchBean, getInstance().queryTaskControlMsg());
        // Totals are keyed by the branch's rewards name; for example, an existing 30 plus a new
        // count of 20 stores 50, while a new name simply stores 20.
        if(rewardsMap.size()>0 && rewardsMap.containsKey(branchName)){
            int lastCount=rewardsMap.get(branchName);
            rewardsMap.put(branchName,lastCount+completeCount);
        }else{
            rewardsMap.put(branchName,completeCount);
        }
        cache.putObject("completeTaskRewardsMsg", rewardsMap);
        if(DLog.isDebug()){
            DLog.d("task saveCompleteTaskRewardsMsg count:"+completeCount);
        }
    }

    public HashMap<String,Integer> queryCompleteTaskRewardsMsg(){
        ACache cache = AppStart.cache;
        if(cache == null){
            return null;
        }
        Object object = cache.getObject("completeTaskRewardsMsg");
        if(object!=null && object instanceof HashMap){
            try {
                return (HashMap<String,Integer>) object;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 删除合并完成任务时的奖励
     */
    public void deleteCompleteTaskRewardsMsg(){
        removeCacheKey("completeTaskRewardsMsg");
    }

    /**
     * 查询当前已经完成的任务
     */
    public ArrayList<TaskBean> queryCompleteTask(){
        ACache cache= AppStart.cache;
        if(cache==null){
            return null;
        }
        // Null when the cache is absent, nothing is stored, or the value is not an ArrayList.
        Object object=cache.getObject("completeTaskKey");
        if(object==null ||  !(object instanceof ArrayList)){
            return null;
        }
        try {
            return (ArrayList<TaskBean>) object;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除以完成的任务数据
     */
    public void deleteCompleteTask(){
        removeCacheKey("completeTaskKey");
    }

    /**
     * Clears a key by storing null under it rather than removing the entry; does nothing without a
     * cache.
     */
    private void removeCacheKey(String key){
        if(AppStart.cache==null){
            return;
        }
        AppStart.cache.putObject(key, null);
    }

    /**
     * 更新任务画像
     */
    public void saveTaskPersonaBean(TaskPersonaBean taskPersonaBean){
        if(AppStart.cache==null){
            return;
        }
        this.taskPersonaBean=taskPersonaBean;
        AppStart.cache.putObject("taskPersonaKey",taskPersonaBean);
    }

    /**
     * 查询当前用户的任务画像
     */
    public TaskPersonaBean queryTaskPersona(){
        // The cache is read only while the in-memory copy is null, so once a persona is held the
        // cache is not read again. A value of another type leaves null.
        if(this.taskPersonaBean==null && AppStart.cache!=null){
            Object object=AppStart.cache.getObject("taskPersonaKey");
            if(object!=null && object instanceof TaskPersonaBean){
                this.taskPersonaBean=(TaskPersonaBean)object;
            }
        }
        return this.taskPersonaBean;
    }

    public int getShowTaskType(String showType){
        TaskControlBean controlBean=queryTaskControlMsg();
        // Unknown or empty show types and a missing control message give 0, and negative
        // configured values are also raised to 0; for example, an interstitial type of -1 returns
        // 0.
        int taskType=0;
        if(controlBean!=null && !TextUtils.isEmpty(showType)){
          switch (showType){
              case "sdk_native":
                  taskType=controlBean.getNativeTaskType();
                  break;
              case "sdk_inter":
                  taskType=controlBean.getInterstitialTaskType();
                  break;
              case "sdk_banner":
                  taskType=controlBean.getBannerTaskType();
                  break;
          }
        }
        if(taskType<0){
            return 0;
        }
        return taskType;
    }

    public void saveSpecifyRewardsTaskMsg(ArrayList<TaskBean> taskBeanList){
        if(AppStart.cache==null){
            return;
        }
        // The stored list is read by TaskParseImpl.parseTaskMsg to build the id map passed into
        // branch parsing.
        AppStart.cache.putObject("specifyRewardsTaskKey",taskBeanList);
    }

    public ArrayList<TaskBean> querySpecifyRewardsTaskMsg(){
        if(AppStart.cache==null){
            return null;
        }
        Object object=AppStart.cache.getObject("specifyRewardsTaskKey");
        if(object!=null && object instanceof ArrayList){
            try {
                return (ArrayList<TaskBean>) object;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void saveExecuteTask(TaskBean taskBean){
        if(AppStart.cache==null){
            return;
        }
        // A null bean is replaced by a new empty TaskBean, so after clearing, queryExecuteTask
        // returns that blank bean rather than null.
        if(taskBean==null){
            taskBean=new TaskBean();
        }
        AppStart.cache.putObject("executeTask",taskBean);
    }


    public void saveInstallTask(TaskBean taskBean){
        if(AppStart.cache==null){
            return;
        }
        AppStart.cache.putObject("installTask",taskBean);
    }

    public TaskBean getInstallTask(){

        if(AppStart.cache==null){
            return null;
        }
        TaskBean taskBean=null;
        Object object=AppStart.cache.getObject("installTask");
        // Returns the stored bean only when it is a TaskBean, otherwise null.
        if (object!=null && object instanceof TaskBean){
            taskBean = (TaskBean) object;
        }
        return taskBean;
    }



    public TaskBean queryExecuteTask(){
        if(AppStart.cache==null){
            return null;
        }
        Object object=AppStart.cache.getObject("executeTask");
        TaskBean taskBean=null;
        if(object!=null && object instanceof TaskBean){
            taskBean = (TaskBean) object;
        }
        return taskBean;
    }

    public HashMap<String, Integer> getFollowMaxMsg() {
        HashMap<String, Integer> followMaxMap = null;
        // Reads the follow limits from the stored control message and returns null when no control
        // message is stored.
        TaskControlBean taskControlBean = TaskDataImpl.getInstance().queryTaskControlMsg();
        if (taskControlBean!=null){
            followMaxMap = taskControlBean.getTaskFollowMaxMap();
        }
        return followMaxMap;

    }
}
