/*
 * Launches a "more apps" page. hasMore reports it available only when the unzipped template path
 * exists and at least one "more" ad entry is present. loadMoreAd registers a MoreAdReceiver keyed
 * by this instance's random id and reports loaded without checking hasMore. show starts AdActivity
 * with view type 4 and that id, and onDestroy unregisters the receiver.
 */
package com.prirara.lib.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.AdActivity;
import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.receiver.MoreAdReceiver;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MoreAdapter implements AdAdapter {

    private final String uniqueId = UUID.randomUUID().toString();
    private Context context;
    private MoreAdReceiver moreReceiver = null;
    private AdAdapterListener adListener;

    public static boolean hasMore() {
        try {
            File file = new File(SelfConstant.upZipTemplatePath);
            // A missing template path returns false before any ad data is looked up.
            if (!file.exists()) {
                return false;
            }
            List adDatas = DataAdapter.getSelfAdData("more");
            return adDatas != null && adDatas.size() > 0;
        } catch (Exception e) {
            // Any exception counts as no more ads.
            DLog.e("hasMore error", e);
        }
        return false;
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.adListener = listener;
    }

    public void loadMoreAd(Context context) {
        this.context = context;
        if (moreReceiver == null) {
            // Created once, with the listener set at the first load; later listener changes do not
            // reach it.
            moreReceiver = new MoreAdReceiver(context, uniqueId, this, adListener);
        }
        moreReceiver.register();
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public void show() {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", 4);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (moreReceiver != null) {
            moreReceiver.unregister();
            moreReceiver = null;
        }
    }

}
