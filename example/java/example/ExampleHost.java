/*
 * Boots the SDK inside a Robolectric test the way a Unity game would, then drives it step by step
 * and prints what comes back. GameApp supplies the manifest meta-data before the base application
 * starts. start then loads config, fetches reward tasks, sends an event, answers the age gate,
 * shows three ad kinds, pauses and resumes, and tries a purchase. Each wait polls with 50 ms
 * sleeps against a wall-clock deadline. The main looper is idled by hand so work posted to it
 * actually runs. The backend server is stopped in the finally block whichever step fails.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.widget.NumberPicker;

import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.data.DataAgent;
import com.prirara.lib.AdListener;
import com.prirara.lib.R;
import com.prirara.lib.adboost.SelfAgent;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.AdManager;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.BaseApplication;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.task.TaskAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import backend.BackendServer;
import magic.android.sdk.EventSystem;
import magic.android.sdk.IAPUtils;
import magic.android.sdk.MSDKADListener;
import magic.android.sdk.MSDKGDPRListener;
import magic.android.sdk.MSDKTaskRewardsListener;

/**
 * The example host: a game that links the SDK in, run under Robolectric against the backend
 * stand-in serving example/data. It calls the SDK as the Unity game does and prints the SDK's log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleHost.GameApp.class)
public class ExampleHost {

    /** The game's Application, with the meta-data its manifest gives. */
    public static class GameApp extends BaseApplication {
        @Override
        public void onCreate() {
            // The meta-data and versionName are written into the shadow package info before
            // super.onCreate, so anything the base class reads from the package manager already
            // finds them.
            Bundle meta = new Bundle();
            meta.putString("APP_KEY", "example-app-key");
            meta.putString("ACCOUNT_TOKEN", "example-token");
            meta.putBoolean("APP_DEBUG", true);
            meta.putBoolean("UMENG_SWITCH", true);
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = meta;
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).versionName = "1.0";
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(new File("example/data"));
        try {
            UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
            // The Unity side: its bridge listeners for consent, task rewards and ads (below).
            BaseAgent.setGDPRListener(new MSDKGDPRListener());
            BaseAgent.onCreate(game, () -> System.out.println("[game] SDK config loaded: appid=" + Constant.pid
                    + " pubid=" + Constant.pubid + " geo=" + BaseAgent.getGeo() + " tags=" + Constant.tags));
            SelfAgent.onCreate(game);
            // Waits up to 10 s for the config-load flag, idling the main looper each round so that
            // callbacks posted there get a chance to run.
            long end = System.currentTimeMillis() + 10000;
            while (!Constant.isLoadComplete && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            BaseAgent.onResume(game);
            SelfAgent.onResume(game);
            TaskAgent.initData(game);
            // Starts a fresh 10 s deadline for task data; unlike the first wait, this one only
            // sleeps and does not idle the main looper.
            end = System.currentTimeMillis() + 10000;
            while (!TaskAgent.hasData(0, false, "all") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            TaskAgent.setRewardsListener(new MSDKTaskRewardsListener());
            TaskAgent.selfOnResume(game);
            System.out.println("[game] reward tasks: " + TaskAgent.hasData(0, false, "all"));
            System.out.println("[game] cached cfg: " + AppStart.cache.getString(Constant.LAST_APP_CFG));
            DataAgent.trackEvent("game_start", Collections.singletonMap("level", "1"));
            // The deadline is end + 10000, which is 20 s after the task-data wait began, so this
            // wait gets whatever time that wait left plus 10 s.
            while (backend.posts().isEmpty() && System.currentTimeMillis() < end + 10000) {
                Thread.sleep(50);
            }
            System.out.println("[game] event log received: " + backend.posts());

            // Ads: init shows the age gate, which the player answers; then a banner, an
            // interstitial and a rewarded video, while the game prints what its ad listener hears.
            AdManager ads = AdManager.getInstance();
            // MSDKADListener wraps the game's listener, and each callback here prints through
            // hear.
            ads.setAdListener(new MSDKADListener(new AdListener() {
                public void onAdStartLoad(AdBase ad) { hear("onAdStartLoad", ad); }
                public void onAdLoadSucceeded(AdBase ad) { hear("onAdLoadSucceeded", ad); }
                public void onAdNoFound(AdBase ad) { hear("onAdNoFound", ad); }
                public void onAdError(AdBase ad, String s, Exception e) { hear("onAdError " + s, ad); }
                public void onAdShow(AdBase ad) { hear("onAdShow", ad); }
                public void onAdClosed(AdBase ad) { hear("onAdClosed", ad); }
                public void onRewarded(AdBase ad) { hear("onRewarded", ad); }
            }));
            ads.init(game);
            idle(200);
            // After init and 200 ms of idling, the latest dialog is taken as the age gate;
            // clicking the birthday field opens the picker dialog, which then becomes the latest.
            Dialog ageGate = ShadowDialog.getLatestDialog();
            ageGate.findViewById(R.id.magic_birthday).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            ((NumberPicker) picker.findViewById(R.id.magic_numberPickerView)).setValue(60);
            ((NumberPicker) picker.findViewById(R.id.magic_numberPickerView2)).setValue(2);
            // The picker is confirmed before the age gate's own confirm, in the order a player
            // would tap.
            picker.findViewById(R.id.magic_yes).performClick();
            ageGate.findViewById(R.id.magic_confim).performClick();
            System.out.println("[game] age gate answered: age " + Constant.agreeChildren);
            idle(1000);
            ads.showBanner(game, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ads.showInterstitial("level_end");
            idle(500);
            ads.showVideo("reward", true);
            idle(500);
            // The game goes to the background and comes back: the ads pause and resume with it.
            ads.onPause(game);
            ads.onResume(game);

            // In-app purchases: the store stand-in is unpaid, so the buy is canceled.
            EventSystem.getInstance().addEventListener((code, param) -> System.out.println("[game] IAP event " + code + " " + param));
            IAPUtils.getInstance().init("gems_100,no_ads");
            idle(200);
            IAPUtils.getInstance().buyItem("gems_100");
            idle(200);
            // Assumes at least one message reached UnityPlayer; with an empty list, get(size - 1)
            // becomes get(-1) and throws.
            System.out.println("[game] Unity received " + UnityPlayer.messages.size() + " messages, the last: "
                    + UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
            // Ads and SelfAgent are destroyed before the finally block stops the server.
            ads.onDestroy(game);
            SelfAgent.onDestroy(game);
        } finally {
            backend.stop();
        }
    }

    /**
     * Prints one ad event with the ad's type, name and id; ad must not be null.
     */
    private static void hear(String event, AdBase ad) {
        System.out.println("[game] ad listener: " + event + " " + ad.type + " " + ad.name + " " + ad.adId);
    }

    private static void idle(long millis) throws InterruptedException {
        // Each round checks the deadline, idles the main looper, then sleeps 50 ms, so idle(200)
        // runs about four rounds and idle(0) runs none.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
