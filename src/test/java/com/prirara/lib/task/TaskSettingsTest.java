/*
 * Checks that the host's reward settings change how a task is packaged and paid, and that
 * statistics events reach the backend. The settings are made around initTasks.
 * TaskPresenterImpl.packageTask then turns t_web into the JSON that the templates receive. Payment
 * is triggered by setTaskFinished followed by selfOnResume with the main looper idled, and the
 * events are confirmed by scanning backend.posts().
 */
package com.prirara.lib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.presenter.TaskPresenterImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskSettingsTest extends TaskTestBase {

    @Test
    public void theHostsRewardSettingsShapeTheTasksAndEventsReachTheLog() throws Exception {
        // setRewards is called before init and the other setters after it. The packaged task shows
        // both took effect: the name comes from setCoinUnit, and the description is still the one
        // from setRewards.
        TaskAgent.setRewards("stars", "Shiny stars", "star.png", 0, 3);
        initTasks();
        TaskAgent.setCoinUnit("gems");
        TaskAgent.setCoinCurrency(2);
        TaskAgent.setRewardsIcon("http://img.example/gem.png");
        TaskAgent.isOpenRemindDialog(false);
        assertTrue(TaskAgent.hasData("t_web"));
        JSONObject task = new JSONObject(TaskPresenterImpl.getInstance().packageTask(false, TaskDataImpl.getInstance().queryTaskList("t_web")));
        assertEquals("gems", task.getString("rewardsName"));
        assertEquals(6, task.getInt("rewardsCount"));
        assertEquals("Shiny stars", task.getString("rewardsDesc"));
        assertEquals("http://img.example/gem.png", task.getString("rewardsIcon"));
        TaskAgent.setRewardsCount(7);
        // After setRewardsCount(7) the packaged count is 14, which equals 7 times the coin
        // currency of 2.
        task = new JSONObject(TaskPresenterImpl.getInstance().packageTask(false, TaskDataImpl.getInstance().queryTaskList("t_web")));
        assertEquals(14, task.getInt("rewardsCount"));

        List<String> paid = new ArrayList<>();
        TaskAgent.setRewardsListener((context, unit, count) -> paid.add(unit + ":" + count));
        TaskAgent.setTaskFinished("t_web", false);
        Activity game = game();
        TaskAgent.selfOnResume(game);
        shadowOf(Looper.getMainLooper()).idle();
        // The payment uses the unit and count packaged above, gems:14.
        assertEquals(List.of("gems:14"), paid);
        assertNull("no reminder when the host turned it off", ShadowDialog.getLatestDialog());

        // Events are posted in the background, so the test waits until posts carrying the two
        // event_type values arrive. The one for t_app must also carry the group's ad_pubid pub_t
        // from TASKS.
        TaskAgent.statisticalEvent(TaskEventType.SHOW, "t_app");
        TaskAgent.statisticalWindowEvent("click_offer");
        waitFor(() -> backend.posts().stream().anyMatch(p -> p.contains("\"event_type\":\"203\""))
                && backend.posts().stream().anyMatch(p -> p.contains("\"event_type\":\"1\"") && p.contains("\"task_id\":\"t_app\"")
                && p.contains("\"ad_pubid\":\"pub_t\"")));
        assertTrue(backend.posts().stream().anyMatch(p -> p.contains("\"event_type\":\"9\"") && p.contains("\"task_id\":\"t_web\"")));
    }
}
