/*
 * Decides which loaded ad, if any, may be shown, and whether a configured ad may initialise or
 * load. getAdAdapter applies, in order, the start delay, a request count per type and page checked
 * against frequency, and the interval per type since the last show. It then keeps each adapter of
 * the type that is ready, under its impression cap and not blocked by ConditionUtils, and returns
 * the first one after sorting by AdsSort. resetShowFrequency restarts the count for one type and
 * page.
 */
package com.prirara.lib.nads.service;

import android.text.TextUtils;

import com.prirara.lib.nads.AdManager;
import com.prirara.lib.nads.ad.AdAdapter;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;
import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.nads.model.AdsSort;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.ConditionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The show and load rules: the first-start ad delay, frequency, interval, impression caps and
 * the cfg's ctrl conditions.
 */
public class AdCtrlManager {
    private static AdCtrlManager instance;
    /**
     * Keyed "type_page". It counts every request that reaches the frequency check, including
     * requests that later return null for interval or readiness.
     */
    private final Map<String, Integer> showRequests = new HashMap<>();

    public static synchronized AdCtrlManager getInstance() {
        if (instance == null) {
            instance = new AdCtrlManager();
        }
        return instance;
    }

    /**
     * The adapter to show for this type and page: of the ready ads that no rule holds back, the
     * best by AdsSort (readiness is asked first, since a bidder's isReady sets its score).
     */
    public AdAdapter getAdAdapter(String type, String page) {
        AdConfigService config = AdConfigService.getInstance();
        if (AppStart.getInstance().isDelay()) {
            return null;
        }
        Integer frequency = config.frequency.get(type);
        if (frequency != null) {
            String key = type + "_" + page;
            Integer count = showRequests.get(key);
            // Example: frequency 3 gives null on requests 1 and 2, and from request 3 onward an ad
            // may be returned until resetShowFrequency clears the count. A frequency of 0 or 1
            // never blocks.
            count = count == null ? 1 : count + 1;
            showRequests.put(key, count);
            if (count < frequency) {
                return null;
            }
        }
        Integer interval = config.interval.get(type);
        Long lastShow = config.adLastShowTimeMap.get(type);
        // Example: interval 30 with the last show 20000 ms ago gives null; after 30000 ms shows
        // are allowed again. Multiplying by 1000L keeps the product a long.
        if (interval != null && lastShow != null && System.currentTimeMillis() - lastShow < interval * 1000L) {
            return null;
        }
        List<AdAdapter> ready = new ArrayList<>();
        for (AdAdapter adapter : AdManager.getInstance().getAdAdapters(type)) {
            // Interstitials are asked about readiness for this page; other types use the plain
            // isReady.
            boolean isReady = adapter instanceof InterstitialAdAdapter
                    ? ((InterstitialAdAdapter) adapter).isReady(page) : adapter.isReady();
            AdsData ad = (AdsData) adapter.adData;
            if (isReady && !isMaxImpressions(ad) && !ConditionUtils.adCtrl(type, page, ad.name)) {
                ready.add(adapter);
            }
        }
        if (ready.isEmpty()) {
            return null;
        }
        // A new AdsSort is built for each comparison; the first adapter after sorting is returned.
        Collections.sort(ready, (a, b) -> new AdsSort().compare(a.adData, b.adData));
        return ready.get(0);
    }

    public boolean isMaxImpressions(AdsData ad) {
        // Reaching the cap counts as capped; the default maximum of Integer.MAX_VALUE effectively
        // never caps.
        return ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions;
    }

    /** False when the ad's close_init condition holds. */
    public boolean checkInit(String type, String name) {
        for (AdsData ad : AdConfigService.getInstance().ads) {
            // The first configured ad of this type and name whose close_init condition holds
            // blocks init; when no configured ad matches, init is allowed.
            if (TextUtils.equals(ad.type, type) && TextUtils.equals(ad.name, name)
                    && ConditionUtils.app(ad.close_init, type, "", name)) {
                return false;
            }
        }
        return true;
    }

    /** False when the ad's close_load condition holds. */
    public boolean checkLoad(String type, String name, String adId) {
        for (AdsData ad : AdConfigService.getInstance().ads) {
            // Works like checkInit, but adId must match too and close_load is the condition
            // tested.
            if (TextUtils.equals(ad.type, type) && TextUtils.equals(ad.name, name)
                    && TextUtils.equals(ad.adId, adId) && ConditionUtils.app(ad.close_load, type, "", name)) {
                return false;
            }
        }
        return true;
    }

    public void resetShowFrequency(String type, String page) {
        showRequests.remove(type + "_" + page);
    }
}
