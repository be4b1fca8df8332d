/*
 * Installs itself as the process-wide uncaught-exception handler, logs each crash through DLog and
 * then passes it on to the handler that was set before.
 */
package com.prirara.lib.utils;

import android.content.Context;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Skipping a second init keeps previous from becoming this handler, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DLog.e("uncaught exception in " + thread.getName(), ex);
        // With no earlier handler the crash is only logged, and with debug off not even that.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
