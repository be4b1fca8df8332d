/*
 * Handler that maps what 1 to interstitial and what 2 to video, fetches that type's bidding
 * adapter from AdManager and starts a load on it.
 */
package com.prirara.lib.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.AdAdapter;

class RandomBiddingHandler extends Handler {
    final AdManager manager;

    RandomBiddingHandler(AdManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // For any other what value, type stays null and is still passed to getBiddingAdapter; a
        // null adapter ends the message with no load.
        String type = null;
        // what: 1 = interstitial, 2 = video
        switch(msg.what) {
            case 1: {
                type = "intersitial";
                DLog.d("AdManager", type, null, "开启随机时间load...fbiddingInterstitial");
                type = "interstitial";
                break;
            }
            case 2: {
                type = "video";
                DLog.d("AdManager", type, null, "开启随机时间load...fbiddingVideo");
                break;
            }
        }

        AdAdapter adAdapter = this.manager.getBiddingAdapter(type);
        if(adAdapter == null) {
            return;
        }

        adAdapter.loadAd();
    }
}
