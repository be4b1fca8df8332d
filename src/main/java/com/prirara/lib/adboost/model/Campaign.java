/*
 * Reads the cached campaign list, turns each JSON entry into a SelfAdData and groups them by
 * adtype, then replaces DataAdapter's whole map in one call.
 */
package com.prirara.lib.adboost.model;

import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the cached campaigns (last_app_campaign) and hands them to DataAdapter by adtype.
 */
public final class Campaign {

    public static void initFromJson() {
        Map<String, List<SelfAdData>> byType = new HashMap<>();
        try {
            String text = AppStart.cache.getString(Constant.LAST_APP_CAMPAIGN);
            // An empty cache parses as "[]", which hands DataAdapter an empty map.
            JSONArray array = new JSONArray(TextUtils.isEmpty(text) ? "[]" : text);
            for (int i = 0; i < array.length(); i++) {
                SelfAdData ad = parse(array.getJSONObject(i));
                // Entries without an adtype fall under the empty-string key.
                if (!byType.containsKey(ad.adtype)) byType.put(ad.adtype, new ArrayList<SelfAdData>());
                byType.get(ad.adtype).add(ad);
            }
        } catch (Exception e) {
            DLog.e("campaign parse error", e);
        }
        // Also reached after a parse error, so campaigns read before the failing entry are still
        // published.
        DataAdapter.setAdDatas(byType);
    }

    private static SelfAdData parse(JSONObject o) {
        SelfAdData ad = new SelfAdData();
        ad.id = o.optInt("id");
        ad.adtype = o.optString("adtype");
        ad.pkgname = o.optString("pkgname");
        ad.title = o.optString("title");
        ad.sdesc = o.optString("sdesc");
        ad.ldesc = o.optString("ldesc");
        ad.icon = o.optString("icon");
        // iconurl is built only when icon is non-empty; otherwise it keeps its default.
        if (!TextUtils.isEmpty(ad.icon)) {
            ad.iconurl = Constant.getUrlResource(Constant.currentDomain, ad.icon);
        }
        ad.weburl = o.optString("weburl");
        ad.action = o.optString("action");
        ad.tasktype = o.optString("tasktype");
        ad.feature = o.optString("feature");
        ad.socialid = o.optString("socialid");
        ad.pageid = o.optString("pageid");
        ad.ad_pubid = o.optString("ad_pubid");
        // Missing numbers read as 0.
        ad.coins = o.optInt("coins");
        ad.duration = o.optInt("duration");
        JSONObject market = o.optJSONObject("market");
        if (market != null) {
            ad.market = new SelfAdData.Market();
            // main is null when absent, not an empty string, because the fallback is given
            // explicitly.
            ad.market.main = market.optString("main", null);
            JSONArray other = market.optJSONArray("other");
            for (int i = 0; other != null && i < other.length(); i++) {
                ad.market.other.add(other.optString(i));
            }
        }
        // Images and videos keep their JSON order; a missing array leaves the lists as they were
        // created.
        JSONArray imgs = o.optJSONArray("imgs");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            SelfImageInfo img = new SelfImageInfo();
            img.imgtype = imgs.optJSONObject(i).optString("imgtype");
            img.imgurl = imgs.optJSONObject(i).optString("imgurl");
            ad.imgs.add(img);
        }
        JSONArray videos = o.optJSONArray("videos");
        for (int i = 0; videos != null && i < videos.length(); i++) {
            SelfVideoInfo video = new SelfVideoInfo();
            video.videourl = videos.optJSONObject(i).optString("videourl");
            ad.videos.add(video);
        }
        return ad;
    }
}
