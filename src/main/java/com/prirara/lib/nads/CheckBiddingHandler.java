/*
 * Handler on a Looper chosen by the caller that turns a message code into an ad type and runs
 * AdManager.checkFBidding for it: what 1 gives "interstitial" and what 2 gives "video".
 */
package com.prirara.lib.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prirara.lib.utils.DLog;

class CheckBiddingHandler extends Handler {
    final AdManager manager;

    CheckBiddingHandler(AdManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value leaves type as this empty string, and it is still passed to
        // checkFBidding.
        String type = "";
        // what: 1 = interstitial, 2 = video
        switch(msg.what) {
            case 1: {
                type = "intersitial";
                DLog.d("AdManager", type, null, "检测比价...fbiddingInterstitial");
                // type is reassigned after logging, so checkFBidding receives "interstitial".
                type = "interstitial";
                break;
            }
            case 2: {
                type = "video";
                DLog.d("AdManager", type, null, "检测比价...fbiddingVideo");
                break;
            }
        }

        this.manager.checkFBidding(type);
    }
}
