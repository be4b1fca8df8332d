package com.prirara.lib.nads.service;

import android.text.TextUtils;

import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.nads.util.AdImpressionsUtil;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad part of the cached cfg (last_app_cfg): its adtype_ctrl settings and the ads of its
 * ad_weight list.
 */
public class AdConfigService {
    public static int banner_style;

    private static AdConfigService instance;

    public int startpos;
    public boolean isBefore;
    public String adcolonyAppId;
    public String adcolonyZoneId;
    public String touTiaoAppId;
    /** Per ad type: only every n-th show request of a page shows (resetShowFrequency restarts). */
    public Map<String, Integer> frequency = new HashMap<>();
    /** Per ad type: seconds that must pass after a show before the next. */
    public Map<String, Integer> interval = new HashMap<>();
    /**
     * Per ad type: last show time in milliseconds. initData never resets it, so it survives a cfg
     * reload.
     */
    public Map<String, Long> adLastShowTimeMap = new HashMap<>();
    public List<AdsData> ads = new ArrayList<>();

    public static synchronized AdConfigService getInstance() {
        if (instance == null) {
            instance = new AdConfigService();
        }
        return instance;
    }

    /**
     * Reads adtype_ctrl of the cached cfg. An ad_weight entry is an ad: name (network), type,
     * adId, weight "priority:score", and optional max_impressions, close_init, close_load.
     */
    public void initData() {
        // Only ads is reset. With an empty cfg or no adtype_ctrl, the other settings keep their
        // earlier values.
        ads = new ArrayList<>();
        try {
            String cfg = AppStart.cache.getString("last_app_cfg");
            if (TextUtils.isEmpty(cfg)) {
                return;
            }
            JSONObject ctrl = new JSONObject(cfg).optJSONObject("adtype_ctrl");
            if (ctrl == null) {
                return;
            }
            banner_style = ctrl.optInt("banner_style");
            startpos = ctrl.optInt("startpos");
            // isBefore defaults to true when missing; the other settings default to 0 or an empty
            // string.
            isBefore = ctrl.optBoolean("isBefore", true);
            adcolonyAppId = ctrl.optString("adcolonyAppId");
            adcolonyZoneId = ctrl.optString("adcolonyZoneId");
            touTiaoAppId = ctrl.optString("touTiaoAppId");
            frequency = toMap(ctrl.optJSONObject("frequency"));
            interval = toMap(ctrl.optJSONObject("interval"));
            JSONArray weights = ctrl.optJSONArray("ad_weight");
            for (int i = 0; weights != null && i < weights.length(); i++) {
                JSONObject item = weights.getJSONObject(i);
                AdsData ad = new AdsData(item.optString("name"), item.optString("type"));
                ad.adId = item.optString("adId");
                // Example: "3:1.5" gives priority 3 and score 1.5; "3" gives score 0. A non-number
                // throws, which ends the loop and keeps the ads read so far.
                String[] weight = item.optString("weight", "0:0").split(":");
                ad.current_priority = Integer.parseInt(weight[0]);
                ad.score = weight.length > 1 ? Double.parseDouble(weight[1]) : 0;
                ad.current_impressions.max_impressions = item.optInt("max_impressions", Integer.MAX_VALUE);
                // The day's count is read back, so a restart does not reset the cap.
                ad.current_impressions.had_impressions = AdImpressionsUtil.get(ad);
                ad.close_init = item.optString("close_init");
                ad.close_load = item.optString("close_load");
                ads.add(ad);
            }
        } catch (Exception e) {
            DLog.e("AdConfigService initData error", e);
        }
    }

    private static Map<String, Integer> toMap(JSONObject json) {
        Map<String, Integer> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values that are not numbers become 0.
                map.put(key, json.optInt(key));
            }
        }
        return map;
    }

    /**
     * The configured record of this ad (same name, type and adId), else the ad itself.
     */
    public AdBase replaceAd(AdBase ad) {
        // The first match wins when entries repeat.
        for (AdsData data : ads) {
            if (TextUtils.equals(data.name, ad.name) && TextUtils.equals(data.type, ad.type)
                    && TextUtils.equals(data.adId, ad.adId)) {
                return data;
            }
        }
        return ad;
    }
}
