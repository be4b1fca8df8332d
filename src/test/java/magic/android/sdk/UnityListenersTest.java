/*
 * Checks that the Unity listener wrappers turn SDK callbacks into UnityPlayer messages.
 * MSDKADListener sends each ad event as JSON under GetSDKMessage and still hands the events to the
 * listener it wraps. MSDKGDPRListener sends agree or disagree for each policy answer, in call
 * order.
 */
package magic.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirara.lib.nads.AdManager;
import com.prirara.lib.nads.AdsTestBase;
import com.prirara.lib.plugin.BaseAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityListenersTest extends AdsTestBase {

    @Test
    public void adEventsReachUnityAndTheWrappedListener() throws Exception {
        // The message list is static and shared, so it is cleared first to hold only this test's
        // messages.
        UnityPlayer.messages.clear();
        AdManager ads = AdManager.getInstance();
        // The wrapped listener comes from AdsTestBase, and the calls it hears are checked through
        // heard at the end.
        ads.setAdListener(new MSDKADListener(listener));
        cacheAds(ad("admob", "video", "v1", ""));
        initAndLoad("video");
        // The click goes straight through the manager's listener before the show, so it lands
        // second in the expected order.
        ads.adsListener.onAdClicked(ads.getAdAdapters("video").get(0).adData);
        ads.showVideo("reward", true);
        // Drains the main looper so the posted show, reward and close callbacks run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> events = new ArrayList<>();
        for (String message : UnityPlayer.messages) {
            String prefix = "MagicAndroidSDK|GetSDKMessage|";
            assertTrue(message, message.startsWith(prefix));
            JSONObject json = new JSONObject(message.substring(prefix.length()));
            assertEquals("v1", json.getString("ad_pid"));
            assertEquals("video", json.getString("ad_adtype"));
            assertEquals("admob", json.getString("ad_adnet"));
            events.add(json.getString("ad_event"));
        }
        // Only the first five events are pinned, though every message still had to pass the prefix
        // and field checks above.
        assertEquals(List.of("onAdLoadSucceeded", "onAdClicked", "onAdShow", "onRewarded", "onAdClosed"),
                events.subList(0, 5));
        // containsAll is used because heard may hold other entries and orders that are not checked
        // here.
        assertTrue(heard.containsAll(List.of("onAdLoadSucceeded:video", "onRewarded:video", "onAdClosed:video")));
    }

    @Test
    public void theConsentAnswerReachesUnity() {
        UnityPlayer.messages.clear();
        BaseAgent.setGDPRListener(new MSDKGDPRListener());
        BaseAgent.setPolicyResult(true);
        // The two answers, true then false, must give agree then disagree, in that order.
        BaseAgent.setPolicyResult(false);

        assertEquals(List.of("MagicAndroidSDK|GetGDRPListenerCallBack|agree",
                "MagicAndroidSDK|GetGDRPListenerCallBack|disagree"), UnityPlayer.messages);
    }
}
