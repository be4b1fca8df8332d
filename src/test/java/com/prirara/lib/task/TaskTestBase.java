/*
 * Shared base for the task tests. It holds the cfg and task JSON the tests load, puts the task
 * system back to a blank state before each test, and offers helpers to run init, build a host
 * activity, install packages and call a template's web view. resetTasks refreshes each task
 * singleton by reflection, clears TaskAgent's flags and taskType, and writes a small template zip
 * under the temporary folder. initTasks puts CFG and a task list into AppStart.cache, turns
 * taskType on, and waits for the zip to be unpacked. Tests need initTasks before using the task
 * entry points, because resetTasks leaves taskType at 0.
 */
package com.prirara.lib.task;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.TestHost;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.task.manager.ITaskManger;
import com.prirara.lib.task.manager.TaskActuatorManager;
import com.prirara.lib.task.manager.TaskDataManager;
import com.prirara.lib.task.manager.TaskHasManager;
import com.prirara.lib.task.manager.TaskManager;
import com.prirara.lib.task.manager.TaskParseManager;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.model.TaskTemplateImpl;
import com.prirara.lib.task.util.TaskConstant;
import com.prirara.lib.task.view.TaskShowMsg;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks of every type, the task part of the cfg and the template zip on the backend stand-in; the
 * task system's singletons put back before each test.
 */
public abstract class TaskTestBase extends TestHost {

    /**
     * task_type 1 matches the taskType that initTasks sets, and templatePath names the zip that
     * resetTasks writes.
     */
    static final String CFG = "{\"appid\":\"1001\",\"adtype_ctrl\":{\"ad_weight\":[{\"weight\":\"1:1\"}],\"ad_delay\":0,"
            + "\"task_type\":1,\"task_ctrl\":{\"taskMaxDaily\":0,\"templatePath\":\"/res/1/task_tpl.zip\"}}}";

    /**
     * Seven tasks in one ad_pubid group: one per type, plus t_zero at weight 0. Weights run from
     * 60 down to 0, and each branch pays weight / 10 diamonds, for example 6 for t_web and 1 for
     * t_share. t_app's appStoreUri keeps the $PKGNAME placeholder.
     */
    protected static final String TASKS = "[{\"ad_pubid\":\"pub_t\",\"tasks\":["
            + task("t_web", 60, "web", "\"webUrl\":\"http://web.example/page\"",
            "\"showDetail\":true,\"detailCopy\":\"code-42\",\"experienceTime\":0")
            + "," + task("t_app", 50, "app", "\"targetId\":\"com.target.app\",\"appStore\":\"com.android.vending\","
            + "\"appStoreUri\":\"market://details?id=$PKGNAME\"", "\"experienceTime\":0")
            + "," + task("t_read", 40, "read", "\"targetPkgName\":\"com.reader\",\"uri\":\"reader://book/1\"", "")
            + "," + task("t_shop", 30, "shop", "\"targetPkgName\":\"com.shop\",\"uri\":\"shop://item/1\"", "")
            + "," + task("t_follow", 20, "follow", "\"targetPkgName\":\"com.social\",\"targetFeature\":\"facebook\","
            + "\"uri\":\"social://page/1\"", "\"verificationByApp\":true")
            + "," + task("t_share", 10, "share", "",
            "\"detailCopy\":\"Play this game!\",\"detailDescribeImg\":\"share1.png\"")
            + "," + task("t_zero", 0, "web", "\"webUrl\":\"http://web.example/zero\"", "")
            + "]}]";

    /**
     * Content fields are spliced in after taskType only when non-empty, and branch fields follow
     * rewardsCount only when non-empty. lang_str is itself a JSON string holding {"en":"Task
     * <id>"}. For example, task("t_read", 40, ...) gives the title Task t_read and rewardsCount 4.
     */
    static String task(String id, int weight, String type, String content, String branch) {
        return "{\"id\":\"" + id + "\",\"weight\":" + weight + ",\"taskType\":\"" + type + "\""
                + (content.isEmpty() ? "" : "," + content) + ",\"lang_str\":\"{\\\"en\\\":\\\"Task " + id + "\\\"}\","
                + "\"taskBranch\":[{\"rewardsName\":\"diamonds\",\"rewardsCount\":" + weight / 10
                + (branch.isEmpty() ? "" : "," + branch) + "}]}";
    }

    @Before
    public void resetTasks() throws Exception {
        // reset overwrites the instance fields of each class's static singleton instead of
        // replacing the object, so references already held elsewhere see the fresh state.
        for (Class<?> type : new Class<?>[]{ITaskManger.class, TaskActuatorManager.class, TaskDataManager.class,
                TaskHasManager.class, TaskManager.class, TaskParseManager.class, TaskDataImpl.class,
                TaskTemplateImpl.class, TaskShowMsg.class}) {
            reset(type);
        }
        // TaskAgent's static isInit and showHomeInter flags are set back to false, so an init from
        // an earlier test does not carry over.
        for (String name : new String[]{"isInit", "showHomeInter"}) {
            Field field = TaskAgent.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, false);
        }
        Constant.taskType = 0;
        // Cleared so that initTasks' wait passes only after this test's init has set the path
        // again.
        TaskConstant.defaultTemplatePubPath = null;
        // The zip is written under the temporary folder at a host folder followed by the cfg's
        // templatePath, /res/1/task_tpl.zip.
        File zip = new File(folder.getRoot(), "img.config.example/res/1/task_tpl.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Only the five pages the tests load are written, each as a flat .html entry; once
            // unpacked, the tests find them under a task_tpl folder.
            for (String page : new String[]{"offerwall", "taskdetail", "interstitialDesc", "banner", "native"}) {
                out.putNextEntry(new ZipEntry(page + ".html"));
                out.write(("<html>" + page + "</html>").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The config brought the tasks and switched the task system on; the host inits it. */
    protected void initTasks() throws Exception {
        initTasks(TASKS);
    }

    /**
     * The cfg and tasks go into last_app_cfg and last_app_task, so no config fetch is needed.
     * TaskInitTest shows a fetched config filling last_app_task. The method returns only once
     * offerwall.html exists under defaultTemplatePubPath.
     */
    protected void initTasks(String tasks) throws Exception {
        AppStart.cache.put("last_app_cfg", CFG);
        AppStart.cache.put("last_app_task", tasks);
        Constant.taskType = 1;
        TaskAgent.initData(app());
        waitFor(() -> TaskConstant.defaultTemplatePubPath != null
                && new File(TaskConstant.defaultTemplatePubPath, "task_tpl/offerwall.html").exists());
    }

    /**
     * Each call builds and sets up a new host activity.
     */
    protected static Activity game() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Registers a bare package with the shadow package manager, with no activities; enough to
     * count as installed.
     */
    protected static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** What a template's prompt() call answers through the web view's bridge. */
    protected static String js(WebView webView, String call) {
        // A one-slot array lets the anonymous receiver hand the prompt's answer back.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file://", "OfferBridge://offer/" + call, "", result);
        return answer[0];
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null.
     */
    protected static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Creates a fresh instance through the private no-argument constructor. It then copies every
     * non-static field from it into each static field whose type is the class itself. A class with
     * no such static field is left unchanged.
     */
    private static void reset(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field holder : type.getDeclaredFields()) {
            if (Modifier.isStatic(holder.getModifiers()) && holder.getType() == type) {
                holder.setAccessible(true);
                Object instance = holder.get(null);
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(instance, field.get(fresh));
                    }
                }
            }
        }
    }
}
