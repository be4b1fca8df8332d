/*
 * Gives ad tests a shared fixture: before each test it clears the singletons, static maps and
 * flags that carry ad state from one test to the next, builds a Robolectric activity, makes it the
 * current activity and attaches a listener that records every callback into heard. Subclasses then
 * cache a cfg with cacheAds and ad, init through initAndLoad, and assert on the recorded events
 * with count or heard. A subclass may call freshAds again mid-test to start over with a new
 * AdManager.
 */
package com.prirara.lib.nads;

import android.app.Activity;

import com.prirara.lib.AdListener;
import com.prirara.lib.TestHost;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.ad.admob.AdMobSDK;
import com.prirara.lib.nads.service.AdConfigService;
import com.prirara.lib.nads.service.AdCtrlManager;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An activity, a fresh AdManager and an app listener that writes down what it hears, as
 * "event:type" (e.g. "onAdShow:interstitial").
 */
public abstract class AdsTestBase extends TestHost {

    protected Activity activity;
    /**
     * A CopyOnWriteArrayList, so appends from any thread and iteration in count can happen
     * together without a ConcurrentModificationException.
     */
    protected final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Each callback keeps only the event name and ad.type, so two networks of one type cannot be
     * told apart; onAdInit and onAdError drop their message and exception.
     */
    protected final AdListener listener = new AdListener() {
        public void onAdInit(AdBase ad, String s) { heard.add("onAdInit:" + ad.type); }
        public void onAdStartLoad(AdBase ad) { heard.add("onAdStartLoad:" + ad.type); }
        public void onAdLoadSucceeded(AdBase ad) { heard.add("onAdLoadSucceeded:" + ad.type); }
        public void onAdNoFound(AdBase ad) { heard.add("onAdNoFound:" + ad.type); }
        public void onAdError(AdBase ad, String s, Exception e) { heard.add("onAdError:" + ad.type); }
        public void onAdShow(AdBase ad) { heard.add("onAdShow:" + ad.type); }
        public void onAdClosed(AdBase ad) { heard.add("onAdClosed:" + ad.type); }
        public void onRewarded(AdBase ad) { heard.add("onRewarded:" + ad.type); }
    };

    @Before
    public void freshAds() throws Exception {
        // Nulls the private static instance field of each singleton by reflection, so no singleton
        // built in the previous test survives into this one.
        for (Class<?> type : new Class<?>[]{AdManager.class, AdConfigService.class, AdCtrlManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        AdManager.canbidValueMap.clear();
        Constant.ctrlDatas.clear();
        AdMobSDK.isAdmobSDKInit = false;
        Constant.isShowAgePolicy = false;
        // setup() drives the activity through create, start and resume, giving banners and natives
        // a live activity to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAgent.currentActivity = activity;
        AdManager.getInstance().setAdListener(listener);
    }

    /** Caches a cfg whose ad_weight holds these ads (JSON objects). */
    protected void cacheAds(String... ads) {
        // Overwrites the whole cached cfg; e.g. cacheAds(ad("a4g","banner","b1","")) stores
        // {"adtype_ctrl":{"ad_weight":[{...}]}} with no other settings.
        AppStart.cache.put("last_app_cfg", "{\"adtype_ctrl\":{\"ad_weight\":[" + String.join(",", ads) + "]}}");
    }

    /**
     * Builds one ad_weight entry by concatenation, so values are not escaped; more is pasted
     * before the closing brace and must start with a comma, e.g. ",\"x\":1". NetworksTest rewrites
     * the fixed "10:5" weight with replace.
     */
    protected static String ad(String name, String type, String adId, String more) {
        return "{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"adId\":\"" + adId + "\",\"weight\":\"10:5\"" + more + "}";
    }

    /** Init with the age known, then waits until each type has loaded. */
    protected void initAndLoad(String... types) throws Exception {
        AdManager.getInstance().init(activity);
        for (String type : types) {
            // Waits for each type in turn; every check looks at the whole history in heard, so a
            // success that came earlier still counts.
            waitFor(() -> heard.contains("onAdLoadSucceeded:" + type));
        }
    }

    /**
     * Counts exact matches only; e.g. a native loaded twice gives
     * count("onAdLoadSucceeded:native") == 2.
     */
    protected int count(String event) {
        int n = 0;
        for (String e : heard) {
            if (e.equals(event)) n++;
        }
        return n;
    }
}
