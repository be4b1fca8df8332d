/*
 * Configures the AdColony SDK once, using the app id and zone list from AdConfigService.
 * Constant.adColonyInited is set true before any other check, so repeated calls return at once. If
 * either id is empty the method returns with the flag still true, so later calls do not retry.
 * Otherwise the flag takes the result of AdColony.configure, or false if that throws.
 */
package com.prirara.lib.nads.ad.adcolony;

import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.ads.model.AdData;
import com.prirara.lib.nads.AdManager;
import com.prirara.lib.nads.service.AdConfigService;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;

public class AdColonySDK {

    public static void initAd() {
        if (Constant.adColonyInited) {
            return;
        }
        Constant.adColonyInited = true;

        // Consent "1" with GDPR required is sent only when the user both agreed and confirmed.
        // Otherwise consent "0" is sent with GDPR not required.
        String gdprConsent = "0";
        boolean gdpr = true;
        if (com.prirara.lib.plugin.Constant.agreePolicy && com.prirara.lib.plugin.Constant.confirm_gdpr) {
            gdprConsent = "1";
        } else {
            gdpr = false;
        }

        String adcolonyAppId = AdConfigService.getInstance().adcolonyAppId;
        String adcolonyZoneId = AdConfigService.getInstance().adcolonyZoneId;

        if (DLog.isDebug()) {
            DLog.d("AdColonySDK", "initAd", "adcolony", null, null, "adcolonyAppId = " + adcolonyAppId + ", adcolonyZoneId = " + adcolonyZoneId);
        }
        if (TextUtils.isEmpty(adcolonyAppId) || TextUtils.isEmpty(adcolonyZoneId)) {
            return;
        }
        // Zone ids are comma separated, so "z1,z2" gives two zones, which are passed together to
        // configure.
        String[] Zones = adcolonyZoneId.split(",");

        try {
            AdColonyAppOptions appOptions = new AdColonyAppOptions().setGDPRConsentString(gdprConsent).setGDPRRequired(gdpr);
            // configure's boolean becomes the flag, so a false return lets the next initAd try
            // again.
            Constant.adColonyInited = AdColony.configure(BaseAgent.currentActivity, appOptions, adcolonyAppId, Zones);
        } catch (Exception ex) {
            Constant.adColonyInited = false;
            // The error is reported through the shared AdManager listener under a placeholder
            // AdData, because no ad slot is involved.
            AdManager.getInstance().adsListener.onAdError(new AdData("adcolony", "app_id"), "adcolony sdk not found,if not use adcolony, please ignore!", ex);
        }
    }

}
