/*
 * Wraps the Firebase Remote Config singleton for typed key lookups. init registers the caller's
 * defaults, always with a false "is_spend_user_" entry, and records each default's class in
 * keyTypes. Each getConfig overload fetches with a cache expiration chosen from the developer-mode
 * flag that init set, then activates the fetched values in the completion listener. It then reads
 * each requested key with the getter matching its class and hands the map to a FetchConfigBack.
 * The one-argument overload relies on the types recorded by init, so init should run first; the
 * two-argument overload takes its own key-to-type map instead.
 */
package com.prirara.lib.data.firebase;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.prirara.lib.utils.DLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoteConfigs {

    /**
     * The cache expiration getConfig(FetchConfigBack) passes to fetch: 0 in developer mode, else
     * 3600, as the other overload picks it.
     */
    private static long cacheExpirationSeconds;
    /**
     * Put into the defaults by init and into the one-argument getConfig result, so this flag is
     * present even when callers never list it.
     */
    private final String spendUserKey = "is_spend_user_";
    /**
     * Maps each key to its default value's class. It stays null until init gets a non-null map,
     * and each such init replaces it.
     */
    private HashMap<String, Class<?>> keyTypes;

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialization guarantees that happens once.
     */
    private static class SingleInstance {
        private static final RemoteConfigs instance = new RemoteConfigs();
    }

    public static RemoteConfigs getInstance() {
        return SingleInstance.instance;
    }

    private RemoteConfigs() {
    }

    /**
     * Sets the remote config defaults. The key "is_spend_user_" is added with the default false when missing.
     * If mKeyTypeMap is not null, the class type of each default value is remembered for getConfig(FetchConfigBack).
     *
     * @param mKeyTypeMap ,key is the key's name, value is the key's default. (support value type:String、Boolean、Long or Double)
     * @return boolean, whether initializing is successful
     */
    public boolean init(Map<String, Object> mKeyTypeMap) {
        try {
            final Map<String, Object> keyValueMap;
            // A null argument still registers defaults, holding only the spend-user flag, and
            // leaves keyTypes untouched.
            if (mKeyTypeMap == null) {
                keyValueMap = new HashMap<>();
            } else {
                keyTypes = new HashMap<>();
                Iterator<Map.Entry<String, Object>> iterator = mKeyTypeMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> keyType = iterator.next();
                    // A null default value throws here, and the catch below makes init return
                    // false. Example: a default of 5 records Integer, which getConfig later reads
                    // with getLong.
                    keyTypes.put(keyType.getKey(), keyType.getValue().getClass());
                }
                keyValueMap = mKeyTypeMap;
            }
            // This runs after keyTypes is built, so keyTypes holds this key only when the caller
            // supplied it. The put goes into the caller's own map, so an unmodifiable map lacking
            // the key throws and init returns false.
            if (!keyValueMap.containsKey(spendUserKey)) {
                keyValueMap.put(spendUserKey, false);
            }

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            // Both getConfig overloads read this flag back to pick a cache expiration of 0 or 3600
            // seconds.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(DLog.isDebug())
                    .build();
            remoteConfig.setConfigSettings(configSettings);

            remoteConfig.setDefaults(keyValueMap);
        } catch (Exception e) {
            DLog.e(e);
            return false;
        }
        return true;
    }

    /**
     * Receives one call per fetch, asynchronously from the Task completion listener: onSuccess
     * with key to typed value, or onFail with a message.
     */
    public interface FetchConfigBack {

        void onSuccess(Map<String, Object> remoteKeyValueMap);

        void onFail(String msg);
    }

    /**
     * Reads back every key init recorded, each converted by its default's class, plus the
     * spend-user flag. It returns at once, and fetchConfigBack may be null to fetch and activate
     * without a reply.
     */
    public void getConfig(final FetchConfigBack fetchConfigBack) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Recomputed on every call from the flag init stored. With 0 each fetch reaches the
        // server, while 3600 lets values cached within the last hour be reused.
        cacheExpirationSeconds = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600;

        remoteConfig.fetch(cacheExpirationSeconds)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            remoteConfig.activateFetched();
                            // A new map is built per completion. Keys whose recorded class is
                            // unsupported are logged and left out, so the caller finds them
                            // missing rather than null.
                            HashMap<String, Object> mFetchedConfigsMap = new HashMap<String, Object>();
                            if (keyTypes != null) {
                                Iterator<Map.Entry<String, Class<?>>> iterator = keyTypes.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, Class<?>> next = iterator.next();
                                    String key = next.getKey();
                                    Class<?> mType = next.getValue();
                                    // Classes are matched by simple name, not identity. Integer is
                                    // read as Long and Float as Double, so a default of 5 yields a
                                    // Long and a default of 2.5f yields a Double.
                                    if (String.class.getSimpleName().equals(mType.getSimpleName())) {
                                        mFetchedConfigsMap.put(key, remoteConfig.getString(key));
                                    } else if (Boolean.class.getSimpleName().equals(mType.getSimpleName())) {
                                        mFetchedConfigsMap.put(key, remoteConfig.getBoolean(key));
                                    } else if (Long.class.getSimpleName().equals(mType.getSimpleName())
                                            || Integer.class.getSimpleName().equals(mType.getSimpleName())) {
                                        mFetchedConfigsMap.put(key, remoteConfig.getLong(key));
                                    } else if (Double.class.getSimpleName().equals(mType.getSimpleName())
                                            || Float.class.getSimpleName().equals(mType.getSimpleName())) {
                                        mFetchedConfigsMap.put(key, remoteConfig.getDouble(key));
                                    } else {
                                        DLog.e("Get Firebase RemoteCofigs Fail, " + key + "'s Class type is not 'String、Boolean、Long or Double'");
                                    }
                                }
                            }
                            // The spend-user flag is read as a Boolean unless keyTypes already
                            // covered it, so the success map always contains it.
                            if (keyTypes == null || !keyTypes.containsKey(spendUserKey)) {
                                mFetchedConfigsMap.put(spendUserKey, remoteConfig.getBoolean(spendUserKey));
                            }
                            if (fetchConfigBack != null)
                                fetchConfigBack.onSuccess(mFetchedConfigsMap);
                        } else {
                            // A failed fetch neither activates nor reads anything, and only the
                            // exception's localized message reaches the callback.
                            if (fetchConfigBack != null)
                                fetchConfigBack.onFail("Get Firebase RemoteCofigs Fail, " + task.getException().getLocalizedMessage());
                        }
                    }
                });
    }


    /**
     * Works like the one-argument overload, except the caller names each key and its class,
     * keyTypes is not used and the spend-user flag is not added. Only String, Boolean, Long and
     * Double are read; Integer or Float entries are logged and dropped.
     */
    public void getConfig(Map<String, Class<?>> keyValueTypeMap, final FetchConfigBack fetchConfigBack) {
        // A null or empty map fails synchronously through onFail, before any fetch.
        if (keyValueTypeMap == null || keyValueTypeMap.isEmpty()) {
            if (fetchConfigBack != null)
                fetchConfigBack.onFail("Get Firebase RemoteCofigs Fail, this keyValueTypeMap is null");
            return;
        }
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        boolean developerModeEnabled = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled();
        long cacheExpiration = developerModeEnabled ? 0 : 3600; // 1 hour in seconds.

        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                            HashMap<String, Object> mFetchedConfigsMap = new HashMap<String, Object>();
                            Iterator<Map.Entry<String, Class<?>>> iterator = keyValueTypeMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Class<?>> next = iterator.next();
                                String key = next.getKey();
                                Class<?> mType = next.getValue();
                                if (String.class.getSimpleName().equals(mType.getSimpleName())) {
                                    mFetchedConfigsMap.put(key, remoteConfig.getString(key));
                                } else if (Boolean.class.getSimpleName().equals(mType.getSimpleName())) {
                                    mFetchedConfigsMap.put(key, remoteConfig.getBoolean(key));
                                } else if (Long.class.getSimpleName().equals(mType.getSimpleName())) {
                                    mFetchedConfigsMap.put(key, remoteConfig.getLong(key));
                                } else if (Double.class.getSimpleName().equals(mType.getSimpleName())) {
                                    mFetchedConfigsMap.put(key, remoteConfig.getDouble(key));
                                } else {
                                    DLog.e("Get Firebase RemoteCofigs Fail, " + key + "'s Class type is not 'String、Boolean、Long or Double'");
                                }
                            }
                            if (fetchConfigBack != null)
                                fetchConfigBack.onSuccess(mFetchedConfigsMap);
                        } else {
                            // Unlike the other overload, the message joins the exception's
                            // localized and plain messages on separate lines.
                            if (fetchConfigBack != null)
                                fetchConfigBack.onFail("Get Firebase RemoteCofigs Fail, " + task.getException().getLocalizedMessage() + "\n" + task.getException().getMessage());
                        }
                    }
                });
    }


}
