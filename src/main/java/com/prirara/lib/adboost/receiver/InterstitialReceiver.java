/*
 * Turns one page instance's broadcasts into calls on an adapter's listener. action() builds the
 * names from package, kind and uniqueId exactly as ListModelView.broadcast sends them, so each
 * receiver hears only its own page. register and unregister check a flag, so repeated calls do
 * nothing. Subclasses change the kind or override filter and onReceive.
 */
package com.prirara.lib.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.AdAdapterListener;

/**
 * Hears AdActivity's broadcasts for one adapter: "<pkg>.<kind>.<event>:<uniqueId>".
 */
public class InterstitialReceiver extends BroadcastReceiver {
    final Context context;
    final String prefix, uniqueId;
    final AdAdapter adapter;
    final AdAdapterListener listener;
    private boolean registered;

    public InterstitialReceiver(Context context, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        this(context, "interstitial", uniqueId, adapter, listener);
    }

    InterstitialReceiver(Context context, String kind, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        this.context = context;
        // For package com.example.app and kind "interstitial", the prefix is
        // "com.example.app.interstitial.", and action("clicked") with uniqueId "a1" is
        // "com.example.app.interstitial.clicked:a1".
        this.prefix = context.getPackageName() + "." + kind + ".";
        this.uniqueId = uniqueId;
        this.adapter = adapter;
        this.listener = listener;
    }

    String action(String event) {
        return prefix + event + ":" + uniqueId;
    }

    /**
     * Read on each register, so a subclass override decides which events are heard.
     */
    IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action("displayed"));
        filter.addAction(action("clicked"));
        filter.addAction(action("dismissed"));
        return filter;
    }

    public void register() {
        if (!registered) {
            registered = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 a runtime receiver must state whether it is exported;
                // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the system.
                context.registerReceiver(this, filter(), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter());
            }
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which the flag prevents.
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        String action = intent.getAction();
        if (action("displayed").equals(action)) {
            listener.onAdShow(adapter);
        } else if (action("clicked").equals(action)) {
            listener.onAdClicked(adapter);
        } else if (action("dismissed").equals(action)) {
            listener.onAdClose(adapter);
        }
    }
}
