/*
 * Tests the library's own ads, named "fineadboost" in the cfg, through AdManager for interstitial,
 * banner, native and offerwall. cacheCampaigns runs after the inherited freshAds (JUnit runs
 * superclass @Before methods first). It resets the four Self* singletons and the shared
 * InterstitialAd and OfferAd, writes one PNG to three image paths in the temp folder, and extends
 * the cached cfg with a style and a store entry. It also caches the campaign from SelfAgentTest
 * and loads all of this through AppManager and SelfAgent. Tests show an ad, build AdActivity
 * themselves from the intent that was started, and check views, the store intent and the recorded
 * callbacks.
 */
package com.prirara.lib.nads.ad.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.lib.R;
import com.prirara.lib.adboost.AdActivity;
import com.prirara.lib.adboost.InterstitialAd;
import com.prirara.lib.adboost.OfferAd;
import com.prirara.lib.adboost.SelfAgent;
import com.prirara.lib.adboost.SelfAgentTest;
import com.prirara.lib.nads.AdManager;
import com.prirara.lib.nads.AdsTestBase;
import com.prirara.lib.plugin.AppManager;
import com.prirara.lib.plugin.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The self ads ("fineadboost") in the mediation: campaigns cached, images from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfAdsTest extends AdsTestBase {

    @Before
    public void cacheCampaigns() throws Exception {
        // Same reflective reset as freshAds, for the self-ad singletons.
        for (Class<?> type : new Class<?>[]{SelfInterstitial.class, SelfBanner.class, SelfNative.class, SelfOfferWall.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // the shared InterstitialAd and OfferAd outlive a test's Application: their receivers are made again
        InterstitialAd.getInstance().destroy();
        OfferAd.getInstance().destroy();
        // A real PNG from src/main/res gives valid image bytes; the path is relative, so the test
        // must run from the module root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/magic_button_replay.png"));
        for (String image : new String[]{"icon/game.png", "img/p.png", "img/l.png"}) {
            File file = new File(folder.getRoot(), "img.config.example/res/1/" + image);
            // mkdirs creates the nested icon and img folders before the write.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), png);
        }
        // Four entries named fineadboost, one per ad shape, in a single cfg.
        cacheAds(ad("fineadboost", "interstitial", "fineadboost", ""), ad("fineadboost", "banner", "fineadboost", ""),
                ad("fineadboost", "native", "fineadboost", ""), ad("fineadboost", "offerwall", "fineadboost", ""));
        // Splices "style" and "appinfo" arrays in front of adtype_ctrl by string replace, so it
        // depends on cacheAds' output starting with {"adtype_ctrl". The style gives interstitial_p
        // a template and a closedelay of 1; appinfo maps googleplay to the store package and a
        // market URI with a $PKGNAME placeholder.
        AppStart.cache.put("last_app_cfg", AppStart.cache.getString("last_app_cfg")
                .replace("{\"adtype_ctrl\"", "{\"style\":[{\"name\":\"interstitial_p\",\"template\":\"p_i_1:1\",\"closedelay\":1}],"
                        + "\"appinfo\":[{\"name\":\"googleplay\",\"pkgname\":\"com.android.vending\","
                        + "\"uri\":\"market://details?id=$PKGNAME\"}],\"adtype_ctrl\""));
        // Runs after the splice, so any app info it reads from the cached cfg includes the
        // googleplay entry.
        AppManager.getInstance().loadAppInfo(false);
        AppStart.cache.put("last_app_campaign", SelfAgentTest.CAMPAIGN);
        // Runs after the campaign is cached.
        SelfAgent.initData(AppStart.mApp);
    }

    @Test
    public void interstitialShowsInAdActivityAndReportsShowClickAndClose() throws Exception {
        initAndLoad("interstitial");
        AdManager.getInstance().showInterstitial("pause");
        // Robolectric only records started activities, so the test polls the application's shadow
        // for the intent and builds AdActivity from it.
        waitFor(() -> shadowOf(AppStart.mApp).peekNextStartedActivity() != null);
        Intent intent = shadowOf(AppStart.mApp).getNextStartedActivity();
        ActivityController<AdActivity> page = Robolectric.buildActivity(AdActivity.class, intent).setup();
        waitFor(() -> heard.contains("onAdShow:interstitial"));
        // the style's template p_i_1 shows the portrait image; its closedelay of 1 ms opens the page too
        assertNotNull(page.get().findViewById(R.id.magic_adImageViewP));
        assertEquals("Example Game", ((TextView) page.get().findViewById(R.id.magic_adTitleTextView)).getText().toString());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.android.vending";
        shadowOf(AppStart.mApp.getPackageManager()).installPackage(market);
        page.get().findViewById(R.id.magic_yesBtn).performClick();
        Intent open = shadowOf(AppStart.mApp).getNextStartedActivity();
        assertEquals("com.android.vending", open.getPackage());
        assertEquals("market://details?id=com.example.game", open.getDataString());
        // Destroying the page is followed by onAdClosed:interstitial, which the next wait checks.
        page.destroy();
        waitFor(() -> heard.contains("onAdClosed:interstitial"));
    }

    @Test
    public void bannerAndNativeViewsAndTheHostsNativeData() throws Exception {
        // the self banner and native report no load success to the app, only their start
        AdManager.getInstance().init(activity);
        // Readiness is therefore polled on the SelfBanner and SelfNative singletons.
        waitFor(() -> SelfBanner.getInstance().isReady() && SelfNative.getInstance().isReady());
        AdManager.getInstance().showBanner(activity, Gravity.BOTTOM);
        AdManager.getInstance().showNative(activity, 0, 0, 300, 250, "home");
        // Both the native's media view and an icon must be in the activity before checking.
        waitFor(() -> activity.findViewById(R.id.magic_adMedia) != null && activity.findViewById(R.id.magic_adIcon) != null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // isShown requires the view and every parent up the chain to be visible.
        assertTrue(content.findViewById(R.id.magic_adIcon).isShown());
        assertTrue(heard.contains("onAdShow:native"));

        assertEquals("Native Game", SelfAgent.getNativeAdData().getSelfAdData().title);
        // Asking for 5 returns 2, so the count returned is not simply the count asked for.
        assertEquals(2, SelfAgent.getSelfNativeAdData("home", 5).size());
    }

    @Test
    public void offerWallShowsTheOfferPageAndReloadsAfterItCloses() throws Exception {
        initAndLoad("offerwall");
        AdManager.getInstance().showOffer("store");
        waitFor(() -> shadowOf(AppStart.mApp).peekNextStartedActivity() != null);
        Intent intent = shadowOf(AppStart.mApp).getNextStartedActivity();
        // The offer page is started with view_type 2; 0 would mean the extra is absent.
        assertEquals(2, intent.getIntExtra("view_type", 0));
        ActivityController<AdActivity> page = Robolectric.buildActivity(AdActivity.class, intent).setup();
        assertTrue(heard.contains("onAdShow:offerwall"));
        page.destroy();
        waitFor(() -> heard.contains("onAdClosed:offerwall"));
        // Advancing the looper 1 s lets the reload posted after the close run, giving the second
        // success.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> count("onAdLoadSucceeded:offerwall") == 2);
    }
}
