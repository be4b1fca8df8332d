/*
 * Holds a process-wide flag and starts the FineBoost SDK with the application from AppStart,
 * preloading an ad with no listener once init succeeds; both FineBoost adapters call initAd
 * whenever the flag is false.
 */
package com.prirara.lib.nads.ad.fineboost;

import com.fineboost.ads.AdError;
import com.fineboost.ads.AdInitResultListener;
import com.fineboost.ads.FineSdk;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;

public class FineBoostSDK {

    public static boolean initialized = false;

    public static void initAd() {
        if (initialized) return;
        FineSdk.getInstance().init(AppStart.mApp, null, new AdInitResultListener() {
            @Override
            public void onSuccess() {
                initialized = true;
                FineSdk.getInstance().loadAd(null);
            }

            @Override
            public void onFailure(AdError error) {
                DLog.d("FineBoostSDK is init onFailure: " + error.errCode +" " + error.errMsg);
                // The flag stays false, so the next adapter load tries init again.
                initialized = false;
            }
        });
    }
}
