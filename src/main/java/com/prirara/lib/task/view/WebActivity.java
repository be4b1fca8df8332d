/*
 * A full-screen activity with a WebView that shows either the task list or one task's detail page,
 * chosen by the intent extras "taskListKey", "taskDetailKey" and "locationTypeKey". Each onResume
 * redraws the list and then tries the detail page, so a detail request overrides the list. The
 * isBack, showRule and showDetail fields record what is on screen and drive the back key and
 * return handling. onDestroy records the list-close statistic, rewrites the extras for the "list"
 * location, clears the WebView and marks the manager destroyed.
 */
package com.prirara.lib.task.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prirara.lib.task.actuator.TaskActuator;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskActuatorManager;
import com.prirara.lib.task.manager.TaskManager;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.presenter.TaskActuatorImpl;
import com.prirara.lib.task.presenter.TaskCheck;
import com.prirara.lib.task.presenter.TaskPresenterImpl;
import com.prirara.lib.task.presenter.TaskWebActivityImpl;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.utils.DLog;

public class WebActivity extends Activity implements IWebActivity {
    /**
     * Reset to false in onCreate and set true once a detail page is shown. When it is true, a
     * later onResume with a detail request returns to the list or finishes instead of reopening
     * the detail page.
     */
    public boolean isBack = true;
    /**
     * Read only by onBackPressed, where true means closing the rule module and going back to the
     * list.
     */
    public boolean showRule = false;
    private WebView webView;
    private boolean showDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to false so the first onResume opens the detail page rather than treating it as a
        // return from one.
        isBack = false;
        // Clears the destroyed mark that showTaskList checks before running the experience-time
        // check.
        TaskActuatorManager.getInstance().setDestroy(false);
        TaskManager.getInstance().stableScreen(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initContentView();
    }

