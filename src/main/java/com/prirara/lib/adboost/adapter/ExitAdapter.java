/*
 * Prepares and launches an exit page. loadExitAd registers an ExitReceiver keyed by this
 * instance's random id and reports loaded at once. show starts AdActivity with that id, page
 * "exit" and whether exit self-ad data exists, so a load must come first for the context to be
 * set. onDestroy unregisters the receiver.
 */
package com.prirara.lib.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirara.lib.adboost.AdActivity;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.receiver.ExitReceiver;

import java.util.UUID;

public class ExitAdapter implements AdAdapter {

    /**
     * One id per adapter, passed both to the receiver and to the activity intent.
     */
    private final String uniqueId = UUID.randomUUID().toString();
    private Context context;
    private ExitAdapterListener exitListener;
    private ExitReceiver exitReceiver;

    public void setExitAdapterListener(ExitAdapterListener listener) {
        this.exitListener = listener;
    }

    public void loadExitAd(Context context) {
        this.context = context;

        if (exitReceiver == null) {
            // The receiver is created once with the listener current at that moment; a later
            // setExitAdapterListener does not reach it.
            exitReceiver = new ExitReceiver(context, uniqueId, this, exitListener);
        }
        exitReceiver.register();
        if (exitListener != null) {
            exitListener.onAdLoaded(this);
        }
    }

    public void show() {
        boolean hasSelfAd = DataAdapter.hasSelfAd("interstitial", "exit");
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", 1);
        intent.putExtra("page", "exit");
        intent.putExtra("show_ad", hasSelfAd);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (exitReceiver != null) {
            exitReceiver.unregister();
            exitReceiver = null;
        }
    }

}
