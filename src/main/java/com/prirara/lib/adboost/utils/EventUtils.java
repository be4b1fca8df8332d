/*
 * Forwards ad and push analytics to DataAgent. event turns a possibly null ad into the seven
 * fields of a self event, eventPush sends one push event with its type, and exit passes the app's
 * exit to DataAgent.
 */
package com.prirara.lib.adboost.utils;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.lib.data.DataAgent;
import com.prirara.lib.data.utils.YiException;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.adboost.model.SelfAdData;

import java.util.concurrent.ConcurrentHashMap;

public class EventUtils {
    /**
     * Event name constants passed as the action argument of event().
     */
    public static final String SHOW = "show", CLICK = "click", INSTALL = "install", CLOSE = "close";

    /**
     * A null adData sends empty pkgname and res. An empty ad_pubid is replaced by the global
     * Constant.pubid, and the source tag is always "fineadboost".
     */
    public static void event(String adType, String page, String action, SelfAdData adData) {
        String pubid = "", pkgname = "", res = "";
        if (adData != null) {
            pkgname = adData.pkgname;
            pubid = adData.ad_pubid;
            res = adData.res;
        }
        DataAgent.trackSelfEvent(adType, res, action, page, pkgname, TextUtils.isEmpty(pubid) ? Constant.pubid : pubid, "fineadboost");
    }

    public static void eventPush(int etype) {
        // Capacity 1 because only the etype entry is sent, as a string.
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>(1);
        param.put("etype", String.valueOf(etype));
        try {
            DataAgent.trackEvent("app_msg_push", param);
        } catch (YiException e) {
            e.printStackTrace();
        }
    }

    public static void exit(Context context) {
        DataAgent.onExit(context);
    }

}
