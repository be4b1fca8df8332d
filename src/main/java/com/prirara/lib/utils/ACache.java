/*
 * Key-value storage for the SDK in one private SharedPreferences file. Each get builds a new
 * wrapper over that same file, so wrappers made from different contexts share data. Writes use
 * apply, so a read right after sees the new value while the disk write finishes in the background.
 * Objects go through Java serialization and Base64 into string entries, so a string key and an
 * object key share one namespace.
 */
package com.prirara.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The SDK's local cache, kept in SharedPreferences. Absent keys read as null, -1, 0 or false;
 * objects are stored Java-serialized.
 */
public class ACache {

    private static final String NAME = "prirara_cache";

    private final SharedPreferences prefs;

    private ACache(Context context) {
        // MODE_PRIVATE keeps the file readable only by the host app.
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static ACache get(Context context) {
        return new ACache(context);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        // An absent key reads -1, so a stored -1 cannot be told apart from a missing one.
        return prefs.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        // An absent key reads 0, the same as a stored 0.
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public Object getObject(String key) {
        String data = prefs.getString(key, null);
        if (data == null) return null;
        // Decoding must use the NO_WRAP flag putObject writes with; bad data, a changed class or
        // any other failure is logged and read as null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            DLog.e("ACache getObject error", e);
            return null;
        }
    }

    /**
     * Stores a Serializable value; null deletes the key.
     */
    public void putObject(String key, Object value) {
        // Null removes the key, so a later getObject returns null.
        if (value == null) {
            prefs.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the stream before toByteArray flushes its buffered bytes into the array.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            DLog.e("ACache putObject error", e);
        }
    }

    public Object getSerializable(String key) {
        return getObject(key);
    }

    public void putSerializable(String key, Serializable value) {
        putObject(key, value);
    }
}
