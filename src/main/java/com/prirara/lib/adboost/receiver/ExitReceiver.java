/*
 * Swaps in an exit-page filter under kind "interstitial": exit.clicked, no.clicked and clicked.
 * Each is forwarded to its ExitAdapterListener method. displayed and dismissed are not registered
 * here, so they reach no listener.
 */
package com.prirara.lib.adboost.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.ExitAdapterListener;

/**
 * Hears the exit page: yes (".interstitial.exit.clicked"), no (".interstitial.no.clicked") and the
 * ad (".interstitial.clicked").
 */
public class ExitReceiver extends InterstitialReceiver {

    public ExitReceiver(Context context, String uniqueId, AdAdapter adapter, ExitAdapterListener listener) {
        super(context, uniqueId, adapter, listener);
    }

    @Override
    IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action("exit.clicked"));
        filter.addAction(action("no.clicked"));
        filter.addAction(action("clicked"));
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constructor only accepts an ExitAdapterListener, so the cast always holds.
        ExitAdapterListener exitListener = (ExitAdapterListener) listener;
        if (exitListener == null) return;
        String action = intent.getAction();
        // Compares whole action strings, including this receiver's uniqueId, the same way as the
        // base class.
        if (action("exit.clicked").equals(action)) {
            exitListener.onExitClicked(adapter);
        } else if (action("no.clicked").equals(action)) {
            exitListener.onNoClicked(adapter);
        } else if (action("clicked").equals(action)) {
            exitListener.onAdClicked(adapter);
        }
    }
}
