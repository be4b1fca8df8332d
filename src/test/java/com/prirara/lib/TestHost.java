/*
 * Base class for the Robolectric tests. Before each test it starts a BackendServer on a new
 * temporary folder and resets BaseAgent's static state and several Constant fields. serve writes
 * text to a file at host/path under that folder, and serveGeo and serveConfig build the JSON
 * bodies on top of it. The App class puts the meta-data in place before BaseApplication.onCreate
 * runs. waitFor drives the main looper while worker threads finish.
 */
package com.prirara.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.BaseApplication;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.plugin.InfoUpdateCallback;
import com.prirara.lib.utils.LocalUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/**
 * The host of the tests: an app with the host's meta-data, the backend stand-in on a temporary
 * data folder, and the SDK's static state put back before each test.
 */
public abstract class TestHost {

    /**
     * APP_KEY is the meta-data value, the key serveConfig encodes with, and a segment of the
     * config path.
     */
    public static final String APP_KEY = "test-app-key";
    public static final String ACCOUNT_TOKEN = "acc@123";

    /** The host's Application: gives its meta-data, then starts the SDK as BaseApplication does. */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            putMeta(this, "APP_KEY", APP_KEY);
            putMeta(this, "ACCOUNT_TOKEN", ACCOUNT_TOKEN);
            putMeta(this, "APP_DEBUG", true);
            // Set before super.onCreate, so the package's versionName is already "1.0" while the
            // SDK starts.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).versionName = "1.0";
            super.onCreate();
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new server on a new folder for every test, stopped in stopBackend.
     */
    protected BackendServer backend;

    /**
     * Atomic because InfoUpdateCallback may be called from an HTTP worker thread, as GeoUtils
     * does.
     */
    protected final AtomicInteger updates = new AtomicInteger();

    protected final InfoUpdateCallback onUpdate = new InfoUpdateCallback() {
        @Override
        public void onCall() {
            updates.incrementAndGet();
        }
    };

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(folder.getRoot());
        // Set through reflection so the next BaseAgent.onCreate initializes again.
        setStatic(BaseAgent.class, "initialized", false);
        BaseAgent.gdprListener.clear();
        BaseAgent.iseuListener = null;
        BaseAgent.gdprDialogShow = false;
        Constant.showPolicy = true;
        Constant.isLoadComplete = false;
        // With 0, GeoUtils.updateGeo skips no fetch while now is at or after the stamp, so each
        // test's served geo answer is read.
        Constant.geoUpdateTime = 0;
        // 21600 seconds is six hours.
        Constant.onresumeUpdateTime = 21600;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    public static void putMeta(Context context, String key, Object value) {
        android.content.pm.ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // A package info can have no metaData Bundle yet.
        if (info.metaData == null) info.metaData = new Bundle();
        // null removes the key and a Boolean is stored as a boolean. Any other value is cast to
        // String, so other types throw ClassCastException.
        if (value == null) info.metaData.remove(key);
        else if (value instanceof Boolean) info.metaData.putBoolean(key, (Boolean) value);
        else info.metaData.putString(key, (String) value);
    }

    /** Serves text at http://host/path. */
    protected void serve(String hostAndPath, String text) throws Exception {
        File file = new File(folder.getRoot(), hostAndPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the geo answer on both default geo servers. */
    protected void serveGeo(String cty, int iseu) throws Exception {
        String geo = "{\"cty\":\"" + cty + "\",\"areacode\":\"" + cty + "-1\",\"iseu\":" + iseu
                + ",\"ip\":\"10.0.0.7\",\"ipfeature\":\"home\"}";
        // The same answer on both hosts, so whichever server is picked, or the next one after a
        // failure, returns the same geo.
        serve("geo.config.example/g", geo);
        serve("g.config.example/g", geo);
    }

    /** Serves a config of that version, its cfg encoded with the app key, for the country cty. */
    protected void serveConfig(String cty, String version, String cfg) throws Exception {
        // cfg is pasted in raw, so it must already be JSON text.
        String config = "{\"version\":\"" + version + "\",\"cfg\":" + cfg
                + ",\"campaign\":[{\"id\":\"c1\"}],\"task\":[{\"id\":\"t1\"}]}";
        // With language "en" and cty "US" the file is config.example/v3/1/test-app-key/US/en.
        serve("config.example/v3/1/" + APP_KEY + "/" + cty + "/" + LocalUtils.getLanguage(), BackendServer.encode(config, APP_KEY));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Each pass idles the main looper so posted work runs, then sleeps 20 ms so worker threads
        // can progress. Past 10000 ms the assertion fails with "timed out".
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the step that made the condition true had posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible lets private fields be set, and the target is null because the field is
        // static.
        field.setAccessible(true);
        field.set(null, value);
    }
}
