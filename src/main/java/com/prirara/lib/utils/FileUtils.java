/*
 * Locates storage for the SDK: external storage state and root, its folder name, a cache folder
 * that prefers external storage, and folder creation.
 */
package com.prirara.lib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalStoragePath() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The name of the SDK's own folder.
     */
    public static String getSpecialPath() {
        return "prirara";
    }

    public static String getDiskCachePath(Context context) {
        // External cache is used only when storage is mounted, and the internal cache is the
        // fallback when getExternalCacheDir gives null.
        File dir = existSDCard() ? context.getExternalCacheDir() : null;
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // True when the folder already exists or was created; false when a file holds that path or
        // creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }
}
