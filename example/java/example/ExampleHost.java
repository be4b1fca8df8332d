package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.BaseApplication;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.task.TaskAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.BackendServer;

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
            Bundle meta = new Bundle();
            meta.putString("APP_KEY", "example-app-key");
            meta.putString("ACCOUNT_TOKEN", "example-token");
            meta.putBoolean("APP_DEBUG", true);
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = meta;
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(new File("example/data"));
        try {
            UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
            BaseAgent.onCreate(game, () -> System.out.println("[game] SDK config loaded: appid=" + Constant.pid
                    + " pubid=" + Constant.pubid + " geo=" + BaseAgent.getGeo() + " tags=" + Constant.tags));
            long end = System.currentTimeMillis() + 10000;
            while (!Constant.isLoadComplete && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            BaseAgent.onResume(game);
            TaskAgent.initData(game);
            end = System.currentTimeMillis() + 10000;
            while (!TaskAgent.hasData(0, false, "all") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            TaskAgent.selfOnResume(game);
            System.out.println("[game] reward tasks: " + TaskAgent.hasData(0, false, "all"));
            System.out.println("[game] cached cfg: " + AppStart.cache.getString(Constant.LAST_APP_CFG));
        } finally {
            backend.stop();
        }
    }
}
