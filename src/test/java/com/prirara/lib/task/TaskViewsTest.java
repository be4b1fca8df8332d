/*
 * Checks the four template views the task system can show: the pop window dialog, the banner and
 * native WebViews, and the interstitial dialog. Each one must load its own page from the unpacked
 * task_tpl folder. The pop window and the banner are also asked through the js bridge which task
 * they show. One listener counts show callbacks across the banner, native and interstitial views,
 * which is why it ends at 3.
 */
package com.prirara.lib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.task.view.TaskPopWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaskViewsTest extends TaskTestBase {

    @Test
    public void popWindowBannerNativeAndInterstitialShowTheirTemplates() throws Exception {
        initTasks();
        Activity game = game();
        // getTaskBannerView, getTaskNativeView and showTaskInterstitialView take no activity, so
        // the current activity is set first.
        BaseAgent.currentActivity = game;
        AtomicInteger shown = new AtomicInteger();
        TaskViewListener listener = shown::incrementAndGet;

        // With the 1 passed here, the pop window loads interstitialDesc.html and shows t_app, not
        // t_web, which the banner shows.
        TaskAgent.showTaskByDialog(game, 1, "home");
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop instanceof TaskPopWindow && pop.isShowing());
        WebView popView = webViewIn(pop.getWindow().getDecorView());
        assertTrue(shadowOf(popView).getLastLoadedUrl().endsWith("/task_tpl/interstitialDesc.html"));
        assertEquals("t_app", new JSONObject(js(popView, "getShowIntersTaskData?")).getString("id"));

        WebView banner = (WebView) TaskAgent.getTaskBannerView(50, listener);
        assertTrue(shadowOf(banner).getLastLoadedUrl().endsWith("/task_tpl/banner.html"));
        assertEquals("t_web", new JSONObject(js(banner, "getShowBannerTaskData?")).getString("id"));
        WebView nativeView = (WebView) TaskAgent.getTaskNativeView(listener);
        assertTrue(shadowOf(nativeView).getLastLoadedUrl().endsWith("/task_tpl/native.html"));

        TaskAgent.showTaskInterstitialView("home", listener);
        Dialog inter = ShadowDialog.getLatestDialog();
        // The interstitial is a new TaskPopWindow, separate from the pop window still showing.
        assertTrue(inter instanceof TaskPopWindow && inter != pop && inter.isShowing());
        assertEquals(3, shown.get());
    }
}
