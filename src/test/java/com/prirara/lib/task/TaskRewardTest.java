/*
 * Walks through each way a task can be marked complete and checks that its reward is paid once, on
 * the next TaskAgent.selfOnResume, together with a reward dialog. The rewards listener records
 * unit:count in paid, and the active listener adds each count to coins. The resume helper runs
 * selfOnResume and then idles the main looper, so posted payments and the dialog happen before the
 * asserts. Because paid grows over the whole test, each step checks the next index, and the steps
 * must keep this order.
 */
package com.prirara.lib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.prirara.lib.R;
import com.prirara.lib.task.model.TaskDataImpl;
import com.prirara.lib.task.util.TaskState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskRewardTest extends TaskTestBase {

    /**
     * Each payment as unit:count, in the order it was paid.
     */
    private final List<String> paid = new ArrayList<>();
    /**
     * Running total of the counts passed to the task active listener.
     */
    private int coins;

    /**
     * Idling the main looper after selfOnResume makes posted payment work run before anything is
     * checked.
     */
    private void resume(Activity game) {
        TaskAgent.selfOnResume(game);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachWayOfCompletingPaysOnceOnResumeWithTheRewardDialog() throws Exception {
        install("com.social");
        initTasks();
        assertTrue(TaskAgent.hasData(0, false, "all"));
        TaskAgent.setRewardsListener((context, unit, count) -> paid.add(unit + ":" + count));
        TaskAgent.setTaskActiveListener((context, count) -> coins += count);
        Activity game = game();

        // the host's own app says so
        TaskAgent.setTaskFinished("t_read", false);
        resume(game);
        // t_read has weight 40, so its branch pays 40 / 10 = 4 diamonds.
        assertEquals(List.of("diamonds:4"), paid);
        assertEquals(4, coins);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You earned 4 diamonds", ((TextView) dialog.findViewById(R.id.magic_tv_rewards_msg)).getText().toString());
        // A second resume with nothing newly finished pays nothing more.
        resume(game);
        assertEquals(1, paid.size());

        // the experience time has passed when the user comes back
        TaskAgent.executeTask(game, "t_web", "home");
        resume(game);
        assertEquals("diamonds:6", paid.get(1));

        // the app of an app task is installed
        TaskAgent.executeTask(game, "t_app", "home");
        // Installing the app and sending the PACKAGE_ADDED broadcast completes t_app before any
        // resume; the resume then pays 50 / 10 = 5.
        install("com.target.app");
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.target.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TaskState.COMPLETE, TaskDataImpl.getInstance().queryExecuteTask().getTaskState());
        resume(game);
        assertEquals("diamonds:5", paid.get(2));

        // a task its app verifies: only the app's broadcast completes it
        TaskAgent.executeTask(game, "t_follow", "home");
        resume(game);
        assertEquals(3, paid.size());
        app().sendBroadcast(new Intent("com.prirara.lib.task.action.COMPLETE_TASK").putExtra("taskId", "t_follow"));
        shadowOf(Looper.getMainLooper()).idle();
        resume(game);
        assertEquals(List.of("diamonds:4", "diamonds:6", "diamonds:5", "diamonds:2"), paid);
        // 4 + 6 + 5 + 2 = 17 coins, and no reward message is left waiting.
        assertEquals(17, coins);
        assertNull(TaskDataImpl.getInstance().queryCompleteTaskRewardsMsg());

        // a resume that names no activity still pays, with no dialog
        dialog = ShadowDialog.getLatestDialog();
        TaskAgent.setTaskFinished("t_shop", false);
        // t_shop pays 3 with a null activity. The latest dialog is still the earlier one, so no
        // new dialog was shown.
        resume(null);
        assertEquals("diamonds:3", paid.get(4));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
