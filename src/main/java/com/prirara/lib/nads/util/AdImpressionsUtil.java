package com.prirara.lib.nads.util;

import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.plugin.AppStart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps each ad's shows of the day in the cache, so max_impressions caps a day.
 */
public class AdImpressionsUtil {

    private static String key(AdsData ad) {
        // The date is today's in the default time zone, so counts restart at local midnight. Keys
        // from earlier days are left in the cache.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "ad_impressions_" + day + "_" + ad.type + "_" + ad.name + "_" + ad.adId;
    }

    public static void save(AdsData ad) {
        AppStart.cache.putInt(key(ad), ad.current_impressions.had_impressions);
    }

    public static int get(AdsData ad) {
        // Negative stored values read as 0.
        return Math.max(AppStart.cache.getInt(key(ad)), 0);
    }
}
