/*
 * Checks the event log end to end. Before each test, the game activity starts the agent against a
 * served country answer and app config. Each tracked event is then read back from the backend as a
 * parsed JSON post. The first test walks the event kinds and the config switches in the order
 * their posts arrive. The second withdraws consent and checks which envelope fields drop out.
 */
package com.prirara.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.TestHost;
import com.prirara.lib.data.utils.YiException;
import com.prirara.lib.plugin.BaseAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DataAgentTest extends TestHost {

    /**
     * The served app config: biz_log_ctrl level_up:0 turns the level_up event off, and
     * sys_log_ctrl cty=US lets system events such as exit through for the US country that launch
     * serves.
     */
    private static final String CFG = "{\"appid\":\"1001\",\"adtype_ctrl\":{\"ad_weight\":[{\"weight\":\"1:1\"}],"
            + "\"biz_log_ctrl\":\"level_up:0\",\"sys_log_ctrl\":\"cty=US\"}}";

    @Before
    public void launch() throws Exception {
        serveGeo("US", 0);
        serveConfig("US", "1", CFG);
        BaseAgent.onCreate(Robolectric.buildActivity(UnityPlayerActivity.class).create().get(), onUpdate);
        // Waits for the first update so the served config is in force before any test tracks an
        // event.
        waitFor(() -> updates.get() == 1);
    }

    /**
     * Waits until the backend holds more than index posts, then splits only at the first newline:
     * the first part must be the log URL, and the rest is the JSON body, kept whole even if it
     * holds newlines.
     */
    private JSONObject post(int index) throws Exception {
        waitFor(() -> backend.posts().size() > index);
        String[] post = backend.posts().get(index).split("\n", 2);
        assertEquals("log.config.example/log", post[0]);
        return new JSONObject(post[1]);
    }

    @Test
    public void eventsArePostedWithTheEnvelopeUnlessSwitchedOff() throws Exception {
        DataAgent.trackEvent("app_msg_push", Collections.singletonMap("etype", "2"));
        JSONObject event = post(0);
        assertEquals("app_msg_push", event.getString("_event"));
        assertEquals("2", event.getString("etype"));
        assertEquals(APP_KEY, event.getString("_appkey"));
        assertEquals("1001", event.getString("_pid"));
        // The served country US is posted in lower case.
        assertEquals("us", event.getString("_reg"));
        assertFalse(event.getString("_uid").isEmpty());
        assertFalse(event.getString("_gid").isEmpty());

        DataAgent.trackSelfEvent("icon", "res1", "show", "home", "com.other.game", "pub1", "fineadboost");
        event = post(1);
        assertEquals("self", event.getString("_event"));
        assertEquals("show", event.getString("action"));
        assertEquals("com.other.game", event.getString("pkgname"));

        DataAgent.trackTaskEvent("1", "click", "offer", "t1", "g1", "2", "pub1");
        event = post(2);
        assertEquals("task", event.getString("_event"));
        assertEquals("t1", event.getString("task_id"));

        // biz_log_ctrl "level_up:0": that event is dropped, the next one is the fourth post
        DataAgent.trackEvent("level_up", Collections.singletonMap("level", "3"));
        DataAgent.trackGoogleEvent("google-play", "organic", null, null, "spring");
        event = post(3);
        assertEquals("google", event.getString("_event"));
        assertEquals("spring", event.getString("utm_campaign"));
        // A null term is posted as an empty string rather than left out.
        assertEquals("", event.getString("utm_term"));

        // sys_log_ctrl holds for US: the exit is logged
        DataAgent.onExit(app());
        assertEquals("exit", post(4).getString("_event"));
        // Exactly five posts, which confirms that the level_up event never reached the backend.
        assertEquals(5, backend.posts().size());

        // An empty event name is refused with YiException instead of being posted.
        try {
            DataAgent.trackEvent("", null);
            fail();
        } catch (YiException expected) {
        }
    }

    @Test
    public void afterTheUserDisagreedThePersonalFieldsAreLeftOut() throws Exception {
        // With consent withdrawn, the event and its non-personal fields such as _net_type are
        // still posted, but each of the listed personal fields is absent.
        BaseAgent.setPolicyResult(false);
        DataAgent.trackEvent("app_msg_push", Collections.singletonMap("etype", "2"));
        JSONObject event = post(0);
        assertEquals("2", event.getString("etype"));
        assertEquals(APP_KEY, event.getString("_appkey"));
        assertTrue(event.has("_net_type"));
        for (String field : Arrays.asList("_uid", "_gid", "_operator", "_dev_ip", "_wifi_ip", "_cell_ip")) {
            assertFalse(field, event.has(field));
        }
    }
}
