/*
 * Singleton over AppStart.cache: while the cache is null each query gives null or 0 and each save
 * does nothing.
 */
package com.prirara.lib.task.model;

import com.prirara.lib.plugin.AppStart;

/**
 * The task system's plain values in the SDK's cache.
 */
public class TaskBaseDataImpl {

    private static final TaskBaseDataImpl instance = new TaskBaseDataImpl();

    private TaskBaseDataImpl() {
    }

    public static TaskBaseDataImpl getInstance() {
        return instance;
    }

    public String queryData(String key) {
        return AppStart.cache == null ? null : AppStart.cache.getString(key);
    }

    public void saveData(String key, String value) {
        if (AppStart.cache != null) {
            AppStart.cache.put(key, value);
        }
    }

    public long queryLongData(String key) {
        // 0 also when there is no cache, so a missing cache reads like an unset value.
        return AppStart.cache == null ? 0 : AppStart.cache.getLong(key);
    }

    public void saveLongData(String key, long value) {
        if (AppStart.cache != null) {
            AppStart.cache.putLong(key, value);
        }
    }

    public Object queryObject(String key) {
        return AppStart.cache == null ? null : AppStart.cache.getObject(key);
    }

    public void saveObject(String key, Object value) {
        if (AppStart.cache != null) {
            AppStart.cache.putObject(key, value);
        }
    }
}