    /**
     * Nests the WebView inside a RelativeLayout inside a FrameLayout and puts the ad label of type
     * 0 above it. The JS module is registered here before initWebView, which is called with true.
     */
    @Override
    public void initContentView() {
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout rlContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (webView == null) {
            if (DLog.isDebug()) {
                DLog.d("task web new web");
            }
            webView = new WebView(this);
        }
        webView.setLayoutParams(p);
        TaskWebActivityImpl.getInstance().registerJsModule();
        TaskWebActivityImpl.getInstance().initWebView(this,webView,true,null);
        rlContainer.addView(webView);
        frameLayout.addView(rlContainer, p);
        frameLayout.addView(TaskManager.getInstance().getAdLabel(this,0));
        addContentView(frameLayout, params);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DLog.isDebug()) {
            DLog.d("task web onResume");
        }
        ITaskManger.getInstance().setExecuteShareTask(false);
        showTaskList();
        // Passing nulls makes showDetailPage read the task from the intent and the saved actuator.
        showDetailPage(null, null);
        TaskCheck.getInstance().checkHasInstallTask();
    }


    @Override
    protected void onPause() {
        if (DLog.isDebug()) {
            DLog.d("task web onPause");
        }
        super.onPause();
    }

    /**
     * onResume clears executeShareTask after every restart. Moving it into the share-restart flag
     * here, before onResume runs, keeps track of the share task.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (ITaskManger.getInstance().isExecuteShareTask()) {
            ITaskManger.getInstance().setExecuteShareTask(false);
            ITaskManger.getInstance().setExecuteShareRestart(true);
        }
        if (DLog.isDebug()) {
            DLog.d("task web onRestart");
        }
    }

    /**
     * Always resets the rule and detail flags, but does the rest only for list intents. The
     * experience-time check is skipped when the manager is marked destroyed; the pending reward
     * message and the list page (null template) are always tried.
     */
    @Override
    public void showTaskList() {
        showRule = false;
        showDetail = false;
        boolean markTaskList = getIntent().getBooleanExtra(
                "taskListKey", false);
        if (markTaskList) {
            // Experience-time check runs only while the manager is not marked destroyed; onDestroy
            // sets that mark, onCreate clears it.
            if (!TaskActuatorManager.getInstance().isDestroy()) {
                TaskCheck.getInstance().checkTaskExperienceTime(true);
            }
            TaskShowMsg.getInstance().showRewardsMsg(this);
            TaskPresenterImpl.getInstance().showTask(webView, null,false);
        }
    }



    /**
     * An explicit task and branch skip the intent lookup. With a null task, a detail intent looks
     * up the actuator saved under its location type. A page is shown only when a branch is found.
     * The detail-showing flag on the manager is also read by TaskPopWindow's dismiss listener to
     * skip its close statistic.
     */
    @Override
    public void showDetailPage(TaskBean task, TaskBranchBean taskBranch) {
        String locationType = null;
        if (webView != null) {
            // The copy enter and location types are both cleared whenever a copy location type is
            // set, before any page is chosen.
            if (!TextUtils.isEmpty(ITaskManger.getInstance().getCopyLocationType())){
                ITaskManger.getInstance().setCopyEnterType(null);
                ITaskManger.getInstance().setCopyLocationType(null);
            }
            if (task == null) {
                boolean taskDetail = getIntent().getBooleanExtra(
                        "taskDetailKey", false);
                if (taskDetail) {
                    locationType = getIntent().getStringExtra(
                            "locationTypeKey");
                    if (detailPageComeBack(locationType)) {
                        return;
                    }
                    TaskActuator actuator = TaskActuatorImpl.getInstance().queryTaskActuator(locationType);
                    if (actuator != null) {
                        task = actuator.getTask();
                        taskBranch = TaskTools.getCurrentTaskBranch(task);
                    }
                }
            }
            if (taskBranch != null) {
                isBack = true;
                TaskStatistics.getInstance().detailCopyPage(task);
                String templetName = taskBranch.getDetailTemplet();
                showDetail = true;
                TaskActuatorManager.getInstance().setShowDetailIng(true);
                TaskPresenterImpl.getInstance().showTask(webView,templetName,true);
            }
        }
    }

    /**
     * Returns true only after a detail page has been shown. Location "list" then goes back to the
     * list; any other location records an interstitial-pop close for it and finishes the activity.
     */
    private boolean detailPageComeBack(String locationType) {
        if (isBack) {
            if ("list".equals(locationType)) {
                showTaskList();
            } else {
                ITaskManger.getInstance().statisticsIntersPopClose(locationType);
                finish();
            }
            return true;
        }
        return false;
    }


    /**
     * There are three outcomes. With the rule showing, the page module is closed and the list is
     * redrawn. With a detail page showing on a list intent, the list is redrawn. In every other
     * case, including a detail page opened without a list, a close is recorded for the location
     * type and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (DLog.isDebug()){
            DLog.d("onBackPressed: showRule:"+showRule+" showDetail:"+showDetail);
        }
        if (webView != null) {
            if (showRule) {
                TaskPresenterImpl.getInstance().preloadTask(false);
                // The javascript: URL runs closeModule inside the loaded page.
                webView.loadUrl("javascript:closeModule()");
                showRule = false;
                showTaskList();
                return;
            } else if (showDetail) {
                showDetail = false;
                boolean mark = getIntent().getBooleanExtra("taskListKey", false);
                if (mark) {
                    showTaskList();
                    return;
                }
            }
        }
        String locationType = getIntent().getStringExtra("locationTypeKey");
        ITaskManger.getInstance().statisticsIntersPopClose(locationType);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DLog.isDebug()) {
            DLog.d("web onDestroy");
        }
        if (DLog.isDebug()) {
            DLog.d("Task_WebActivity onDestroy，markTaskListExecute:" +
                    TaskActuatorManager.getInstance().isExecuteTaskList());
        }
        TaskPresenterImpl.getInstance().preloadTask(false);
        String locationType = getIntent().getStringExtra("locationTypeKey");
        boolean markTaskList = getIntent().getBooleanExtra(
                "taskListKey", false);
        // The list-close statistic is recorded only for list intents, and only when the manager is
        // not executing a task from the list.
        if (!TaskActuatorManager.getInstance().isExecuteTaskList() && markTaskList){
            TaskStatistics.getInstance().taskListClose();
        }
        // Turns the intent into a list request: the detail flag becomes false and the list flag
        // true.
        if ("list".equals(locationType)){
            getIntent().putExtra("taskDetailKey", false);
            getIntent().putExtra("taskListKey", true);
        }
        TaskTools.clearWebView(webView);
        webView = null;
        // Marks the manager destroyed; onCreate clears the mark again.
        TaskActuatorManager.getInstance().setDestroy(true);
    }

}
