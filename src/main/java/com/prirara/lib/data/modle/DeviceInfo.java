/*
 * Snapshots device attributes as public strings: region, language, OS version, time zone, brand
 * and model, a persisted terminal id, user agent, screen resolution and advertising id. A null
 * context leaves every field null. update refreshes only region, language and time zone.
 */
package com.prirara.lib.data.modle;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.lib.data.utils.MD5;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.LocalUtils;

public class DeviceInfo {
    public String reg;
    public String lang;
    public String osv;
    public String gid;
    public String tzone;
    public String model;
    public String tid;
    public String user_agent;
    public String resolution;

    public DeviceInfo(Context context) {
        if (context == null) {
            return;
        }
        // Constant.cty overrides the device country when set, and lowercasing turns "US" into
        // "us".
        String cty = TextUtils.isEmpty(Constant.cty) ? DeviceUtil.getCountry() : Constant.cty;
        reg = cty.toLowerCase();
        lang = LocalUtils.getLanguage();
        osv = DeviceUtil.getBuildVersion();
        tzone = DeviceUtil.getTimeZone();
        model = DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel();

        try {
            // The id is made once, as MD5.md5 of the device terminal id plus the current
            // milliseconds, and stored under gdpr_terminalId for later instances to reuse. Any
            // exception, such as a null cache, is logged and leaves tid null.
            String tId = AppStart.cache.getString("gdpr_terminalId");
            if (TextUtils.isEmpty(tId)) {
                tId = MD5.md5(DeviceUtil.getTerminalId() + System.currentTimeMillis());
                AppStart.cache.put("gdpr_terminalId", tId);
            }
            tid = tId;
        } catch (Exception e) {
            DLog.e(e);
        }

        String agent = System.getProperty("http.agent");

        // Both user_agent and gid below fall back to the empty string, never null.
        user_agent = TextUtils.isEmpty(agent) ? "" : agent;

        resolution = DeviceUtil.getHeightAndWidth(context);
        String playAdId = DeviceUtil.getPlayAdId(context);
        gid = TextUtils.isEmpty(playAdId) ? "" : playAdId;
    }

    public void update() {
        String cty = TextUtils.isEmpty(Constant.cty) ? DeviceUtil.getCountry() : Constant.cty;
        reg = cty.toLowerCase();
        lang = LocalUtils.getLanguage();
        tzone = DeviceUtil.getTimeZone();
    }


}
