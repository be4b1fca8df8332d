/*
 * Sets up and launches an interstitial page. loadInterstitialAd reports NETWORK_ERROR when
 * offline. Otherwise it registers an InterstitialReceiver keyed by this instance's random id and
 * reports loaded at once, without checking for ad data. show starts AdActivity with the id and
 * page only when some interstitial data exists, and does nothing otherwise.
 */
package com.prirara.lib.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.adboost.AdActivity;
import com.prirara.lib.adboost.AdError;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.receiver.InterstitialReceiver;

import java.util.UUID;

public class InterstitialAdapter implements AdAdapter {

    private final String uniqueId = UUID.randomUUID().toString();

    private Context context;
    private InterstitialReceiver interstitialReceiver;

    private AdAdapterListener adListener;

    /**
     * page is not used; the result depends only on whether any "interstitial" data exists.
     */
    public static boolean hasInterstitial(String page) {
        return DataAdapter.hasAdDataByType("interstitial");
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.adListener = listener;
    }

    public void loadInterstitialAd(Context context) {
        this.context = context;

        if (!DeviceUtil.isNetworkAvailable(AppStart.mApp)) {
            if (adListener != null) adListener.onAdError(this, AdError.NETWORK_ERROR);
            return;
        }
        if (interstitialReceiver == null) {
            // Created once, with the listener set at the first load; later listener changes do not
            // reach it.
            interstitialReceiver = new InterstitialReceiver(context, uniqueId, this, adListener);
        }
        interstitialReceiver.register();
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public void show(String page) {

        // Needs a prior load, since context is set only there.
        if (hasInterstitial(null)) {
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra("unique_id", uniqueId);
            intent.putExtra("view_type", 1);
            intent.putExtra("page", page);
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (interstitialReceiver != null) {
            interstitialReceiver.unregister();
            interstitialReceiver = null;
        }
    }

}
