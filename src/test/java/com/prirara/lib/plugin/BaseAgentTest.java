/*
 * Exercises BaseAgent's start-up against a fake backend: onCreate fetches geo and then the config,
 * the app infos and the cfg's icon, while onResume fetches again only after the update interval.
 * Tests serve responses with TestHost's helpers, launch the game activity with onUpdate as its
 * callback, wait on the updates counter, and then assert on Constant fields and cache keys. Other
 * tests cover geo falling through servers, a missing account token, a config whose weights are all
 * zero leaving the cached one in place, and an unreachable server.
 */
package com.prirara.lib.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.TestHost;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.GeoUtils;
import com.prirara.lib.utils.LocalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BaseAgentTest extends TestHost {

    /**
     * onresume 3600 is the interval the resume test backdates by; sys_log_ctrl "cty=US" becomes
     * Constant.sys_log_ctrl 1 when the geo is US; weight "1:1" is non-zero, unlike the "0:0" case
     * below.
     */
    static final String CFG = "{\"appid\":\"1001\",\"servers_url\":\"two.example|100\","
            + "\"update\":{\"onresume\":3600},"
            + "\"adtype_ctrl\":{\"ad_weight\":[{\"weight\":\"1:1\"}],\"sys_log_ctrl\":\"cty=US\"}}";

    private Activity launch() {
        // Only create() is run on the activity, before BaseAgent.onCreate is handed the activity
        // and onUpdate.
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        BaseAgent.onCreate(activity, onUpdate);
        return activity;
    }

    @Test
    public void onCreateLoadsGeoThenTheConfigAndTheAppInfos() throws Exception {
        serveGeo("US", 0);
        // replace adds the icon key to every object in CFG, the top-level one included.
        serveConfig("US", "7", CFG.replace("{", "{\"icon\":\"icon.png\","));
        serve("img.config.example/res/1/icon.png", "png");
        // Of the two infos, only the installed package's values appear below: tags ",game,puzzle",
        // ages ",18-24" and sex "m", never the second entry's "f".
        String infos = "{\"infos\":[{\"pkgname\":\"" + app().getPackageName()
                + "\",\"category\":\"game\",\"tags\":\"puzzle\",\"ages\":\"18-24\",\"sex\":\"m\"},"
                + "{\"pkgname\":\"not.installed\",\"category\":\"news\",\"sex\":\"f\"}]}";
        // The path carries APP_KEY, "1", the geo and the device language; the body is encoded with
        // BackendServer.encode.
        serve("config.example/v3/synseed/" + APP_KEY + "/1/US/" + LocalUtils.getLanguage(),
                BackendServer.encode(infos, "YOUR_DECODE_SEED"));

        launch();
        // Waits for both the update callback and the cached app info, which can land after it.
        waitFor(() -> updates.get() == 1 && AppStart.cache.getString("last_app_info") != null);

        assertEquals("acc123", Constant.accountToken);
        // the config comes over TLS
        assertTrue(backend.requests().contains(
                "https://config.example/v3/1/" + APP_KEY + "/US/" + LocalUtils.getLanguage()));
        assertEquals("US", BaseAgent.getGeo());
        assertEquals("1001", Constant.pid);
        assertEquals(1, Constant.sys_log_ctrl);
        assertTrue(Constant.isLoadComplete);
        assertTrue(AppStart.cache.getString("last_app_cfg").contains("1001"));
        assertEquals("[{\"id\":\"c1\"}]", AppStart.cache.getString("last_app_campaign"));
        assertEquals("[{\"id\":\"t1\"}]", AppStart.cache.getString("last_app_task"));
        assertEquals("7", AppStart.cache.getString("last_app_version"));
        // The cfg's servers_url is stored under server_domain.
        assertEquals("two.example|100", AppStart.cache.getString("server_domain"));
        assertEquals(",game,puzzle", Constant.tags);
        assertEquals(",18-24", Constant.ages);
        assertEquals("m", Constant.sex);
        // the cfg's icon is fetched into the resource folder
        waitFor(() -> new File(Constant.publicResourceDir)
                .list((dir, name) -> name.startsWith("img_") && !name.endsWith(".tmp")).length == 1);
    }

    @Test
    public void onResumeFetchesAgainOnlyWhenTheIntervalHasPassed() throws Exception {
        serveGeo("US", 0);
        serveConfig("US", "1", CFG);
        Activity activity = launch();
        waitFor(() -> updates.get() == 1);

        serveConfig("US", "2", CFG);
        BaseAgent.onResume(activity);
        // The pause gives a fetch time to happen; the count still at 1 shows none did within the
        // interval.
        Thread.sleep(500);
        assertEquals(1, updates.get());

        // Backdates the last update by exactly 3600 s, the cfg's onresume interval, in seconds
        // since the epoch; the next onResume fetches and version becomes "2".
        AppStart.cache.putLong(Constant.APP_UPDATE_DATA_TIME, System.currentTimeMillis() / 1000 - 3600);
        BaseAgent.onResume(activity);
        waitFor(() -> updates.get() == 2);
        assertEquals("2", Constant.version);
    }

    @Test
    public void geoTriesTheNextServerAndAlwaysCallsBack() throws Exception {
        Constant.loadGeoInfo(Constant.URL_GEO);
        Constant.currentDomain = "config.example";
        AtomicInteger calls = new AtomicInteger();
        InfoUpdateCallback counted = calls::incrementAndGet;

        // Nothing is served yet, but the callback still runs once.
        GeoUtils.updateGeo(counted);
        waitFor(() -> calls.get() == 1);

        serve("g.config.example/g", "{\"cty\":\"DE\",\"areacode\":\"DE-BE\",\"iseu\":1}");
        GeoUtils.updateGeo(counted);
        waitFor(() -> calls.get() == 2);
        assertEquals("DE", BaseAgent.getGeo());
        assertEquals("DE-BE", BaseAgent.getAreaCode());
        assertEquals(1, BaseAgent.isEu());

        // Within geoUpdateTime the third call calls back at once (the count is checked without
        // waiting) and keeps DE instead of the served FR.
        Constant.geoUpdateTime = 3600;
        serve("g.config.example/g", "{\"cty\":\"FR\",\"iseu\":1}");
        GeoUtils.updateGeo(counted);
        assertEquals(3, calls.get());
        assertEquals("DE", BaseAgent.getGeo());

        BaseAgent.setDebug(false);
        assertFalse(DLog.isDebug());
    }

    @Test
    public void aMissingTokenAndAZeroWeightKeepWhatWasThere() throws Exception {
        // With no ACCOUNT_TOKEN metadata, launch shows a toast and keeps the earlier token.
        putMeta(app(), "ACCOUNT_TOKEN", null);
        Constant.accountToken = "kept";
        AppStart.cache.put("last_app_cfg", "{\"appid\":\"cached\"}");
        serveGeo("US", 0);
        // A config whose only weight is "0:0": the update callback still runs, but pid, the cached
        // cfg and last_app_version are left as they were.
        serveConfig("US", "9", "{\"appid\":\"new\",\"adtype_ctrl\":{\"ad_weight\":[{\"weight\":\"0:0\"}]}}");

        launch();
        assertEquals("ACCOUNT_TOKEN is null!", ShadowToast.getTextOfLatestToast());
        assertEquals("kept", Constant.accountToken);
        waitFor(() -> updates.get() == 1);
        assertEquals("cached", Constant.pid);
        assertEquals("{\"appid\":\"cached\"}", AppStart.cache.getString("last_app_cfg"));
        assertNull(AppStart.cache.getString("last_app_version"));
    }

    @Test
    public void anUnreachableServerLeavesTheCachedConfigLoaded() throws Exception {
        AppStart.cache.put("last_app_cfg", "{\"appid\":\"cached\"}");
        // http.proxyPort set to 1 makes the server unreachable for this test.
        System.setProperty("http.proxyPort", "1");
        AtomicInteger geoAnswered = new AtomicInteger();
        // The iseu listener counts the geo answer, which still arrives with the server
        // unreachable.
        BaseAgent.setIseuListener(iseu -> geoAnswered.incrementAndGet());

        launch();
        waitFor(() -> geoAnswered.get() == 1);
        // The pause gives a config load time to happen; pid stays "cached" and no update was
        // reported.
        Thread.sleep(300);
        assertEquals("cached", Constant.pid);
        assertEquals(0, updates.get());
    }
}
