/*
 * Checks that MSDKTaskRewardsListener passes diamond rewards to Unity but not other rewards. The
 * 4-diamond reward in TASKS is rewritten as gold, two tasks are finished and the game resumes.
 * Exactly one Unity message, for 3 diamonds, must result.
 */
package magic.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirara.lib.task.TaskAgent;
import com.prirara.lib.task.TaskTestBase;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSDKTaskRewardsListenerTest extends TaskTestBase {

    @Test
    public void paidDiamondsReachUnityAndOtherRewardsDoNot() throws Exception {
        // UnityPlayer.messages is static and outlives a test, so it is emptied before anything can
        // send.
        UnityPlayer.messages.clear();
        // String.replace changes every match, so each 4-diamond reward becomes 4 gold, and only
        // the 3-diamond reward is left to reach Unity.
        initTasks(TASKS.replace("\"rewardsName\":\"diamonds\",\"rewardsCount\":4", "\"rewardsName\":\"gold\",\"rewardsCount\":4"));
        assertTrue(TaskAgent.hasData(0, false, "all"));
        TaskAgent.setRewardsListener(new MSDKTaskRewardsListener());
        TaskAgent.setTaskFinished("t_read", false);
        TaskAgent.setTaskFinished("t_shop", false);
        TaskAgent.selfOnResume(game());
        // Runs the work posted to the main looper, so the reward callbacks have been delivered
        // before the assert.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("MagicAndroidSDK|GetTaskRewardsCallBack|diamonds,3"), UnityPlayer.messages);
    }
}
