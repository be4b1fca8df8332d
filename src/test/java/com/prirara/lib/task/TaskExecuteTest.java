/*
 * Checks, one task type at a time, what TaskAgent.executeTask opens from a game activity. Packages
 * are installed in the shadow package manager first, because the asserts expect intents addressed
 * to them. The share image is served and awaited before the share task runs. Each activity-opening
 * step reads the next started activity from the shadow, so each such executeTask must be matched
 * by one read, or a later assert would see an earlier intent. The web task shows a dialog instead.
 * The last step gives the target app a launcher activity, and the app task then opens it instead
 * of the store.
 */
package com.prirara.lib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirara.lib.task.util.TaskTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TaskExecuteTest extends TaskTestBase {

    @Test
    public void executeTaskOpensWhatEachTypesActuatorChooses() throws Exception {
        // The store and the three target apps are installed before init; the asserts below expect
        // intents addressed to each of these packages.
        install("com.android.vending");
        install("com.reader");
        install("com.shop");
        install("com.social");
        // Serves the share image at the path init fetches it from, so t_share's detailDescribeImg
        // can be saved before the share runs.
        serve("cdn.example/res/1/share1.png", "image");
        initTasks();
        assertTrue(TaskAgent.hasData(0, false, "all"));
        Activity game = game();

        // app, not installed: the store, on the app's page
        TaskAgent.executeTask(game, "t_app", "home");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.target.app", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        TaskAgent.executeTask(game, "t_read", "home");
        assertOpened(shadowOf(game).getNextStartedActivity(), "reader://book/1", "com.reader");
        TaskAgent.executeTask(game, "t_shop", "home");
        assertOpened(shadowOf(game).getNextStartedActivity(), "shop://item/1", "com.shop");
        TaskAgent.executeTask(game, "t_follow", "home");
        assertOpened(shadowOf(game).getNextStartedActivity(), "social://page/1", "com.social");

        // The image is fetched in the background after init. The share waits for the local file
        // named by getShareImgUrl, because the EXTRA_STREAM assert needs it.
        waitFor(() -> new File(TaskTools.getShareImgUrl("share1.png")).exists());
        TaskAgent.executeTask(game, "t_share", "home");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent, and that intent's text is t_share's
        // detailCopy.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play this game!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull("the task's image, fetched at init", share.getParcelableExtra(Intent.EXTRA_STREAM));

        // web: the page in a web view
        TaskAgent.executeTask(game, "t_web", "home");
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web.isShowing());
        // The web task starts no activity; the dialog's web view loads the task's webUrl
        // unchanged.
        assertEquals("http://web.example/page", shadowOf(webViewIn(web.getWindow().getDecorView())).getLastLoadedUrl());

        // an installed app is opened
        install("com.target.app");
        // The package gets an activity that answers MAIN with the LAUNCHER category (the filter
        // launcherFilter builds). The app task then starts an activity inside com.target.app
        // instead of the store page.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.target.app", "com.target.app.Main"));
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.target.app", "com.target.app.Main"),
                launcherFilter());
        TaskAgent.executeTask(game, "t_app", "home");
        assertEquals("com.target.app", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
    }

    private static IntentFilter launcherFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    /**
     * Each of the read, shop and follow tasks is expected as ACTION_VIEW on its uri, addressed to
     * its targetPkgName.
     */
    private static void assertOpened(Intent intent, String uri, String pkg) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        assertEquals(pkg, intent.getPackage());
    }
}
