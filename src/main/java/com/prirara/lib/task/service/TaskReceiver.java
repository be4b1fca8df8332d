/*
 * Receives package installs and the library's complete-task action. An intent is dropped unless
 * the task system is open; otherwise it goes to ReceiverHandler. register adds a runtime
 * registration on API 26 and above, once per application context.
 */
package com.prirara.lib.task.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.prirara.lib.task.util.TaskTools;

public class TaskReceiver extends BroadcastReceiver {

    /**
     * Holds the application context last registered, so repeated calls with the same app do
     * nothing.
     */
    private static Context registeredIn;

    /**
     * From API 26 the system no longer hands these implicit broadcasts to the manifest's receiver,
     * so the app registers one while it runs.
     */
    public static void register(Context context) {
        Context app = context.getApplicationContext();
        // The application context is compared, not the one passed in, so calls from different
        // activities count as one registration.
        if (Build.VERSION.SDK_INT < 26 || app == registeredIn) return;
        registeredIn = app;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Install broadcasts carry a package URI, and a filter without a data scheme does not
        // match intents that carry data.
        filter.addDataScheme("package");
        IntentFilter complete = new IntentFilter("com.prirara.lib.task.action.COMPLETE_TASK");
        // One receiver instance serves both filters.
        TaskReceiver receiver = new TaskReceiver();
        // From API 33 a runtime receiver for non-system broadcasts must say whether it is
        // exported; exported lets other apps send the complete-task action.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            app.registerReceiver(receiver, complete, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
            app.registerReceiver(receiver, complete);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断是否允许task
        if (!TaskTools.isOpenTaskSystem()) return;
        ReceiverHandler.getInstance().onReceive(intent);


    }

}
