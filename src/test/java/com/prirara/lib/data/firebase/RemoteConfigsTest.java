/*
 * Checks RemoteConfigs.getConfig, which answers through FetchConfigBack with either the fetched
 * values or a failure message. The callback puts both kinds of answer into one list, so the test
 * reads them by index in the order of the calls.
 */
package com.prirara.lib.data.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.prirara.lib.TestHost;
import com.prirara.lib.utils.DLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigsTest extends TestHost {

    private final List<Object> answers = new ArrayList<>();
    private final RemoteConfigs.FetchConfigBack back = new RemoteConfigs.FetchConfigBack() {
        @Override
        public void onSuccess(Map<String, Object> remoteKeyValueMap) {
            answers.add(remoteKeyValueMap);
        }

        @Override
        public void onFail(String msg) {
            answers.add(msg);
        }
    };

    @Test
    public void getConfigAnswersTheTypedValuesOrTheFailure() {
        DLog.setDebug(false); // a release build
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("title", "Welcome");
        defaults.put("lives", 3);
        defaults.put("sale", true);
        defaults.put("rate", 1.5);
        // init takes the default values and reports success.
        assertTrue(RemoteConfigs.getInstance().init(defaults));

        RemoteConfigs.getInstance().getConfig(back);
        // The answer arrives through the main looper, so the looper is idled before the answer is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> expected = new HashMap<>();
        expected.put("title", "Welcome");
        // A whole number comes back as a Long, so 3 is expected as 3L. The answer also holds
        // is_spend_user_ as false beside the defaults.
        expected.put("lives", 3L);
        expected.put("sale", true);
        expected.put("rate", 1.5);
        expected.put("is_spend_user_", false);
        assertEquals(expected, answers.get(0));
        // the cache is kept an hour, as the other overload keeps it
        assertEquals(3600, FirebaseRemoteConfig.getInstance().lastCacheExpirationSeconds);

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next fetch fails with the no network message.
        shadowOf(cm).setActiveNetworkInfo(null);
        RemoteConfigs.getInstance().getConfig(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Get Firebase RemoteCofigs Fail, no network", answers.get(1));
    }
}
