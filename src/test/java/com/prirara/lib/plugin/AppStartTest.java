/*
 * Checks what AppStart.initialize sets up at application start and how it picks the config domain
 * from the cached server_domain list of "host|weight" pairs. The first test sees the state left by
 * the start the application already ran, then runs initialize again; the second runs it 150 times
 * to see which domains ever get picked.
 */
package com.prirara.lib.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.lib.TestHost;
import com.prirara.lib.utils.CrashHandler;
import com.prirara.lib.utils.DLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestHost {

    @Test
    public void theApplicationStartsTheSdk() {
        // BaseApplication.onCreate ran AppStart.initialize before the test
        assertTrue(DLog.isDebug());
        assertEquals(APP_KEY, Constant.appkey);
        assertEquals(0, AppStart.cache.getInt("first_run_app"));
        assertEquals("config.example", Constant.currentDomain);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(new File(Constant.publicResourceDir).isDirectory());

        AppStart.cache.put(Constant.APP_SERVER_DOMAIN, "one.example|100");
        AppStart.getInstance().initialize();
        // A second initialize turns first_run_app from 0 to 1, and the single listed domain
        // replaces config.example.
        assertEquals(1, AppStart.cache.getInt("first_run_app"));
        assertEquals("one.example", Constant.currentDomain);
    }

    @Test
    public void theDomainIsPickedByTheRunningSumOfItsWeights() {
        AppStart.cache.put(Constant.APP_SERVER_DOMAIN, "a.example|50,b.example|10,c.example|0");
        Set<String> picked = new HashSet<>();
        // With weights 50, 10 and 0 the running sums are 50, 60 and 60, so c.example gets no range
        // of its own and only a or b can be picked.
        for (int i = 0; i < 150; i++) {
            AppStart.getInstance().initialize();
            picked.add(Constant.currentDomain);
        }
        assertEquals(Set.of("a.example", "b.example"), picked);

        AppStart.cache.put(Constant.APP_SERVER_DOMAIN, "a.example|0,b.example|0");
        AppStart.getInstance().initialize();
        // With every weight 0 no domain is picked and currentDomain stays at the config.example
        // default.
        assertEquals("config.example", Constant.currentDomain);
    }
}
