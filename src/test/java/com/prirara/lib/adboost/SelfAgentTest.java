/*
 * Drives SelfAgent's self ads through Robolectric. The @Before step resets the SDK's statics and
 * singletons. It serves a US geo answer, a config made of CFG and the campaign list, and PNG
 * images. launch builds the game activity, starts BaseAgent and SelfAgent on it, and waits for the
 * one update callback. Tests read the intents the SDK started from the application shadow, build
 * AdActivity pages from them and click their views. They check ad listener events, rewards,
 * notifications and the posts the backend received.
 */
package com.prirara.lib.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.R;
import com.prirara.lib.TestHost;
import com.prirara.lib.adboost.listener.AdListener;
import com.prirara.lib.adboost.listener.ExitListener;
import com.prirara.lib.adboost.modelview.WebModelView;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.LocalUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SelfAgentTest extends TestHost {

    /**
     * appinfo maps a market name to a URI with $PKGNAME. style configures the interstitial.
     * app_params feeds getOnlineParam. more_template names the zip path one test serves. The ctrl
     * condition key=check_ctrl is what getCheckCtrl() reads as true.
     */
    static final String CFG = "{\"adtype_ctrl\":{\"ad_weight\":[]},\"appinfo\":[{\"name\":\"googleplay\","
            + "\"pkgname\":\"com.android.vending\",\"uri\":\"market://details?id=$PKGNAME\"}],"
            + "\"style\":[{\"name\":\"interstitial_p\",\"template\":\"p_i_1:1\",\"closedelay\":2000,\"closepos\":1}],"
            + "\"app_params\":{\"boost\":\"2\"},\"more_template\":\"tpl/more.zip\","
            + "\"ctrl\":[{\"condition\":\"key=check_ctrl\"}]}";
    static final String WEB = "\"tasktype\":\"install\",\"action\":\"browse\",\"weburl\":\"https://example.org/";
    public static final String CAMPAIGN = "[{\"id\":1,\"adtype\":\"interstitial\",\"pkgname\":\"com.example.game\","
            + "\"title\":\"Example Game\",\"icon\":\"icon/game.png\",\"imgs\":[{\"imgtype\":\"p\",\"imgurl\":\"img/p.png\"}],"
            + "\"tasktype\":\"install\",\"action\":\"market\",\"market\":{\"main\":\"googleplay\"},\"weburl\":\"https://example.org/g\"},"
            + "{\"id\":2,\"adtype\":\"banner\",\"pkgname\":\"com.example.b\",\"title\":\"Banner Game\",\"icon\":\"icon/game.png\"," + WEB + "b\"},"
            + "{\"id\":3,\"adtype\":\"native\",\"pkgname\":\"com.example.n\",\"title\":\"Native Game\",\"imgs\":[{\"imgtype\":\"l\",\"imgurl\":\"img/l.png\"}]," + WEB + "n\"},"
            + "{\"id\":4,\"adtype\":\"icon\",\"pkgname\":\"com.example.i\",\"icon\":\"icon/game.png\"," + WEB + "i\"},"
            + "{\"id\":5,\"adtype\":\"offer\",\"pkgname\":\"com.example.o\",\"title\":\"Install\",\"coins\":50," + WEB.replace("browse", "webview") + "o\"},"
            + "{\"id\":6,\"adtype\":\"offer\",\"title\":\"Follow\",\"coins\":20,\"duration\":0,\"tasktype\":\"follow\","
            + "\"feature\":\"facebook\",\"pageid\":\"77\",\"weburl\":\"https://example.org/f\"},"
            + "{\"id\":7,\"adtype\":\"more\",\"pkgname\":\"com.example.m\",\"title\":\"More Game\"," + WEB + "m\"},"
            + "{\"id\":8,\"adtype\":\"push\",\"pkgname\":\"com.example.p\",\"title\":\"Push Game\",\"sdesc\":\"New levels\"," + WEB + "p\"},"
            + "{\"id\":9,\"adtype\":\"selfnative\",\"pkgname\":\"com.example.s1\"," + WEB + "s1\"},"
            + "{\"id\":10,\"adtype\":\"selfnative\",\"pkgname\":\"com.example.s2\"," + WEB + "s2\"}]";

    /**
     * Filled in order by the listeners record() builds.
     */
    final List<String> events = new ArrayList<>();
    Activity game;

    @Before
    public void serveCampaigns() throws Exception {
        // Reset through reflection so SelfAgent.onCreate initializes again in this test.
        Field isInit = SelfAgent.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        SelfConstant.upZipTemplatePath = "";
        // No install referrer unless a test sets one, as the referrer test does.
        InstallReferrerClient.referrer = null;
        // the SDK's singletons outlive a test's Application: load them again on this one
        MoreAd.getInstance().destroy();
        MoreAd.getInstance().loadAd();
        OfferAd.getInstance().destroy();
        OfferAd.getInstance().loadAd();
        InterstitialAd.getInstance().destroy();
        // The US country here must match the US segment of the config path in serveCampaigns.
        serveGeo("US", 0);
        serveCampaigns(CAMPAIGN);
        // One PNG from the library's resources serves as every image the campaigns name.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/magic_button_replay.png"));
        for (String image : new String[]{"icon/game.png", "img/p.png", "img/l.png"}) {
            serveBytes("img.config.example/res/1/" + image, png);
        }
    }

    private void serveCampaigns(String campaign) throws Exception {
        // Version "1" and no task list. A test that calls serveCampaigns again before launch
        // replaces the file written here.
        String config = "{\"version\":\"1\",\"cfg\":" + CFG + ",\"campaign\":" + campaign + "}";
        serve("config.example/v3/1/" + APP_KEY + "/US/" + LocalUtils.getLanguage(), BackendServer.encode(config, APP_KEY));
    }

    private void serveBytes(String hostAndPath, byte[] bytes) throws Exception {
        File file = new File(folder.getRoot(), hostAndPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /** The game starts the SDK and the self ads, and waits for the config. */
    private void launch() throws Exception {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        BaseAgent.onCreate(game, onUpdate);
        SelfAgent.onCreate(game);
        // Waits for the single update callback once geo and config are handled.
        waitFor(() -> updates.get() == 1);
    }

    private AdListener record() {
        return new AdListener() {
            public void onAdError(String error) {
                events.add("error " + error);
            }

            public void onAdLoaded() {
                events.add("loaded");
            }

            public void onAdClicked() {
                events.add("clicked");
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdClosed() {
                events.add("closed");
            }
        };
    }

    /** The AdActivity the SDK asked for, created. */
    private ActivityController<AdActivity> nextPage() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity.
        Intent intent = shadowOf(AppStart.mApp).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the page through create, start and resume, so its views can be clicked.
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    private String nextUrl() {
        // String.valueOf turns an intent without data into "null" instead of throwing.
        return String.valueOf(shadowOf(AppStart.mApp).getNextStartedActivity().getData());
    }

    private void install(String pkgname) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkgname;
        // Makes the package visible to the package manager, which the install-offer reward waits
        // for.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void exitPageAnswersYesNoAndTheAdClick() throws Exception {
        launch();
        List<String> answers = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            public void onAdLoaded() {
            }

            public void onExit() {
                answers.add("exit");
            }

            public void onNo() {
                answers.add("no");
            }

            public void onAdClicked() {
                answers.add("ad");
            }

            public void onAdError(String error) {
            }
        };
        SelfAgent.showExit(game, listener);
        ActivityController<AdActivity> page = nextPage();
        // Clicking the ad image records "ad" and starts campaign 1's weburl.
        page.get().findViewById(R.id.magic_adImageView).performClick();
        assertEquals("https://example.org/g", nextUrl());
        page.get().findViewById(R.id.magic_yesBtn).performClick();
        page.destroy();
        SelfAgent.showExit(game, listener);
        page = nextPage();
        page.get().findViewById(R.id.magic_noBtn).performClick();
        // Waits until "ad", "exit" and "no" have all arrived.
        waitFor(() -> answers.size() == 3);
        page.destroy();
        // no activity to show it on: the game is told to exit
        SelfAgent.showExit(null, listener);
        assertEquals(List.of("ad", "exit", "no", "exit"), answers);
    }
    @Test
    public void iconShowsWhereAskedClicksAndHides() throws Exception {
        launch();
        AtomicInteger clicks = new AtomicInteger();
        // Asks for x 10, y 20, width 120 and height 100. The asserts below show y applied as a
        // translationY of -20.
        SelfAgent.showIcon(game, 10, 20, 120, 100, clicks::incrementAndGet);
        // The overlay is taken as the decor view's last child.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) game.getWindow().getDecorView())
                .getChildAt(((ViewGroup) game.getWindow().getDecorView()).getChildCount() - 1);
        ViewGroup icon = (ViewGroup) overlay.getChildAt(0);
        // The icon's child view appears only after its image has been loaded.
        waitFor(() -> icon.getChildCount() == 1);
        assertEquals(120, icon.getLayoutParams().width);
        assertEquals(100, icon.getLayoutParams().height);
        assertEquals(10f, icon.getTranslationX(), 0);
        assertEquals(-20f, icon.getTranslationY(), 0);

        // A click counts once and starts campaign 4's weburl, /i. iconClick then starts the same
        // URL again.
        icon.getChildAt(0).performClick();
        assertEquals(1, clicks.get());
        assertEquals("https://example.org/i", nextUrl());
        SelfAgent.iconClick();
        assertEquals("https://example.org/i", nextUrl());
        // the next activity's showIcon moves the shared icon into that activity's overlay
        Activity next = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        SelfAgent.onCreate(next);
        SelfAgent.showIcon(next, 10, 20, 80, 60, clicks::incrementAndGet);
        ViewGroup decor = (ViewGroup) next.getWindow().getDecorView();
        // The icon view is shared, so showing it on the next activity moves it into that
        // activity's overlay.
        assertEquals(decor.getChildAt(decor.getChildCount() - 1), icon.getParent());
        SelfAgent.hideIcon(game);
        // hideIcon called with the first activity still detaches the icon from the second one's
        // overlay.
        assertNull(icon.getParent());
    }

    @Test
    public void moreGamesPageListsTheMoreCampaignsOverTheTemplate() throws Exception {
        // Builds in memory the zip the CFG's more_template points to, holding one index.html that
        // calls adboost.getData().
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html><script>adboost.getData()</script></html>".getBytes());
        }
        serveBytes("img.config.example/res/1/tpl/more.zip", zip.toByteArray());
        launch();
        waitFor(SelfAgent::hasMore);
        SelfAgent.showMore();
        ActivityController<AdActivity> page = nextPage();
        WebView web = page.get().findViewById(R.id.magic_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/index.html"));
        // upZipTemplatePath was reset to "" in @Before, so this checks the path the SDK set while
        // unpacking.
        assertTrue(new File(SelfConstant.upZipTemplatePath, "index.html").exists());
        // The page's JavaScript interface "adboost" is a WebModelView. Its data names campaign 7,
        // and click(0) opens that campaign's /m URL.
        WebModelView bridge = (WebModelView) shadowOf(web).getJavascriptInterface("adboost");
        assertTrue(bridge.getData().contains("More Game"));
        bridge.click(0);
        assertEquals("https://example.org/m", nextUrl());
    }

    @Test
    public void offerTasksArePaidOnceWhenDone() throws Exception {
        launch();
        AtomicInteger coins = new AtomicInteger();
        SelfAgent.setTaskActivedListener((context, reward) -> coins.addAndGet(reward));
        // A currency of 2 doubles rewards: the follow task's 20 coins pay 40, and the install
        // offer's 50 pay 100, reaching 140.
        SelfAgent.setCoinCurrency(2);
        assertTrue(SelfAgent.hasOffer());
        assertTrue(SelfAgent.hasFollowTask());
        SelfAgent.showOffer(0);
        ActivityController<AdActivity> page = nextPage();
        LinearLayout list = (LinearLayout) ((ScrollView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Three rows are expected on the offer page. The third row's third child starts the follow
        // task's /f URL.
        assertEquals(3, list.getChildCount());
        ((ViewGroup) list.getChildAt(2)).getChildAt(2).performClick();
        assertEquals("https://example.org/f", nextUrl());

        SelfAgent.onResume(game);
        // Two resumes still pay 40 in total, so the follow reward is paid once and the task then
        // disappears.
        SelfAgent.onResume(game);
        assertEquals(40, coins.get());
        assertFalse(SelfAgent.hasFollowTask());

        SelfAgent.clickTask("home", 5);
        // clickTask("home", 5) opens campaign 5 in the SDK's web page, because its action is
        // webview.
        WebView web = nextPage().get().findViewById(R.id.magic_webView);
        assertEquals("https://example.org/o", shadowOf(web).getLastLoadedUrl());
        SelfAgent.exeActiveTaskReward();
        // No reward while com.example.o is not installed. After install the 100 coins are paid and
        // the home task is gone.
        assertEquals(40, coins.get());
        install("com.example.o");
        SelfAgent.exeActiveTaskReward();
        assertEquals(140, coins.get());
        assertFalse(SelfAgent.hasTask("home"));
    }

    @Test
    public void pushOpensTheAppAndIsCountedOnResume() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = app().getPackageName();
        info.activityInfo.name = UnityPlayerActivity.class.getName();
        // Gives the package manager a launcher activity for the app, so the push can build an
        // intent that opens it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(launcher, info);
        launch();
        SelfAgent.showPush(app());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification push = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Push Game", push.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(push.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("push_intent_click", false));

        // Resuming an activity with the push's intent is expected to lead to two app_msg_push
        // posts, one of them carrying etype "2".
        SelfAgent.onResume(Robolectric.buildActivity(UnityPlayerActivity.class, open).create().get());
        waitFor(() -> backend.posts().stream().filter(p -> p.contains("app_msg_push")).count() == 2);
        assertTrue(backend.posts().stream().anyMatch(p -> p.contains("app_msg_push") && p.contains("\"etype\":\"2\"")));
    }

    @Test
    public void paramsAndControl() throws Exception {
        launch();
        // "2" comes from CFG's app_params.
        assertEquals("2", SelfAgent.getOnlineParam("boost"));
        assertTrue(SelfAgent.getCheckCtrl());
        assertFalse(SelfAgent.getCheckCtrl("other"));
        assertFalse(SelfAgent.getCheckResult());
        SelfAgent.setPushEnable(false);
        // Turning push off stores 2 under app_push_enable, and showPush then posts no
        // notification.
        assertEquals(2, AppStart.cache.getInt("app_push_enable"));
        SelfAgent.showPush(app());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        SelfAgent.setPushEnable(true);
    }

    @Test
    public void theFirstStartSendsTheReferrersUtmValues() throws Exception {
        // Three utm values are expected back as JSON fields of a post after the first start.
        InstallReferrerClient.referrer = "utm_source=google&utm_medium=cpc&utm_campaign=spring";
        launch();
        // The cache flag marks the referrer as handled before the posts are checked.
        waitFor(() -> AppStart.cache.getBoolean("install_referrer"));
        waitFor(() -> backend.posts().stream().anyMatch(p -> p.contains("\"utm_campaign\":\"spring\"")
                && p.contains("\"utm_source\":\"google\"") && p.contains("\"utm_medium\":\"cpc\"")));
    }

    @Test
    public void aBannerWithANullSizeIsAnErrorNotLoaded() throws Exception {
        launch();
        BannerAdView banner = new BannerAdView(AppStart.mApp);
        // A null size yields the "no fill" error and leaves the banner not ready.
        banner.setAdSize(null);
        banner.setAdListener(record());
        banner.loadAd();
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("error no fill"), events);
        assertFalse(banner.isReady());
    }

    @Test
    public void noCampaignMeansNoShowAndOfflineANetworkError() throws Exception {
        // An empty campaign list replaces the one served in @Before, before launch reads it.
        serveCampaigns("[]");
        launch();
        assertFalse(SelfAgent.hasIcon());
        assertNull(SelfAgent.getNativeAdData().getSelfAdData());
        BannerAdView banner = new BannerAdView(AppStart.mApp);
        banner.setAdListener(record());
        banner.loadAd();
        InterstitialAd.getInstance().show("pause");
        // With no campaign, show starts no activity.
        assertNull(shadowOf(AppStart.mApp).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the interstitial's load reports "network error" after the
        // banner's "no fill".
        shadowOf(cm).setActiveNetworkInfo(null);
        InterstitialAd.getInstance().setAdListener(record());
        InterstitialAd.getInstance().loadAd();
        assertFalse(SelfAgent.hasOffer());
        assertEquals(List.of("error no fill", "error network error"), events);
    }
}
