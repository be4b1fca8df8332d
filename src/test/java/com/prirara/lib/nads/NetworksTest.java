package com.prirara.lib.nads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.prirara.lib.AdListener;
import com.prirara.lib.TestHost;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.ad.fbidding.FbiddingInterstitial;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Each network through AdManager, grouped by ad shape: preload, loaded, show, shown and closed. */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest extends TestHost {

    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void host() {
        putMeta(app(), "com.smaato.sdk.android.PUBLISHER_ID", "pub1");
        putMeta(app(), "ChartboostAppId", "cb1");
        putMeta(app(), "ChartboostAppSignature", "sig1");
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        BaseAgent.currentActivity = activity;
    }

    /** A fresh AdManager on a cfg with one ad of this network and type, preloaded. */
    private void startAds(String name, String type) throws Exception {
        startWaterfall(type, name + "\",\"weight\":\"1:1");
        waitFor(() -> heard.contains(name + " " + type + " loaded"));
    }

    /** A fresh AdManager on a cfg with these ads (name and the rest of their entry) of a type. */
    private void startWaterfall(String type, String... ads) throws Exception {
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppStart.cache.put("last_app_cfg", "{\"adtype_ctrl\":{\"adcolonyAppId\":\"app1\",\"adcolonyZoneId\":\"z1\","
                + "\"ad_weight\":[{\"type\":\"" + type + "\",\"adId\":\"app1_z1\",\"name\":\""
                + String.join("\"},{\"type\":\"" + type + "\",\"adId\":\"app1_z1\",\"name\":\"", ads) + "\"}]}}");
        AdManager.getInstance().setAdListener(new AdListener() {
            public void onAdLoadSucceeded(AdBase ad) {
                heard.add(ad.name + " " + ad.type + " loaded");
            }

            public void onAdNoFound(AdBase ad) {
            }

            public void onAdError(AdBase ad, String s, Exception e) {
            }

            public void onAdShow(AdBase ad) {
                heard.add(ad.name + " " + ad.type + " shown");
            }

            public void onRewarded(AdBase ad) {
                heard.add(ad.name + " " + ad.type + " rewarded");
            }

            public void onAdClosed(AdBase ad) {
                heard.add(ad.name + " " + ad.type + " closed");
            }
        });
        NGAdsAgent.initData(app());
        waitFor(() -> AdManager.getInstance().dataConfigReady);
        // a network that only starts its SDK on the first load loads on the next cache
        AdManager.getInstance().cache(type, "again");
    }

    private void assertShownThenClosed(String ad, String... between) {
        List<String> expected = new java.util.ArrayList<>();
        expected.add(ad + " shown");
        for (String event : between) expected.add(ad + " " + event);
        expected.add(ad + " closed");
        assertEquals(expected, heard.subList(heard.indexOf(ad + " shown"), heard.indexOf(ad + " closed") + 1));
    }

    @Test
    public void eachNetworksInterstitialShowsAndCloses() throws Exception {
        for (String name : new String[]{"facebook", "applovin", "adcolony", "smaato", "toutiao", "fineboost"}) {
            startAds(name, "interstitial");
            AdManager.getInstance().showInterstitial("pause");
            waitFor(() -> heard.contains(name + " interstitial closed"));
            assertShownThenClosed(name + " interstitial");
        }
    }

    @Test
    public void eachNetworksVideoRewardsBeforeItCloses() throws Exception {
        for (String name : new String[]{"facebook", "applovin", "toutiao", "fineboost"}) {
            startAds(name, "video");
            AdManager.getInstance().showVideo("bonus", true);
            waitFor(() -> heard.contains(name + " video closed"));
            assertShownThenClosed(name + " video", "rewarded");
        }
    }

    @Test
    public void eachNetworksBannerIsShownOnTheActivity() throws Exception {
        for (String name : new String[]{"facebook", "applovin", "adcolony", "smaato", "toutiao"}) {
            startAds(name, "banner");
            AdManager.getInstance().showBanner(activity, Gravity.BOTTOM);
            waitFor(() -> true);
            ViewGroup content = activity.findViewById(android.R.id.content);
            ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            assertTrue(name, banner instanceof com.prirara.lib.nads.view.AdView && banner.getChildCount() == 1);
        }
    }

    @Test
    public void theBidWinsOrLosesAgainstTheBestWaterfallScore() throws Exception {
        // the bid is 150 cents, 1.5 against the applovin ad's score
        startWaterfall("interstitial", "applovin\",\"weight\":\"1:1", "fbidding\",\"weight\":\"1:0");
        waitFor(() -> heard.contains("applovin interstitial loaded"));
        AdManager.getInstance().isConfigurationBidding("interstitial");
        waitFor(() -> heard.contains("fbidding interstitial loaded"));
        AdManager.getInstance().showInterstitial("pause");
        waitFor(() -> heard.contains("fbidding interstitial closed"));
        assertShownThenClosed("fbidding interstitial");

        heard.clear();
        startWaterfall("interstitial", "applovin\",\"weight\":\"1:2", "fbidding\",\"weight\":\"1:0");
        waitFor(() -> heard.contains("applovin interstitial loaded"));
        FbiddingInterstitial bidder = (FbiddingInterstitial) AdManager.getInstance().getBiddingAdapter("interstitial");
        int bids = bidder.bidResponseList.size();
        AdManager.getInstance().isConfigurationBidding("interstitial");
        waitFor(() -> bidder.bidResponseList.size() > bids);
        AdManager.getInstance().showInterstitial("pause");
        waitFor(() -> heard.contains("applovin interstitial closed"));
        assertFalse(heard.contains("fbidding interstitial shown"));
        // the loss starts the reload at a random time within 30 s
        int lost = bidder.bidResponseList.size();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> bidder.bidResponseList.size() > lost);
    }
}
