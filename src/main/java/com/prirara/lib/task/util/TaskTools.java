/*
 * Static helpers over a task's content and current branch, plus device, clipboard and web view
 * chores used by the task screens. Most task questions go through getTaskType and
 * getCurrentTaskBranch, so a null task, null content or an empty branch list makes them answer
 * null or false rather than throw. Day checks compare yyyyMMdd text built in the device's default
 * time zone. Install checks go through AppUtils with AppStart.mApp as context.
 */
package com.prirara.lib.task.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.task.bean.TaskBean;
import com.prirara.lib.task.bean.TaskBranchBean;
import com.prirara.lib.task.bean.TaskContentBean;
import com.prirara.lib.task.bean.TaskControlBean;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskParseManager;
import com.prirara.lib.task.model.TaskBaseDataImpl;
import com.prirara.lib.utils.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TaskTools {

    /**
     * The server's switch: cfg adtype_ctrl.task_type.
     */
    public static boolean isOpenTaskSystem() {
        // Only the value 1 turns the task system on; any other value leaves it off.
        return Constant.taskType == 1;
    }

    /**
     * Only the first branch counts as current; null when the task, its content or the branch list
     * is missing or empty.
     */
    public static TaskBranchBean getCurrentTaskBranch(TaskBean task) {
        if (task == null || task.getTaskContent() == null) {
            return null;
        }
        ArrayList<TaskBranchBean> branches = task.getTaskContent().getTaskBranch();
        return branches == null || branches.isEmpty() ? null : branches.get(0);
    }

    public static boolean isCompleteTask(TaskBean task) {
        return task != null && task.getTaskState() == TaskState.COMPLETE;
    }

    /**
     * Same answer as isCompleteTask, since TaskState holds only RUNNING and COMPLETE.
     */
    public static boolean isCompleteOrCloseTask(TaskBean task) {
        return isCompleteTask(task);
    }

    /**
     * Both sides are yyyyMMdd in the device's time zone; getNowTime's long turns back into the
     * same eight digits, so a task completed late on one day and checked just after midnight gives
     * two different strings and reads false.
     */
    public static boolean isCompleteToday(TaskBean task) {
        return isCompleteTask(task)
                && new SimpleDateFormat(TaskConstant.DateFormat.DATE, Locale.US).format(new Date(task.getCompleteTime()))
                .equals(String.valueOf(getNowTime(TaskConstant.DateFormat.DATE)));
    }

    public static String getTaskType(TaskBean task) {
        return task == null || task.getTaskContent() == null ? null : task.getTaskContent().getTaskType();
    }

    public static boolean isAppTask(TaskBean task) {
        return "app".equals(getTaskType(task));
    }

    /**
     * False when there is no current branch.
     */
    public static boolean isVerificationByApp(TaskBean task) {
        TaskBranchBean branch = getCurrentTaskBranch(task);
        return branch != null && branch.isVerificationByApp();
    }

    /**
     * The package the task is about: the app to install for app tasks, else the target app.
     */
    public static String getTaskPkg(TaskBean task) {
        if (task == null || task.getTaskContent() == null) {
            return null;
        }
        TaskContentBean content = task.getTaskContent();
        // App tasks use the target id, every other type the target package name; either may be
        // null.
        return isAppTask(task) ? content.getTargetId() : content.getTargetPkgName();
    }

    public static boolean isInstall(TaskBean task) {
        return isInstall(getTaskPkg(task));
    }

    public static boolean isInstall(String pkg) {
        // False for an empty package or before AppStart.mApp is set, without asking the package
        // manager.
        return !TextUtils.isEmpty(pkg) && AppStart.mApp != null && AppUtils.isInstallPackage(AppStart.mApp, pkg);
    }

    public static boolean isAppOnForeground(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or a null process list both read as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The process name must equal the package exactly, so a process such as "pkg:remote"
            // does not count.
            if (pkg.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * The uri with its placeholders filled ($PKGNAME: the target, $HostPKGNAME: this app); an empty
     * uri falls back to the task's web url.
     */
    public static String linkAppUri(Activity activity, TaskContentBean content, String uri, boolean isAppStore) {
        // content must not be null: it is read for the fallback and again for the target below.
        if (TextUtils.isEmpty(uri)) {
            uri = content.getWebUrl();
        }
        if (TextUtils.isEmpty(uri)) {
            return uri;
        }
        // For store links a non-empty target id wins, else the package name; e.g. with isAppStore
        // true and target id "x", "$PKGNAME" becomes "x", and with isAppStore false it becomes the
        // target package name.
        String target = isAppStore && !TextUtils.isEmpty(content.getTargetId()) ? content.getTargetId() : content.getTargetPkgName();
        // A null target fills the placeholder with empty text rather than the word "null".
        uri = uri.replace("$PKGNAME", target == null ? "" : target);
        // Without an activity the $HostPKGNAME placeholder stays in the uri unchanged.
        if (activity != null) {
            uri = uri.replace("$HostPKGNAME", activity.getPackageName());
        }
        return uri;
    }

    public static String getSystemBrowPkg(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Resolving a view intent on a bare http uri finds the activity that would open web links;
        // null when none resolves.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    public static ArrayList<String> splitComma(String text) {
        // Empty text gives null, not an empty list.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Parts are not trimmed, "a,,b" keeps an empty middle item, and trailing empty parts are
        // dropped by split, so "a,b," gives two items.
        return new ArrayList<>(Arrays.asList(text.split(",")));
    }

    /**
     * The server address of an image: a relative path lies on the host TaskDownloadImpl fetches it
     * from.
     */
    public static String linkImgUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("http://") || url.contains("https://")) {
            return url;
        }
        return "https://cdn.example/res/1/" + url;
    }

    /**
     * Where ImgLoader keeps the image of that path on the device.
     */
    public static String getShareImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The file name comes from the hex hash of the full url, so a relative path and its full
        // url map to the same file.
        return new File(Constant.publicResourceDir, "img_" + Integer.toHexString(linkImgUrl(url).hashCode())).getPath();
    }

    public static HashMap<String, TaskBean> getTaskIdMap(ArrayList<TaskBean> tasks) {
        if (tasks == null) {
            return null;
        }
        // Null entries are skipped, and of two tasks with the same id the later one stays in the
        // map.
        HashMap<String, TaskBean> map = new HashMap<>(tasks.size());
        for (TaskBean task : tasks) {
            if (task != null) {
                map.put(task.getId(), task);
            }
        }
        return map;
    }

    /**
     * True when the day marked by the last rebuild of today's tasks is over. Only reads.
     */
    public static boolean exchangeDate() {
        long markDate = TaskBaseDataImpl.getInstance().queryLongData("markNowDateKey");
        // A mark of 0 or less counts as no change, so this stays false until a day has been
        // marked.
        return markDate > 0 && markDate != getNowTime(TaskConstant.DateFormat.DATE);
    }

    public static long getNowTime(String format) {
        // The format must produce only digits, such as yyyyMMdd, or parseLong throws
        // NumberFormatException.
        return Long.parseLong(new SimpleDateFormat(format, Locale.US).format(new Date()));
    }

    public static String getSystemLang() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The branch's reward (or the host's count) times the host's exchange rate.
     */
    public static int calculateRewardsCount(TaskBean task, TaskBranchBean branch, TaskControlBean control) {
        if (branch == null) {
            return 0;
        }
        TaskParseManager parse = TaskParseManager.getInstance();
        // The host's count wins whenever it is positive; e.g. branch reward 10 with exchange 1.5
        // gives 15, and 2.5 with exchange 3 gives 7.5, which the cast truncates to 7.
        float count = parse.getRewardsCount() > 0 ? parse.getRewardsCount() : branch.getRewardsCount();
        return (int) (count * parse.getExchange());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Interstitials and pop windows share the interstitial template, under the pop window's location.
     */
    public static String getIntersCurrentLocationType() {
        return ITaskManger.getInstance().getShowPopWindowLocationType();
    }

    public static void setCopyText(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("task", text));
        }
    }

    /**
     * "all" matches every task type.
     */
    public static boolean matchTaskType(TaskContentBean content, String taskType) {
        // A null taskType never matches, and matching is case-sensitive.
        return content != null && ("all".equals(taskType) || (taskType != null && taskType.equals(content.getTaskType())));
    }

    public static boolean isPortrait(Context context) {
        // Anything not landscape, and a null context, counts as portrait.
        return context == null || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void clearWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Loading stops and child views go before destroy; the view must not be used after this
        // call.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
