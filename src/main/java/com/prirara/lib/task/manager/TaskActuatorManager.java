/*
 * Opens a task in the way its actuator chooses: the detail page, an app by package and uri, an
 * explicitly resolved component, an installed browser, or a full-screen web view. Each of these
 * methods returns whether anything was started, so a caller can tell success from a no-op. Both
 * app paths go through the private startActivity, which adds FLAG_ACTIVITY_NEW_TASK and turns any
 * launch exception into a logged false. The singleton also keeps plain flags for the list, detail
 * page, banner rule, single task and destroy state, which others set and read.
 */
package com.prirara.lib.task.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.model.TaskBaseDataImpl;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskStatistics;
import com.prirara.lib.task.util.TaskTools;
import com.prirara.lib.task.view.IWebActivity;
import com.prirara.lib.task.view.WebActivity;
import com.prirara.lib.utils.DLog;

/**
 * Opens what a task's actuator chooses: the detail page, an app, a browser or a web view.
 */
public class TaskActuatorManager {

    private static final TaskActuatorManager instance = new TaskActuatorManager();

    private boolean executeTaskList;
    private boolean showDetailIng;
    private boolean showBannerRule;
    private boolean executeSingleTask;
    private boolean destroy;

    private TaskActuatorManager() {
    }

    public static TaskActuatorManager getInstance() {
        return instance;
    }

    /**
     * Set while a task of the list is being opened, so that the list's show and close are not
     * counted again.
     */
    public void markTaskListExecute(TaskBean task, boolean execute) {
        // Example: execute true with a task shown at "list" sets the flag. A task at any other
        // location, a null task, or execute false clears it.
        executeTaskList = execute && task != null && "list".equals(task.getShowLocationType());
    }

    public boolean isExecuteTaskList() {
        return executeTaskList;
    }

    /**
     * A branch with a detail page shows it first: in the offer wall itself, else in a new one.
     */
    public boolean showTaskDetailPage(Activity activity, TaskBean task, TaskBranchBean branch, TaskDataImpl taskData) {
        // Returns false, showing nothing, when the activity or branch is missing or the branch
        // does not ask for a detail page.
        if (activity == null || branch == null || !branch.isShowDetail()) {
            return false;
        }
        String locationType = task.getShowLocationType();
        // The location type is saved under "detailLocationTypeKey" before either page opens.
        TaskBaseDataImpl.getInstance().saveData("detailLocationTypeKey", locationType);
        if (activity instanceof IWebActivity) {
            ((IWebActivity) activity).showDetailPage(task, branch);
        } else {
            // The new WebActivity gets only the detail flag and the location type, not the task or
            // the branch themselves.
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("taskDetailKey", true);
            intent.putExtra("locationTypeKey", locationType);
            activity.startActivity(intent);
        }
        return true;
    }

    public boolean executeAppByPkgUri(Activity activity, TaskBean task, Uri uri, String pkg, String locationType) {
        if (activity == null || uri == null) {
            return false;
        }
        // With a package set, only that app may handle the view; with an empty one, the system
        // picks any app that views the uri.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        return startActivity(activity, intent);
    }

    /**
     * Opens the uri in the activity of that package which views it.
     */
    public boolean executeAppByComponentName(Activity activity, TaskBean task, Uri uri, String pkg, String locationType) {
        if (activity == null || uri == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(pkg);
        // Flags 0 ask for the best match only; no match, or a match without activity info, returns
        // false without starting anything.
        ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        // The explicit component pins the launch to the activity that was just resolved in that
        // package.
        intent.setComponent(new ComponentName(pkg, info.activityInfo.name));
        return startActivity(activity, intent);
    }

    private boolean startActivity(Activity activity, Intent intent) {
        // Every intent started here gets a new task. Any exception, such as no activity handling
        // the intent, is logged and reported as false.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            DLog.e(e);
            return false;
        }
    }

    /**
     * The task's own browser, when it is installed; it is kept on the task for the foreground check.
     */
    public boolean executeByBrowser(Activity activity, TaskBean task, Uri uri, String pkg, String locationType) {
        // Needs a task and an installed browser package, judged by TaskTools.isInstall; otherwise
        // the method returns false.
        if (task == null || !TaskTools.isInstall(pkg)) {
            return false;
        }
        // Set before the launch, so the package stays recorded on the task even when the launch
        // then fails.
        task.setOpenBrowserPkg(pkg);
        return executeAppByPkgUri(activity, task, uri, pkg, locationType);
    }

    /**
     * The task's web page in a full-screen web view over the activity.
     */
    public boolean executeByWebView(Activity activity, TaskBean task, TaskContentBean content, String locationType) {
        if (activity == null || content == null) {
            return false;
        }
        // TaskTools.linkAppUri builds the final address from the content and its web url; an empty
        // result opens nothing.
        String url = TaskTools.linkAppUri(activity, content, content.getWebUrl(), false);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of leaving for another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // The page fills the screen in a dialog over the activity, with no title bar.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
        // The web open is recorded only after the dialog is shown; the task is passed as given,
        // even when it is null.
        TaskStatistics.getInstance().openWeb(task);
        return true;
    }

    public boolean isShowDetailIng() {
        return showDetailIng;
    }

    public void setShowDetailIng(boolean showDetailIng) {
        this.showDetailIng = showDetailIng;
    }

    public boolean isShowBannerRule() {
        return showBannerRule;
    }

    public void setShowBannerRule(boolean showBannerRule) {
        this.showBannerRule = showBannerRule;
    }

    public boolean isExecuteSingleTask() {
        return executeSingleTask;
    }

    public void setExecuteSingleTask(boolean executeSingleTask) {
        this.executeSingleTask = executeSingleTask;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }
}
