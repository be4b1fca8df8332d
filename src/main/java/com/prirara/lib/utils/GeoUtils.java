/*
 * Looks up the user's location from a geo server and stores the answer, skipping the lookup while
 * the cached stamp is younger than Constant.geoUpdateTime seconds. updateGeo only checks that age,
 * and fetch does the asking. fetch picks a server outside the excluded list, and on a network
 * error or a non-2xx answer it adds that server and calls itself again, so the list grows until a
 * server answers or none is left. The HTTP callbacks run on HttpClient's worker thread, so save
 * and the InfoUpdateCallback run off the caller's thread.
 */
package com.prirara.lib.utils;

import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.plugin.InfoUpdateCallback;
import com.prirara.lib.utils.http.Callback;
import com.prirara.lib.utils.http.HttpUtils;
import com.prirara.lib.utils.http.Request;
import com.prirara.lib.utils.http.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks a geo server (Constant.geoUrlMap, by weight) where the user is, at most once per
 * Constant.geoUpdateTime seconds, and keeps the answer in Constant and the cache. A server that
 * fails is left out and the next one asked. The callback is always called, also on failure.
 */
public final class GeoUtils {

    private GeoUtils() {
    }

    public static void updateGeo(InfoUpdateCallback callback) {
        // Seconds, the same unit save writes. With a stamp of 1000, geoUpdateTime 3600 and now
        // 2000, the age is 1000, below 3600, so no request is made and only the callback fires.
        long now = System.currentTimeMillis() / 1000;
        if (now - AppStart.cache.getLong(Constant.APP_LAST_GEO_UPDATE_TIME) < Constant.geoUpdateTime) {
            done(callback);
            return;
        }
        // A new list on each update, so every update starts with all servers eligible again.
        fetch(new ArrayList<String>(), callback);
    }

    private static void fetch(final List<String> excluded, final InfoUpdateCallback callback) {
        final String server = Constant.getUrlGeoServer(excluded);
        // An empty or null server means every choice has been excluded, and the callback still
        // fires.
        if (TextUtils.isEmpty(server)) {
            done(callback);
            return;
        }
        HttpUtils.get(Constant.getUrlGeo(server, Constant.currentDomain), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                DLog.e("geo failed " + request.url, e);
                // The server is excluded before the retry, so the next pick differs and the
                // recursion ends once Constant.getUrlGeoServer returns empty.
                excluded.add(server);
                fetch(excluded, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A body that is not JSON throws before save, so no stamp is written and the
                    // next updateGeo asks again. No other server is tried after an answer, even a
                    // bad one.
                    save(new JSONObject(new String(response.responseContent, "utf-8")));
                } catch (Exception e) {
                    DLog.e("geo answer error", e);
                }
                done(callback);
            }
        });
    }

    private static void save(JSONObject geo) {
        // optString gives "" for missing keys. optInt's -1 marks an unknown EU status, so only an
        // explicit 0 grants the policy below.
        Constant.cty = geo.optString("cty");
        Constant.iseu = geo.optInt("iseu", -1);
        Constant.ip = geo.optString("ip");
        Constant.ipfeature = geo.optString("ipfeature");
        // as AppManager.initLocalAppData does: outside the EU the policy counts as agreed
        if (Constant.showPolicy && Constant.iseu == 0) {
            Constant.agreePolicy = true;
            Constant.confirm_gdpr = true;
        }
        AppStart.cache.put(Constant.APP_GEO_CITY, Constant.cty);
        AppStart.cache.put(Constant.APP_GEO_AREACODE, geo.optString("areacode"));
        AppStart.cache.putInt(Constant.APP_IS_EU, Constant.iseu);
        AppStart.cache.put(Constant.APP_IP, Constant.ip);
        AppStart.cache.put(Constant.APP_IPFEATURE, Constant.ipfeature);
        // The stamp is written last, after every geo value is in the cache.
        AppStart.cache.putLong(Constant.APP_LAST_GEO_UPDATE_TIME, System.currentTimeMillis() / 1000);
        if (DLog.isDebug()) DLog.d("geo cty=" + Constant.cty + ",iseu=" + Constant.iseu);
    }

    private static void done(InfoUpdateCallback callback) {
        if (callback != null) {
            callback.onCall();
        }
    }
}
