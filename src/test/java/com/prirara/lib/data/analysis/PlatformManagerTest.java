/*
 * Checks that the app start and BaseAgent bring up each analytics SDK only when its manifest
 * switch is on, and that resume and pause reach them. The SDK classes keep their state in static
 * fields, which the tests reset and read directly. After each test the Umeng mode and the GA
 * switch are put back, so later tests start from the defaults.
 */
package com.prirara.lib.data.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gameanalytics.sdk.GameAnalytics;
import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.TestHost;
import com.prirara.lib.data.analysis.platform.AdjustPla;
import com.prirara.lib.data.analysis.platform.UmengPla;
import com.prirara.lib.data.utils.YiException;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest extends TestHost {

    /** The app start again, with the SDK switches of the host's manifest on. */
    static void startWithSwitchesOn() {
        // The switches, the Adjust token and the GA key and secret are written as meta-data before
        // initialize so that initialize can read them; AdjustPurchaseCheckTest starts the app this
        // way too.
        for (String sw : new String[]{"UMENG_SWITCH", "FACEBOOK_SWITCH", "ADJUST_SWITCH"}) {
            putMeta(app(), sw, true);
        }
        putMeta(app(), "ADJUST_APPTOKEN", "abc123");
        putMeta(app(), "GA_KEY", "ga-key");
        putMeta(app(), "GA_SECRET", "ga-secret");
        AppStart.getInstance().initialize();
    }

    @After
    public void backToDefaults() {
        PlatformManager.initUmAnalytics(UmengPla.ANALY_ON_GAME);
        PlatformManager.initGaAnalySwitch(true);
    }

    @Test
    public void theAppStartAndBaseAgentStartTheSdksWhoseSwitchIsOn() throws Exception {
        // Clears the SDK state first, so the initialize below, with the switches still off, can be
        // shown to start nothing.
        FacebookSdk.initialized = false;
        UMConfigure.deviceType = 0;
        Adjust.config = null;
        AppStart.getInstance().initialize();
        assertFalse(FacebookSdk.initialized);
        assertEquals(0, UMConfigure.deviceType);
        assertNull(Adjust.config);

        startWithSwitchesOn();
        assertEquals(UMConfigure.DEVICE_TYPE_PHONE, UMConfigure.deviceType);
        assertEquals(MobclickAgent.EScenarioType.E_UM_GAME, UMGameAgent.scenarioType);
        assertTrue(FacebookSdk.initialized);
        assertSame(app(), AppEventsLogger.activatedApp);
        assertEquals("abc123", Adjust.config.appToken);
        assertEquals("sandbox", Adjust.config.environment);

        // umengInitialized guards the game agent start; resetting it by reflection lets
        // BaseAgent.onCreate perform that start again within this test.
        Field once = PlatformManager.class.getDeclaredField("umengInitialized");
        once.setAccessible(true);
        once.set(null, false);
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        BaseAgent.onCreate(game.get(), onUpdate);
        assertTrue(UMGameAgent.initialized);
        assertEquals("ga-key", GameAnalytics.gameKey);
        // onCreate also starts GameAnalytics with the manifest key and the purchase verifier with
        // the same app token as Adjust.
        assertEquals("abc123", AdjustPurchase.config.appToken);

        game.start().resume();
        // The activity controller and BaseAgent are both driven, since the SDKs are resumed and
        // paused through BaseAgent.
        BaseAgent.onResume(game.get());
        assertTrue(UMGameAgent.resumed);
        assertTrue(Adjust.resumed);
        game.pause();
        BaseAgent.onPause(game.get());
        assertFalse(UMGameAgent.resumed);
        assertFalse(Adjust.resumed);
    }

    @Test
    public void umengModeGaSwitchAdjustIdAndEvents() throws Exception {
        startWithSwitchesOn();
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();

        // Mode 0 moves Umeng to MobclickAgent, which is then the one resumed; mode 2 is refused
        // with YiException.
        PlatformManager.initUmAnalytics(0);
        BaseAgent.onResume(game);
        assertTrue(MobclickAgent.resumed);
        try {
            PlatformManager.initUmAnalytics(2);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof YiException);
        }

        GameAnalytics.gameKey = null;
        // With the GA switch off, onCreate leaves the GameAnalytics key unset.
        PlatformManager.initGaAnalySwitch(false);
        PlatformManager.onCreate(game);
        assertNull(GameAnalytics.gameKey);

        assertFalse(PlatformManager.getAdjustAdId().isEmpty());
        assertEquals(Adjust.getAdid(), PlatformManager.getAdjustAdId());
        Adjust.events.clear();
        AdjustPla.trackEvent("ev0001");
        // An empty token is not sent, so only ev0001 is recorded.
        AdjustPla.trackEvent("");
        assertEquals(1, Adjust.events.size());
        assertEquals("ev0001", Adjust.events.get(0).eventToken);
    }
}
