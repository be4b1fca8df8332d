package magic.android.sdk;

import static org.junit.Assert.assertEquals;

import com.prirara.lib.TestHost;
import com.prirara.lib.plugin.BaseAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityListenersTest extends TestHost {

    @Test
    public void theConsentAnswerReachesUnity() {
        UnityPlayer.messages.clear();
        BaseAgent.setGDPRListener(new MSDKGDPRListener());
        BaseAgent.setPolicyResult(true);
        BaseAgent.setPolicyResult(false);

        assertEquals(List.of("MagicAndroidSDK|GetGDRPListenerCallBack|agree",
                "MagicAndroidSDK|GetGDRPListenerCallBack|disagree"), UnityPlayer.messages);
    }
}
