/*
 * Debug-logs a message followed directly by the ad's name, type, page and adId.
 */
package com.prirara.lib.nads.util;

import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.utils.DLog;

public class NGLog {

    public static void d(String msg, AdBase ad) {
        DLog.d(msg + "name: " + ad.name + " type: " + ad.type + " page: " + ad.page + " adId: " + ad.adId);
    }
}
