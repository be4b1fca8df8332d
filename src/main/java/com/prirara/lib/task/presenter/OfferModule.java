/*
 * Serves the offer web pages under the module name offer. Its static methods take the calling
 * activity plus one string, and either return JSON strings or drive task execution. The list page
 * goes through getOfferDatas and gotoTaskDetial. getTaskDetailData and startAction find their
 * actuator by the location type stored under detailLocationTypeKey. copyToClipboard relies on the
 * copy types that TaskStatistics.detailCopyPage stored in ITaskManger. Banner, native and
 * interstitial pages fetch their data by location type, and the last helpers report screen size
 * and orientation.
 */
package com.prirara.lib.task.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.actuator.TaskActuatorFactory;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskActuatorManager;
import com.prirara.lib.task.manager.TaskLanguageManager;
import com.prirara.lib.task.model.TaskBaseDataImpl;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.util.TaskState;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.task.view.TaskShowMsg;
import com.prirara.lib.task.view.WebActivity;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.jsbridge.JsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferModule implements JsModule {

    private static final String TAG = "Task_OfferModule";

    @Override
    public String getModuleName() {
        return "offer";
    }

    //获取广告列表数据
    public static String getOfferDatas(WebActivity activity, String url) {
        if (DLog.isDebug()) {
            DLog.d(TAG+" load task list data");
        }
        // A failed load is printed and leaves the list null.
        ArrayList<TaskBean> taskBeans = null;
        if (activity == null) return null;
        try {
            taskBeans = (ArrayList<TaskBean>) TaskPresenterImpl.getInstance().loadTask(true, ITaskManger.getInstance().getShowTaskListType(), "list");
        } catch (Exception e){
            e.printStackTrace();
        }

        // An empty or failed list finishes the activity, yet the method carries on and returns
        // packageTask's result for that list.
        if (taskBeans == null || taskBeans.size() <= 0){
            activity.finish();
        }

        // isBack is set after the first load, so the list-show statistics fire once per activity,
        // and not at all while TaskActuatorManager reports that a task list is executing.
        if (!activity.isBack){
            if (!TaskActuatorManager.getInstance().isExecuteTaskList()){
                TaskStatistics.getInstance().taskListShow(taskBeans);
            }
            activity.isBack = true;
        }

        return TaskPresenterImpl.getInstance().packageTask(true, taskBeans);
    }

    public static void gotoTaskDetial(WebActivity activity, String taskId) {
        if (DLog.isDebug()) {
            DLog.d(TAG+" click task list, taskId:" + taskId);
        }
        // The bean is looked up in the task list by id and given a matching actuator; if no
        // actuator is found, nothing happens.
        TaskBean taskBean = TaskDataImpl.getInstance().queryTaskList(taskId);
        TaskActuator taskActuator = TaskActuatorFactory.getTaskActuator(taskBean);
        if (taskActuator == null) return;

        taskActuator.setTask(taskBean);
        String locationType = "list";
        // The location type list and the list's enter type are set on the bean before it is saved
        // and run. TaskStatistics reads the enter type from the bean, and detailCopyPage reads its
        // location type.
        taskBean.setShowLocationType(locationType);
        taskBean.setEnterType(ITaskManger.getInstance().getShowTaskListEnterType());
        TaskDataImpl.getInstance().saveActuatorTask(locationType, taskActuator);
        TaskPresenterImpl.getInstance().executeTask(activity, taskActuator, true);
    }

    // 获取任务的详细任务
    public static String getTaskDetailData(WebActivity activity, String url) {
        TaskPresenterImpl.getInstance().preloadTask(false);
        // The location type saved under detailLocationTypeKey decides which actuator's task is
        // shown; if none is found, null is returned.
        String detailLocationType = TaskBaseDataImpl.getInstance().queryData("detailLocationTypeKey");
        TaskActuator taskActuator = TaskActuatorImpl.getInstance().queryTaskActuator(detailLocationType);
        if (taskActuator == null) return null;
        TaskBean task = taskActuator.getTask();
        // Tasks shown from sdk_native get that enter type, overriding what the bean carried, so
        // later bean-based statistics report it.
        if ("sdk_native".equals(detailLocationType))
            task.setEnterType("sdk_native");

        if (DLog.isDebug()) {
            DLog.d(TAG+" load show detail task data，task id:" + task.getId());
        }
        return TaskPresenterImpl.getInstance().packageTask(false, task);
    }

    //开始广告的运行
    public static void startAction(WebActivity activity, String taskId) {
        if (DLog.isDebug()) {
            DLog.d(TAG+" click detail page button, taskId:" + taskId);
        }
        String detailLocationType = TaskBaseDataImpl.getInstance().queryData("detailLocationTypeKey");
        TaskActuator taskActuator = TaskActuatorImpl.getInstance().queryTaskActuator(detailLocationType);
        if (taskActuator == null) return;
        // The task is executed first; only afterwards is it marked RUNNING and written back
        // through updateTodayTask.
        TaskPresenterImpl.getInstance().executeTask(activity, taskActuator, false);

        TaskBean taskBean = taskActuator.getTask();
        if (taskBean != null) {
            taskBean.setTaskState(TaskState.RUNNING);
            TaskDataImpl.getInstance().updateTodayTask(taskBean);
        }
    }


    //离开 广告网页回到之前的页面
    public static void gotoOffer(WebActivity activity, String url) {
        if (DLog.isDebug()) {
            DLog.d(TAG+" gotoOffer");
        }
        String detailLocationType = TaskBaseDataImpl.getInstance().queryData("detailLocationTypeKey");
        // Coming from the list page while TaskTools.exchangeDate() is false shows the list again
        // in the same activity. Any other case reports the interstitial close for that location
        // type and finishes the activity.
        if ("list".equals(detailLocationType)) {
            if (!TaskTools.exchangeDate()) {
                if (activity != null) activity.showTaskList();
                return;
            }
        }
        ITaskManger.getInstance().statisticsIntersPopClose(detailLocationType);
        activity.finish();
    }

    //传递当前是否展示了 活动规则
    public static void showRuleDetailCallBack(WebActivity activity, String status) {
        if (DLog.isDebug()) {
            DLog.d(TAG+" show rule now");
        }
        TaskPresenterImpl.getInstance().preloadTask(false);
        // The status argument is not read; any call sets showRule.
        if (activity != null) activity.showRule = true;
    }

    // 加载banner 的广告数据
    public static String getShowBannerTaskData(Activity activity, String url) {
        return TaskDataImpl.getInstance().loadShowTaskData("sdk_banner");
    }

    // 加载 sdk_native 的广告数据
    public static String getShowNativeTaskData(Activity activity, String url) {
        return TaskDataImpl.getInstance().loadShowTaskData("sdk_native");
    }

    // 加载 sdk_inters 的广告数据
    public static String getShowIntersTaskData(Activity activity, String url) {
        // The interstitial location type is resolved at call time, unlike the fixed sdk_banner and
        // sdk_native keys.
        String intersLocationType = TaskTools.getIntersCurrentLocationType();
        return TaskDataImpl.getInstance().loadShowTaskData(intersLocationType);
    }

    //开始执行单个广告
    public static void startExcuteTask(Activity activity, String msg) {
        if (DLog.isDebug()) {
            DLog.d(TAG+" execute single task, msg:" + msg);
        }
        // Unparsable JSON leaves jsonObject null, and nothing runs.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) return;
        // msg must carry enterType; e.g. {"enterType":"sdk_banner"} selects the actuator saved
        // under sdk_banner, while a missing key looks up an empty string.
        String enterType = jsonObject.optString("enterType");
        TaskActuator taskActuator = TaskDataImpl.getInstance().queryActuatorTask(enterType);
        if (taskActuator == null) return;
        TaskBean task = taskActuator.getTask();
        // Missing or already completed tasks are not run again.
        if (task == null || TaskTools.isCompleteTask(task)) return;
        task.setShowLocationType(enterType);
        TaskPresenterImpl.getInstance().executeTask(activity, taskActuator, true);
    }

    public static void executeTask(Activity activity, String id, String enterType) {
        TaskBean taskBean = TaskDataImpl.getInstance().queryTaskList(id);
        if (taskBean == null) return;
        taskBean.setEnterType(enterType);
        TaskActuator taskActuator = TaskActuatorFactory.getTaskActuator(taskBean);
        if (taskActuator == null) return;

        taskActuator.setTask(taskBean);
        // This path saves the actuator under the fixed location type all, after setting the
        // caller's enter type on the bean.
        String locationType = "all";
        TaskActuatorImpl.getInstance().saveTaskActuator(locationType, taskActuator);

        taskBean.setShowLocationType(locationType);
        TaskPresenterImpl.getInstance().executeTask(activity, taskActuator, false);
    }

    //退出 活动
    public static void exit(WebActivity activity, String url) {
        // Errors from finishing the activity are printed and swallowed.
        try {
            if (DLog.isDebug()) {
                DLog.d("task js exist");
            }
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //将某一内容复制到剪切板
    public static void copyToClipboard(WebActivity activity, String data) {
        if (DLog.isDebug()) {
            DLog.d(TAG+" copyToClipboard locationType：" + ITaskManger.getInstance().getCopyLocationType());
        }
        // Nothing is copied unless a copy location type has been stored. The data argument is not
        // used; the text comes from the task's current branch.
        if (TextUtils.isEmpty(ITaskManger.getInstance().getCopyLocationType())) return;
        TaskActuator taskActuator = TaskActuatorImpl.getInstance().queryTaskActuator(ITaskManger.getInstance().getCopyLocationType());
        if (taskActuator == null) return;
        TaskBean task = taskActuator.getTask();
        TaskBranchBean taskOfferBiranchBean = TaskTools.getCurrentTaskBranch(task);
        if (taskOfferBiranchBean == null) return;
        String detailCopyText = taskOfferBiranchBean.getDetailCopy();
        // The enter type saved when the copy page was reported is put back on the bean, so the
        // copyData event reports it.
        task.setEnterType(ITaskManger.getInstance().getCopyEnterType());
        TaskTools.setCopyText(activity, detailCopyText);
        String text = TaskLanguageManager.getInstance().matchCopyMsgLang();
        TaskShowMsg.getInstance().showCopySuccessMsg(activity, text);
        TaskStatistics.getInstance().copyData(task);
    }

    //获取标题的属性
    public static String getHeadAttribute(WebActivity activity, String url) {
        String ret = "";
        try {
            HashMap<String, String> map = TaskDataImpl.getInstance().queryTaskListHeadMsg();

            TaskLanguageManager manager = TaskLanguageManager.getInstance();
            JSONObject jsonObject = new JSONObject();
            // Without stored head data, the title comes from the language manager and the
            // background colour defaults to #DC2625.
            if (map == null) {
                jsonObject.put("headTitle", manager.matchTaskTitleLang());
                jsonObject.put("backgroudColor", "#DC2625");
            } else {
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    // Only the backgroudimg value is turned into a full image URL; other keys are
                    // copied as they are.
                    if ("backgroudimg".equals(next.getKey())) {
                        String imgUrl = TaskTools.linkImgUrl(next.getValue());
                        jsonObject.put(next.getKey(), imgUrl);
                    } else
                        jsonObject.put(next.getKey(), next.getValue());
                }
            }

            // These three keys are always added last, so they replace any entries of the same name
            // from the stored map.
            jsonObject.put("earnRewards", manager.matchEarnMsgLang());
            jsonObject.put("copyButton", manager.matchCopyLang());
            jsonObject.put("headDetail", manager.matchHeadDetailLang());

            ret = jsonObject.toString();
        } catch (JSONException e) {
            // On a JSON error the empty string is returned.
            e.printStackTrace();
        }

        return ret;
    }

    public static boolean isPad(Activity activity,String content) {
        // A null activity counts as not a pad.
        return activity != null && DeviceUtil.isPad(activity);
    }

    public static int getScreenWidth(Activity activity,String content){
        if (activity == null) return 0;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 0;
        DisplayMetrics dm = new DisplayMetrics();
        Display diaplay = wm.getDefaultDisplay();
        diaplay.getMetrics(dm);
        // Converts pixels to density-independent units, e.g. 1080 px at density 3.0 gives 360. A
        // null activity or window manager returns 0.
        int w = (int) (dm.widthPixels / dm.density);
        if (DLog.isDebug()) DLog.d(TAG+" ScreenWidth:"+w);
        return w;
    }

    public static int getScreenHeight(Activity activity,String content){
        if (activity == null) return 0;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 0;
        DisplayMetrics dm = new DisplayMetrics();
        Display diaplay = wm.getDefaultDisplay();
        diaplay.getMetrics(dm);
        // Applies the same conversion as the width to heightPixels.
        int h = (int) (dm.heightPixels / dm.density);
        if (DLog.isDebug()) DLog.d(TAG+" ScreenWidth:"+h);
        return h;
    }

    public static boolean isPortrait(Activity activity,String content){
        // Portrait is the answer for a null activity, a missing configuration, or any orientation
        // other than landscape.
        if (activity == null) return true;
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration == null) return true;
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                return false;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                return true;
        }
        return true;
    }
}
