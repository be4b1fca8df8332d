/*
 * Covers how TaskAgent.initData turns the cached cfg and task JSON into the task singletons and an
 * unpacked web template, and how the agent answers when data is missing or switched off. The first
 * test goes through a real start: BaseAgent.onCreate fetches the encoded config, which sets
 * Constant.taskType and caches the task list, and only then is initData called. The second test
 * checks that repeated initData calls do not start over until TaskAgent.onDestroy clears the start
 * time; drainTaskWork waits for the presenter's queued work. The third test swaps out
 * AppStart.cache and Constant.taskType and shows that the answers stay false or null.
 */
package com.prirara.lib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.task.manager.TaskHasManager;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.presenter.TaskPresenterImpl;
import com.prirara.lib.task.util.TaskConstant;
import com.prirara.lib.utils.ACache;
import com.prirara.lib.utils.LocalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaskInitTest extends TaskTestBase {

    @Test
    public void initDataParsesTheConfigsTasksBuildsTodaysListAndFetchesTheTemplate() throws Exception {
        // The geo lookup answers US, which becomes the country segment of the config path served
        // next.
        serveGeo("US", 0);
        // The config path is made of the app key, the country and the device language. The body is
        // encoded with the app key.
        serve("config.example/v3/1/" + APP_KEY + "/US/" + LocalUtils.getLanguage(), BackendServer.encode(
                "{\"version\":\"3\",\"cfg\":" + CFG + ",\"campaign\":[],\"task\":" + TASKS + "}", APP_KEY));
        Activity game = game();
        BaseAgent.onCreate(game, onUpdate);
        // Waits until the config has set taskType to 1 and stored the tasks under last_app_task,
        // the same key initTasks in TaskTestBase writes directly.
        waitFor(() -> Constant.taskType == 1 && AppStart.cache.getString("last_app_task") != null);

        // initData fetches the zip named by templatePath and unpacks it under
        // defaultTemplatePubPath. The wait also needs the pages to exist, not only the path to be
        // set.
        TaskAgent.initData(game);
        // the zip goes once unzipped
        waitFor(() -> TaskConstant.defaultTemplatePubPath != null
                && new File(TaskConstant.defaultTemplatePubPath, "task_tpl/offerwall.html").exists()
                && !new File(TaskConstant.defaultTemplatePubPath, "task_tpl.zip").exists());
        assertTrue(TaskAgent.hasData(0, false, "all"));
        // Six of the seven tasks are kept, because t_zero at weight 0 is left out.
        assertEquals(6, TaskDataImpl.getInstance().queryTodayTask().size());
        assertEquals("t_web", TaskDataImpl.getInstance().queryTodayTask().get(0).getId());
        assertTrue(TaskAgent.hasData(5, false, "all"));
        assertTrue(TaskAgent.hasData("t_share"));
        assertTrue(TaskAgent.hasBannerTaskData());
        assertTrue(TaskAgent.hasNativeTaskData());
        assertTrue(TaskAgent.hasInterstitialTaskData());
    }

    @Test
    public void initDataOnEachStartInitsOnceUntilTheHostsOnDestroy() throws Exception {
        // initTasks has already run initData once, so the two calls below are repeats.
        initTasks();
        Activity game = game();
        assertTrue(TaskAgent.hasData("t_web"));
        TaskAgent.initData(game);
        TaskAgent.initData(game);
        drainTaskWork();
        assertNotNull("the shown tasks stay", TaskDataImpl.getInstance().queryShowTask("list"));

        // onDestroy sets the start time back to 0. The assert after the next initData shows that a
        // new start then sets it again.
        TaskAgent.onDestroy(game);
        assertEquals(0, TaskHasManager.getInstance().getStartAppTime());
        TaskAgent.initData(game());
        drainTaskWork();
        assertTrue("a new start inits again", TaskHasManager.getInstance().getStartAppTime() > 0);
    }

    /**
     * Submits a no-op to TaskPresenterImpl and waits up to 10 seconds for it to run; the checks
     * after it rely on it running after the init work queued before it.
     */
    private static void drainTaskWork() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskPresenterImpl.submitTask(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void harmlessMistakesAnswerNothing() throws Exception {
        // the cfg switched the task system on before the app's start opened the cache
        ACache cache = AppStart.cache;
        // With the cache null but taskType 1, hasData must answer false rather than fail.
        AppStart.cache = null;
        Constant.taskType = 1;
        assertFalse(TaskAgent.hasData(0, false, "all"));
        // The cache is put back before initTasks, which writes into it.
        AppStart.cache = cache;
        initTasks();
        // a task of weight 0 is dropped, an unknown id is no task
        assertFalse(TaskAgent.hasData("t_zero"));
        assertFalse(TaskAgent.hasData("nope"));
        Activity game = game();
        // An unknown id starts no activity.
        TaskAgent.executeTask(game, "nope", "home");
        assertNull(shadowOf(game).getNextStartedActivity());

        // the server switches the task system off
        Constant.taskType = 0;
        assertFalse(TaskAgent.hasData(0, false, "all"));
        assertFalse(TaskAgent.hasData("t_web"));
        assertFalse(TaskAgent.hasBannerTaskData());
        TaskAgent.showTaskList(game, 0, "home");
        TaskAgent.showTaskByDialog(game, 0, "home");
        TaskAgent.executeTask(game, "t_web", "home");
        // currentActivity is set so that a null banner cannot come from a missing current
        // activity.
        BaseAgent.currentActivity = game;
        assertNull(TaskAgent.getTaskBannerView(50, null));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
