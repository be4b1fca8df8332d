/*
 * One campaign as parsed from JSON, plus page and res that callers fill in, with random picks
 * among its images and videos.
 */
package com.prirara.lib.adboost.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One campaign of last_app_campaign; the JSON keys are these field names.
 */
public class SelfAdData implements Serializable {
    public int id;
    public String adtype, pkgname, title, sdesc, ldesc, icon, iconurl, weburl, action, tasktype;
    public String feature, socialid, pageid, ad_pubid;
    public int coins, duration;
    public Market market;
    public List<SelfImageInfo> imgs = new ArrayList<>();
    public List<SelfVideoInfo> videos = new ArrayList<>();
    // set by the caller: the page shown on and what was shown (icon or image url)
    public String page, res;

    public static class Market implements Serializable {
        public String main;
        public List<String> other = new ArrayList<>();
    }

    /**
     * Keeps only the images whose imgtype equals type, which must not be null, and picks one at
     * random; for example imgs typed s, l, s with type "s" picks one of the two "s" entries, and
     * no match gives null.
     */
    public SelfImageInfo getRandomImageByType(String type) {
        List<SelfImageInfo> list = new ArrayList<>();
        for (SelfImageInfo info : imgs) {
            if (type.equals(info.imgtype)) list.add(info);
        }
        // A new Random is made on each call.
        return list.isEmpty() ? null : list.get(new Random().nextInt(list.size()));
    }

    public SelfImageInfo getRandomImage() {
        return imgs.isEmpty() ? null : imgs.get(new Random().nextInt(imgs.size()));
    }

    public boolean hasVideo() {
        return !videos.isEmpty();
    }

    public SelfVideoInfo getRandomVideo() {
        return videos.isEmpty() ? null : videos.get(new Random().nextInt(videos.size()));
    }
}
