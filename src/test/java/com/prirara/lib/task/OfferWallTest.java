/*
 * Drives the offer wall from start to exit. showTaskList starts WebActivity, and the test builds
 * that activity from the captured intent. It then calls the wall's WebView through the js helper,
 * which hands prompt() calls to the web chrome client. Each bridge answer is checked against the
 * task singletons in TaskDataImpl, so the steps must stay in order: the detail page must be open
 * before copyToClipboard, and the task must be started before its state is read. The second test
 * builds a later wall from the same intent and shows that it still completes a task whose
 * experience time has passed.
 */
package com.prirara.lib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.util.TaskState;
import com.prirara.lib.task.view.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends TaskTestBase {

    @Test
    public void showTaskListOpensTheTemplatesWallAndItsBridgeAnswers() throws Exception {
        // initTasks returns only once offerwall.html has been unpacked, so the wall below has a
        // page to load.
        initTasks();
        TaskAgent.setTaskListHead("My tasks", "head.png", "Do them");
        Activity game = game();
        TaskAgent.showTaskList(game, 0, "home");
        // showTaskList only starts an activity, so the started intent is captured and replayed
        // into buildActivity; that way WebActivity gets whatever showTaskList put in it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<WebActivity> wall = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebView webView = webViewIn(wall.get().getWindow().getDecorView());
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/task_tpl/offerwall.html"));

        JSONArray tasks = new JSONArray(js(webView, "getOfferDatas?"));
        // There are six tasks, not seven, because t_zero has weight 0 and is dropped. t_web, the
        // top weight at 60, comes first, and its title comes from the lang_str that task() in
        // TaskTestBase builds.
        assertEquals(6, tasks.length());
        assertEquals("Task t_web", tasks.getJSONObject(0).getString("title"));
        JSONObject head = new JSONObject(js(webView, "getHeadAttribute?"));
        assertEquals("My tasks", head.getString("headTitle"));
        assertEquals("https://cdn.example/res/1/head.png", head.getString("backgroudimg"));

        // the web task shows its detail page in the wall, which the bridge serves
        js(webView, "gotoTaskDetial?t_web");
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/task_tpl/taskdetail.html"));
        assertEquals("t_web", new JSONObject(js(webView, "getTaskDetailData?")).getString("id"));
        // copyToClipboard takes no argument. It copies the detailCopy of the task whose detail is
        // open, which for t_web is code-42.
        js(webView, "copyToClipboard?");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Starting t_web through the bridge leaves it RUNNING, even with experienceTime 0.
        // Completion is only seen later, as the second test shows.
        js(webView, "startAction?t_web");
        assertEquals(TaskState.RUNNING, TaskDataImpl.getInstance().queryExecuteTask().getTaskState());
        // the wall's list stays shown while a pop window loads its task
        TaskAgent.showTaskByDialog(game, 0, "home");
        assertTrue(TaskDataImpl.getInstance().queryShowTask("home") != null);
        assertTrue(TaskDataImpl.getInstance().queryShowTask("list") != null);

        js(webView, "exit?");
        assertTrue(wall.get().isFinishing());
    }

    @Test
    public void aLaterWallStillChecksTheExperienceTime() throws Exception {
        initTasks();
        Activity game = game();
        TaskAgent.showTaskList(game, 0, "home");
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The first wall is built and destroyed, so the one built below is a later wall, not the
        // first of the run.
        Robolectric.buildActivity(WebActivity.class, intent).setup().destroy();

        // t_web is started with experienceTime 0. Setting up the next wall then finds the time
        // already passed and marks the task COMPLETE.
        TaskAgent.executeTask(game, "t_web", "home");
        Robolectric.buildActivity(WebActivity.class, intent).setup();
        assertEquals(TaskState.COMPLETE, TaskDataImpl.getInstance().queryExecuteTask().getTaskState());
    }
}
