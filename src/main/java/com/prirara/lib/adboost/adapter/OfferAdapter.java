package com.prirara.lib.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirara.lib.adboost.AdActivity;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.receiver.InterstitialReceiver;

import java.util.UUID;

/**
 * The offer page (AdActivity view_type 2) lists the "offer" campaigns; a click starts the task
 * that TaskUtils pays. Its broadcasts reach this adapter through uniqueId.
 */
public class OfferAdapter implements AdAdapter {

    /**
     * One id per adapter; the page's broadcasts carry it back here.
     */
    private final String uniqueId = UUID.randomUUID().toString();
    private Context context;
    private InterstitialReceiver offerReceiver;
    private AdAdapterListener adListener;

    /**
     * coins is not used; any eligible "offer" campaign counts.
     */
    public static boolean hasOffer(int coins) {
        return DataAdapter.hasSelfAd("offer", null);
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.adListener = listener;
    }

    public void loadOfferAd(Context context) {
        this.context = context;
        // The receiver takes the listener present now, so set the listener before the first load.
        if (offerReceiver == null) {
            offerReceiver = new InterstitialReceiver(context, uniqueId, this, adListener);
        }
        // Registers on every load, not only when first created.
        offerReceiver.register();
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    /**
     * coins is not used; the page shows every offer.
     */
    public void show(int coins) {
        showTask(-1);
    }

    /**
     * The page with the one offer of that id, or all offers for -1.
     */
    public void showTask(int taskId) {
        // context is set by loadOfferAd, which must run first.
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", 2);
        intent.putExtra("task_id", taskId);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (offerReceiver != null) {
            offerReceiver.unregister();
            offerReceiver = null;
        }
    }
}
