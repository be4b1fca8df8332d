/*
 * Starts the Smaato SDK once per process and exposes isInitSmatto, which the Smaato adapters check
 * before loading. init reads the publisher id from the app metadata and writes two consent strings
 * to the default shared preferences. It then starts the SDK with HTTPS only and sets the app's age
 * setting. The class also parses ad space ids out of the adapters' ad ids.
 */
package com.prirara.lib.nads.ad.smaato;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.AppUtils;
import com.prirara.lib.utils.DLog;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

public class SmaatoSDK {
    /**
     * Set only after SmaatoSdk.init returns without an exception. A missing publisher id or a
     * failure leaves it false, so the next init call tries again.
     */
    public static boolean isInitSmatto = false;


    public static void init() {
        if (isInitSmatto) {
            if (DLog.isDebug()) {
               DLog.d("NGAds_SmattoSDK Has been initialized...");
            }
            return;
        }
        try {
            String publisherId = AppUtils.getMetaDataInApp(AppStart.mApp, "com.smaato.sdk.android.PUBLISHER_ID");
            // With no publisher id, init returns quietly, and every adapter load keeps calling
            // init and returning.
            if (publisherId == null || publisherId.equals("")) {
                if (DLog.isDebug()) {
                    if (DLog.isDebug())
                       DLog.d("NGAds_SmattoSDK publisherId is null...");
                }
                return;
            }
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppStart.mApp);
            final SharedPreferences.Editor editor = prefs.edit();
            // Written with commit, which writes synchronously, before the SDK starts, so the
            // values are in place when SmaatoSdk.init runs.
            editor.putString("IABTCF_gdprApplies", "0");
            editor.putString("IABUSPrivacy_String", "1YNN");
            editor.commit();
            Config config = Config.builder().setHttpsOnly(true).build();
            SmaatoSdk.init(AppStart.mApp, config, publisherId);
            SmaatoSdk.setAge(Constant.agreeChildren);
            isInitSmatto = true;
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Returns the part after the first "_" of the ad id, or null if there is none.
     */
    protected static String parseAdSpaceId(String adId) {
        String partId = null;
        if (TextUtils.isEmpty(adId))
            return null;
        // split drops trailing empty strings, so "ad_" gives one part and returns null, while
        // "a_b_c" gives "b".
        String[] adPlacementId = adId.split("_");
        if (adPlacementId.length >= 2)
            partId = adPlacementId[1];
        return partId;
    }
}
