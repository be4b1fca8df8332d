package com.prirara.lib.ads.model;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad as the listeners see it: network name, ad type, page and ad unit id, with its load times.
 */
public class AdBase {
    public String name;
    public String type;
    public String page;
    public String adId;
    public long adLoadedTime;
    public long lastLoadFailedTime;
    public long adStartLoadTime;
    /**
     * Extra per-ad values for the listeners. putExt replaces any value already under a key.
     */
    public Map<String, String> ext = new HashMap<>();

    public void putExt(String key, String value) {
        ext.put(key, value);
    }
}
