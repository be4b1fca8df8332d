/*
 * Reuses InterstitialReceiver unchanged but with kind "more", matching the broadcasts
 * WebModelView's more-games page sends for the same unique_id.
 */
package com.prirara.lib.adboost.receiver;

import android.content.Context;

import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.AdAdapterListener;

/**
 * Hears the more page's broadcasts: "<pkg>.more.{displayed,clicked,dismissed}:<uniqueId>".
 */
public class MoreAdReceiver extends InterstitialReceiver {

    public MoreAdReceiver(Context context, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        super(context, "more", uniqueId, adapter, listener);
    }
}
