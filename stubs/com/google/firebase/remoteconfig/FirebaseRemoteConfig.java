// Stand-in for Firebase Remote Config (older API; the Firebase service is not here). The service
// holds no values of its own, so a fetch that succeeds brings nothing and the values read are the
// defaults it was given. A fetch fails when the device has no network; it keeps the cache
// expiration it was asked for.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();
    private final Map<String, Object> defaults = new HashMap<>();
    public long lastCacheExpirationSeconds;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        lastCacheExpirationSeconds = cacheExpirationSeconds;
        ConnectivityManager cm = (ConnectivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new Task<>(new IOException("no network"));
        }
        return new Task<>(null);
    }

    /** Nothing was fetched, so nothing is activated. */
    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, is true here; Firebase also takes 1, t, yes, y and on.
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        try {
            return (long) Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
