/*
 * Drives each listed network's adapter through AdManager's public calls under Robolectric and
 * checks the recorded callbacks and views. freshNetworks puts the manifest metadata some networks
 * read and clears the static init flags of the SDK classes and their wrappers, so each SDK init
 * runs again. startWith repeats that reset together with freshAds, caches a cfg, inits and
 * advances the main looper until the requested type loads. The loop tests call it once per
 * network, and the bidding test sets a bid against a waterfall entry by rewriting weight strings.
 */
package com.prirara.lib.nads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.fineboost.ads.FineSdk;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.nads.ad.NativeAdAdapter;
import com.prirara.lib.nads.ad.applovin.ApplovinSDK;
import com.prirara.lib.nads.ad.fbidding.FbiddingInterstitial;
import com.prirara.lib.nads.ad.fineboost.FineBoostSDK;
import com.prirara.lib.nads.ad.helium.HeliumSDK;
import com.prirara.lib.nads.ad.smaato.SmaatoSDK;
import com.prirara.lib.nads.ad.toutiao.TouTiaoSDK;
import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.nads.model.BidResponseSort;
import com.prirara.lib.nads.view.AdView;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * Each network through the host's calls (init, show), grouped by ad shape: loaded, shown and
 * closed. Every network starts fresh: neither its SDK nor the wrapper has started.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest extends AdsTestBase {

    @Before
    public void freshNetworks() throws Exception {
        // Metadata is put on the test application, so networks that read their ids from it find
        // values.
        putMeta(app(), "com.smaato.sdk.android.PUBLISHER_ID", "pub1");
        putMeta(app(), "ChartboostAppId", "cb1");
        putMeta(app(), "ChartboostAppSignature", "sig1");
        // SDK classes keep their own static state across tests; clearing it makes each SDK init
        // run again.
        setStatic(AudienceNetworkAds.class, "initialized", false);
        setStatic(Vungle.class, "initialized", false);
        setStatic(AdColony.class, "activity", null);
        // FineSdk keeps hasAd on its instance, not statically, so it is cleared on the object
        // getInstance returns.
        Field hasAd = FineSdk.class.getDeclaredField("hasAd");
        hasAd.setAccessible(true);
        hasAd.set(FineSdk.getInstance(), false);
        Constant.adColonyInited = false;
        SmaatoSDK.isInitSmatto = false;
        FineBoostSDK.initialized = false;
        ApplovinSDK.ApplovinSDKInitialized = false;
        TouTiaoSDK.isInitTT = false;
        HeliumSDK.isHeliumInitialized = false;
    }

    /**
     * A fresh start on a cfg naming these ads of one type: init, then time goes on until one has
     * loaded.
     */
    private void startWith(String type, String... ads) throws Exception {
        // what the last start left to do (its reloads) is done first
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The @Before reset covered only the first pass; each pass of a loop test needs its own
        // AdManager and listener.
        freshAds();
        freshNetworks();
        // freshAds does not clear heard, so without this the previous network's events would
        // satisfy this pass's waits and asserts.
        heard.clear();
        // Unlike cacheAds, this cfg also carries AdColony app and zone ids, and start's adId
        // "app1_z1" is built from the same two values.
        AppStart.cache.put("last_app_cfg", "{\"adtype_ctrl\":{\"adcolonyAppId\":\"app1\",\"adcolonyZoneId\":\"z1\","
                + "\"ad_weight\":[" + String.join(",", ads) + "]}}");
        AdManager.getInstance().init(activity);
        // Robolectric's main looper runs posted and delayed tasks only when idled, so each poll
        // advances it 100 ms to let load callbacks arrive.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return heard.contains("onAdLoadSucceeded:" + type);
        });
    }

    /**
     * One ad of the named network and type with the default "10:5" weight.
     */
    private void start(String name, String type) throws Exception {
        startWith(type, ad(name, type, "app1_z1", ""));
    }

    /**
     * Compares the exact events between the first onAdShow and the first onAdClosed of the type;
     * with no between, nothing may come in that span.
     */
    private void assertShownThenClosed(String type, String... between) {
        int shown = heard.indexOf("onAdShow:" + type);
        assertEquals(Arrays.asList(between), heard.subList(shown + 1, heard.indexOf("onAdClosed:" + type)));
    }

    @Test
    public void eachNetworksInterstitialShowsAndCloses() throws Exception {
        // Each name gets a full restart, so no network sees an ad another one loaded.
        for (String name : new String[]{"facebook", "applovin", "adcolony", "smaato", "helium", "toutiao", "fineboost", "a4g", "fbidding"}) {
            start(name, "interstitial");
            AdManager.getInstance().showInterstitial("pause");
            waitFor(() -> heard.contains("onAdClosed:interstitial"));
            assertShownThenClosed("interstitial");
        }
    }

    @Test
    public void eachNetworksVideoRewardsBeforeItCloses() throws Exception {
        for (String name : new String[]{"facebook", "applovin", "helium", "toutiao", "fineboost", "a4g"}) {
            start(name, "video");
            AdManager.getInstance().showVideo("bonus", true);
            waitFor(() -> heard.contains("onAdClosed:video"));
            // The reward must come strictly between show and close, and nothing else may.
            assertShownThenClosed("video", "onRewarded:video");
        }
    }

    @Test
    public void eachNetworksBannerIsShownOnTheActivity() throws Exception {
        for (String name : new String[]{"facebook", "applovin", "adcolony", "smaato", "toutiao", "a4g"}) {
            start(name, "banner");
            AdManager.getInstance().showBanner(activity, Gravity.BOTTOM);
            waitFor(() -> true);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The banner is the last child of the content view, the one added most recently; it
            // must be the library's AdView holding exactly one child.
            ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            assertTrue(name, banner instanceof AdView && banner.getChildCount() == 1);
        }
    }

    @Test
    public void eachNetworksNativeIsShownThenClosed() throws Exception {
        for (String name : new String[]{"adcolony", "vungle"}) {
            start(name, "native");
            AdManager.getInstance().showNative(activity, 0, 0, 300, 250, "home");
            waitFor(() -> true);
            // The app listener receives no view, so the first native adapter's view is read
            // directly from AdManager.
            ViewGroup nativeView = (ViewGroup) ((NativeAdAdapter) AdManager.getInstance().getAdAdapters("native").get(0)).getNativeView();
            assertEquals(name, 1, nativeView.getChildCount());
            AdManager.getInstance().hideNative();
            waitFor(() -> heard.contains("onAdClosed:native"));
        }
        // only vungle tells when its native ad starts
        assertEquals(1, count("onAdShow:native"));
    }

    @Test
    public void aBannerThatCannotBeBuiltIsAnError() throws Exception {
        // no current activity to measure the banner on
        BaseAgent.currentActivity = null;
        // cacheAds and a plain init instead of startWith, which would wait for a load that is
        // meant to fail here.
        cacheAds(ad("a4g", "banner", "b1", ""));
        AdManager.getInstance().init(activity);
        // The failure arrives as onAdError:banner, not as an exception from init.
        waitFor(() -> heard.contains("onAdError:banner"));
    }

    @Test
    public void aDestroyedNativeIsLoadedAgainWhenTheActivityComesBack() throws Exception {
        start("adcolony", "native");
        AdManager.getInstance().onDestroy(activity);
        AdManager.getInstance().init(activity);
        // Two successes: the load from the first init plus the reload after onDestroy and a second
        // init on the same activity.
        waitFor(() -> count("onAdLoadSucceeded:native") == 2);
    }

    @Test
    public void theBidWinsOrLosesAgainstTheBestWaterfallScore() throws Exception {
        // the bid is 150 cents, 1.5 against the applovin ad's score
        startWith("interstitial", ad("applovin", "interstitial", "a_1", "").replace("10:5", "1:1"),
                ad("fbidding", "interstitial", "app1_p1", "").replace("10:5", "1:0"));
        // Cast to FbiddingInterstitial to read its adData and bidResponseList.
        FbiddingInterstitial bidder = (FbiddingInterstitial) AdManager.getInstance().getBiddingAdapter("interstitial");
        // Two successes: the waterfall ad and the bid's ad.
        waitFor(() -> count("onAdLoadSucceeded:interstitial") >= 2);
        AdManager.getInstance().showInterstitial("pause");
        waitFor(() -> heard.contains("onAdClosed:interstitial"));
        // The bid of 1.5 beat the "1:1" applovin entry, so its ad was the one shown and counted
        // one impression.
        assertEquals(1, ((AdsData) bidder.adData).current_impressions.had_impressions);

        // With "1:2" in place of "1:1" the same bid of 1.5 loses; freshAds inside startWith gives
        // a new bidding adapter, read again below.
        startWith("interstitial", ad("applovin", "interstitial", "a_1", "").replace("10:5", "1:2"),
                ad("fbidding", "interstitial", "app1_p2", "").replace("10:5", "1:0"));
        FbiddingInterstitial loser = (FbiddingInterstitial) AdManager.getInstance().getBiddingAdapter("interstitial");
        // Waits for the first bid response and the waterfall ad's load.
        waitFor(() -> loser.bidResponseList.size() == 1 && count("onAdLoadSucceeded:interstitial") >= 1);
        // the loss starts the reload at a random time within 30 s
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A second bid response shows the post-loss reload ran.
        waitFor(() -> loser.bidResponseList.size() > 1);
        // bids of one price rank equal
        assertEquals(0, new BidResponseSort().compare(loser.bidResponseList.get(0), loser.bidResponseList.get(1)));
        // one reload is pending at a time: two minutes bring a few bids, not a flood
        int bids = FacebookBidder.bids.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Under 30 new bids in 120 s means on average fewer than one bid every four seconds.
        assertTrue(FacebookBidder.bids.get() - bids < 30);
        // from the third bid on, the bids below the best two are dropped
        waitFor(() -> FacebookBidder.bids.get() > bids);
        // After more bids the list holds two entries.
        assertEquals(2, loser.bidResponseList.size());
        AdManager.getInstance().showInterstitial("pause");
        waitFor(() -> heard.contains("onAdClosed:interstitial"));
        // The losing bid's ad stayed unshown, so showInterstitial took the waterfall ad and the
        // bid's impression count stays 0.
        assertEquals(0, ((AdsData) loser.adData).current_impressions.had_impressions);
    }
}
