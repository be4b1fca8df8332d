/*
 * Runs the mediated ad layer for the host: it registers one adapter per configured network and ad
 * type, preloads them, shows whichever adapter AdCtrlManager picks for a page, and reloads a type
 * after each close. Adapters live in allAdApters, a two-level SparseArray keyed first by the
 * type's hashCode and then by the hash of name plus adId; cacheAd, findAdapter and the bidding
 * methods all read it. init must run first, and initDataConfig is what fills the registry. cache
 * does nothing until dataConfigReady is set. Shows, hides and bid outcomes are queued as tasks on
 * BaseAgent.HANDLER, while bid checks and random reloads use two main-looper Handlers with one
 * message code per type.
 */
package com.prirara.lib.nads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.lib.AdListener;
import com.prirara.lib.R;
import com.prirara.lib.adboost.listener.ExitListener;
import com.prirara.lib.ads.common.AdSize;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.ad.AdAdapter;
import com.prirara.lib.nads.ad.BiddingAdapter;
import com.prirara.lib.nads.ad.admob.AdMobBanner;
import com.prirara.lib.nads.ad.admob.AdMobInterstitial;
import com.prirara.lib.nads.ad.admob.AdMobNative;
import com.prirara.lib.nads.ad.admob.AdMobSplash;
import com.prirara.lib.nads.ad.admob.AdMobVideo;
import com.prirara.lib.nads.ad.admob.AdNativeBanner;
import com.prirara.lib.nads.ad.a4g.A4GBanner;
import com.prirara.lib.nads.ad.a4g.A4GInterstitial;
import com.prirara.lib.nads.ad.a4g.A4GVideo;
import com.prirara.lib.nads.ad.adcolony.AdColonyBanner;
import com.prirara.lib.nads.ad.adcolony.AdColonyInterstitial;
import com.prirara.lib.nads.ad.adcolony.AdColonyNative;
import com.prirara.lib.nads.ad.applovin.AppLovinBanner;
import com.prirara.lib.nads.ad.applovin.AppLovinInterstitial;
import com.prirara.lib.nads.ad.applovin.AppLovinVideo;
import com.prirara.lib.nads.ad.facebook.FacebookBanner;
import com.prirara.lib.nads.ad.facebook.FacebookInterstitial;
import com.prirara.lib.nads.ad.facebook.FacebookSDK;
import com.prirara.lib.nads.ad.facebook.FacebookVideo;
import com.prirara.lib.nads.ad.fbidding.FbiddingInterstitial;
import com.prirara.lib.nads.ad.fineboost.FineBoostInterstital;
import com.prirara.lib.nads.ad.fineboost.FineBoostVideo;
import com.prirara.lib.nads.ad.helium.HeliumInterstital;
import com.prirara.lib.nads.ad.helium.HeliumSDK;
import com.prirara.lib.nads.ad.helium.HeliumVideo;
import com.prirara.lib.nads.ad.smaato.SmaatoBanner;
import com.prirara.lib.nads.ad.smaato.SmaatoInterstital;
import com.prirara.lib.nads.ad.toutiao.TouTiaoBanner;
import com.prirara.lib.nads.ad.toutiao.TouTiaoInterstitial;
import com.prirara.lib.nads.ad.toutiao.TouTiaoVideo;
import com.prirara.lib.nads.ad.vungle.VungleNative;
import com.prirara.lib.nads.ad.self.SelfBanner;
import com.prirara.lib.nads.ad.self.SelfInterstitial;
import com.prirara.lib.nads.ad.self.SelfNative;
import com.prirara.lib.nads.ad.self.SelfOfferWall;
import com.prirara.lib.nads.listener.AdsListener;
import com.prirara.lib.nads.listener.TimeCallBack;
import com.prirara.lib.nads.manager.BannerManager;
import com.prirara.lib.nads.manager.NativeManager;
import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.nads.model.BidResponseAdBean;
import com.prirara.lib.nads.service.AdConfigService;
import com.prirara.lib.nads.service.AdCtrlManager;
import com.prirara.lib.nads.service.AdMutexHelper;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.http.HttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

/**
 * The ad API the host calls: init, preload, show and hide of each ad type, bidding, the age gate
 * and the server time. Adapters report to adsListener, which hands every event on to the host's
 * adListener.
 */
public class AdManager {
    /**
     * Milliseconds. Used both as the delay of autoReload and as the delay of the single retry in
     * load.
     */
    private static final long RELOAD_DELAY = 1000;
    /**
     * Milliseconds from startCheckBidding until the check message of that type is delivered.
     */
    private static final long CHECK_BIDDING_DELAY = 5000;
    /**
     * Exclusive upper bound, in milliseconds, of the random delay drawn in startRandomBidding.
     */
    private static final int RANDOM_BIDDING_DELAY = 30000;
    private static AdManager instance;

    /**
     * Maps ad type to whether bidding is armed. isConfigurationBidding puts true, and
     * checkFBidding goes on only for an entry that is exactly Boolean.TRUE, so a missing entry
     * counts as unarmed. The map is static and public, so every instance and caller shares it.
     */
    public static Map<String, Boolean> canbidValueMap = new HashMap<>();

    /**
     * Both handlers deliver on the main looper whatever thread sends to them; their message codes
     * come from biddingWhat.
     */
    private final Handler checkBiddingHandler = new CheckBiddingHandler(this, Looper.getMainLooper());
    private final Handler randomBiddingHandler = new RandomBiddingHandler(this, Looper.getMainLooper());
    /**
     * initDataConfig gives this listener to every adapter it creates, so their load, close and bid
     * events come back to this manager.
     */
    public AdsListener adsListener = new CentralAdsListener(this);
    /**
     * Null until setAdListener is called.
     */
    public AdListener adListener;
    /** The adapter on screen per type, keyed by type.hashCode(). */
    public SparseArray<AdAdapter> onShowMap = new SparseArray<>();
    /** type.hashCode() to the type's adapters, keyed by getAdapterSparseArrayKey. */
    SparseArray<SparseArray<AdAdapter>> allAdApters = new SparseArray<>();
    boolean dataConfigReady;
    /**
     * Set by both showNative overloads. handleAdClosed reads it to decide whether a closed
     * full-screen ad should bring the native ad back.
     */
    boolean nativeIsShow;
    /** Launch time in seconds: a splash loaded within 30 s of it shows at once. */
    public long launchTime;
    /** The age gate: picker lists (placeholder at index 95 and 5), the picked age, its views. */
    List<String> years;
    List<String> months;
    /**
     * 0 until a date is picked. PickDateListener sets it, and ConfirmAgeListener passes it to
     * BaseAgent.
     */
    int age;
    /** One view: the confirm check reads dateText, the picker writes birthdayText. */
    TextView dateText;
    TextView birthdayText;
    private Button confirm;
    /**
     * Daemon Timer. Its tasks run on the timer's own background thread, not on BaseAgent.HANDLER.
     */
    private final Timer timer = new Timer(true);

    /**
     * Created lazily. The method is synchronized so that concurrent first calls from different
     * threads all get one instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * The ad init, from the launcher activity's onCreate: starts Helium, Facebook and the native
     * layer, then asks the age (the age gate) or, when it is known, starts the ads (and AdMob).
     */
    public void init(Activity activity) {
        launchTime = System.currentTimeMillis() / 1000;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdSize.density = metrics.density;
        // The width in dp picks the banner unit. A 1080 px screen at density 2.625 is about 411 dp
        // and gets 320; one of 768 dp gets 728; 468 needs at least 468 dp.
        float widthDp = metrics.widthPixels / metrics.density;
        AdSize.adSize = widthDp >= 728 ? AdSize.AdBannerSize.ADSIZE_UNIT_728
                : widthDp >= 468 ? AdSize.AdBannerSize.ADSIZE_UNIT_468 : AdSize.AdBannerSize.ADSIZE_UNIT_320;
        NativeManager.getInstance().onCreate(activity);
        // A network's SDK starts only when AdPlatform.isPlatformSdkIn lists it. The same check
        // gates adapter creation in initDataConfig.
        if (AdPlatform.isPlatformSdkIn("helium")) {
            HeliumSDK.initAd();
        }
        if (AdPlatform.isPlatformSdkIn("facebook")) {
            FacebookSDK.initAd();
        }
        // While the age policy must be shown, data init waits for ConfirmAgeListener, which calls
        // NGAdsAgent.initData once the user confirms. Otherwise data init starts at once with this
        // activity.
        if (Constant.isShowAgePolicy) {
            showAgeDialog(activity);
        } else {
            NGAdsAgent.initData(activity);
        }
    }

    public void onPause(Activity activity) {
        // Forwards the lifecycle call to every registered adapter of every type. Before the
        // registry is filled the loop does nothing.
        for (AdAdapter adapter : getAllAdAdapters()) {
            adapter.onPause();
        }
    }

    public void onResume(Activity activity) {
        for (AdAdapter adapter : getAllAdAdapters()) {
            adapter.onResume();
        }
    }

    public void onDestroy(Activity activity) {
        // NativeManager is torn down before the adapters. No adapter is removed from the registry
        // here.
        NativeManager.getInstance().onDestroy(activity);
        for (AdAdapter adapter : getAllAdAdapters()) {
            adapter.onDestroy();
        }
    }

    /**
     * Registers an adapter for each configured ad not yet registered (one registered by an
     * earlier init takes the new record), then schedules the first preload of every type.
     */
    void initDataConfig() {
        for (AdsData ad : AdConfigService.getInstance().ads) {
            // The inner array of a type is created the first time that type's hash is seen.
            SparseArray<AdAdapter> adapters = allAdApters.get(ad.type.hashCode());
            if (adapters == null) {
                adapters = new SparseArray<>();
                allAdApters.put(ad.type.hashCode(), adapters);
            }
            // A record with the same name and adId as a registered adapter only replaces that
            // adapter's adData, so running this again refreshes settings without a second adapter.
            // If one config holds two such records, one adapter is left holding the later record.
            AdAdapter registered = adapters.get(getAdapterSparseArrayKey(ad));
            if (registered != null) {
                registered.adData = ad;
                continue;
            }
            if (!AdPlatform.isPlatformSdkIn(ad.name)) {
                continue;
            }
            AdAdapter adapter = createAdapter(ad.name, ad.type);
            // A name and type pair that createAdapter does not know gives null; it is only logged,
            // and no adapter is registered for it.
            if (adapter == null) {
                DLog.d("NGAds_AdManager_initDataConfig no adapter for " + ad.name + " " + ad.type);
                continue;
            }
            adapter.adData = ad;
            adapter.adsListener = adsListener;
            adapters.put(getAdapterSparseArrayKey(ad), adapter);
        }
        // Delay 0 on the daemon timer: the first preload runs on the timer thread rather than
        // inside this call.
        timer.schedule(new InitialCacheTask(this), 0);
    }

    /** The adapter class of a network name and ad type. */
    AdAdapter createAdapter(String name, String type) {
        // The switch key joins network name and type with an underscore; name admob with type
        // video gives admob_video. The fineadboost cases come from getInstance rather than new.
        switch (name + "_" + type) {
            case "admob_banner":
                return new AdMobBanner();
            case "adnative_banner":
                return new AdNativeBanner();
            case "admob_interstitial":
                return new AdMobInterstitial();
            case "admob_video":
                return new AdMobVideo();
            case "admob_native":
                return new AdMobNative();
            case "admob_splash":
                return new AdMobSplash();
            case "a4g_banner":
                return new A4GBanner();
            case "a4g_interstitial":
                return new A4GInterstitial();
            case "a4g_video":
                return new A4GVideo();
            case "facebook_banner":
                return new FacebookBanner();
            case "facebook_interstitial":
                return new FacebookInterstitial();
            case "facebook_video":
                return new FacebookVideo();
            case "fbidding_interstitial":
                return new FbiddingInterstitial();
            case "applovin_banner":
                return new AppLovinBanner();
            case "applovin_interstitial":
                return new AppLovinInterstitial();
            case "applovin_video":
                return new AppLovinVideo();
            case "adcolony_banner":
                return new AdColonyBanner();
            case "adcolony_interstitial":
                return new AdColonyInterstitial();
            case "adcolony_native":
                return new AdColonyNative();
            case "smaato_banner":
                return new SmaatoBanner();
            case "smaato_interstitial":
                return new SmaatoInterstital();
            case "helium_interstitial":
                return new HeliumInterstital();
            case "helium_video":
                return new HeliumVideo();
            case "toutiao_banner":
                return new TouTiaoBanner();
            case "toutiao_interstitial":
                return new TouTiaoInterstitial();
            case "toutiao_video":
                return new TouTiaoVideo();
            case "fineboost_interstitial":
                return new FineBoostInterstital();
            case "fineboost_video":
                return new FineBoostVideo();
            case "vungle_native":
                return new VungleNative();
            case "fineadboost_banner":
                return SelfBanner.getInstance();
            case "fineadboost_interstitial":
                return SelfInterstitial.getInstance();
            case "fineadboost_native":
                return SelfNative.getInstance();
            case "fineadboost_offerwall":
                return SelfOfferWall.getInstance();
            default:
                return null;
        }
    }

    int getAdapterSparseArrayKey(AdBase ad) {
        // The key is the String hash of name and adId joined without a separator, so two pairs
        // that join to the same text share one slot within a type.
        return (ad.name + ad.adId).hashCode();
    }

    /** The type's registered adapters. */
    public List<AdAdapter> getAdAdapters(String type) {
        List<AdAdapter> list = new ArrayList<>();
        // A null type looks up key 0 instead of throwing; if nothing is stored under that key, the
        // list is empty.
        SparseArray<AdAdapter> adapters = allAdApters.get(type == null ? 0 : type.hashCode());
        // The list is a new ArrayList, so callers may change it without touching the registry.
        for (int i = 0; adapters != null && i < adapters.size(); i++) {
            list.add(adapters.valueAt(i));
        }
        return list;
    }

    /** The registered adapters of every type. */
    List<AdAdapter> getAllAdAdapters() {
        List<AdAdapter> list = new ArrayList<>();
        // SparseArray keeps its keys sorted, so adapters come out in ascending order of type hash,
        // then of name-plus-adId hash.
        for (int i = 0; i < allAdApters.size(); i++) {
            for (int j = 0; j < allAdApters.valueAt(i).size(); j++) {
                list.add(allAdApters.valueAt(i).valueAt(j));
            }
        }
        return list;
    }

    public void cache(String type, String tag) {
        // Nothing loads before the first preload marks the config ready.
        if (!dataConfigReady) {
            return;
        }
        // The load runs as a CacheTask posted to BaseAgent.HANDLER, not inside this call.
        BaseAgent.HANDLER.post(new CacheTask(this, type, tag));
    }

    public void autoReload(String type) {
        // Reloads the type RELOAD_DELAY (1 s) later, through AutoReloadTask.
        BaseAgent.HANDLER.postDelayed(new AutoReloadTask(this, type, "autoReload"), RELOAD_DELAY);
    }

    /**
     * Loads each adapter of the type that is not loading or ready, under its impression cap and
     * allowed by close_init/close_load. A bidder loads through isConfigurationBidding instead.
     */
    void cacheAd(String type) {
        for (AdAdapter adapter : getAdAdapters(type)) {
            AdsData ad = (AdsData) adapter.adData;
            // load sets loading before it calls loadAd. A second cacheAd while a load is in flight
            // therefore skips that adapter, so each adapter has at most one load running from
            // here.
            if (adapter.loading || adapter.isReady() || adapter instanceof BiddingAdapter
                    || AdCtrlManager.getInstance().isMaxImpressions(ad)
                    || !AdCtrlManager.getInstance().checkInit(ad.type, ad.name)
                    || !AdCtrlManager.getInstance().checkLoad(ad.type, ad.name, ad.adId)) {
                continue;
            }
            load(adapter, true);
        }
    }

    /**
     * Loads the adapter. A load that returns neither loading nor ready only started its network
     * (Smaato's first load, Facebook bidding's before Facebook has started): it is tried once more
     * after RELOAD_DELAY, unless something else has loaded the adapter by then.
     */
    void load(final AdAdapter adapter, boolean again) {
        // Set before loadAd, so a result reported while loadAd is still running can clear it
        // again, and the check below then sees the outcome.
        adapter.loading = true;
        adapter.loadAd();
        // again is false on the retry, so each first call is followed by at most one extra
        // attempt.
        if (again && !adapter.loading && !adapter.isReady()) {
            BaseAgent.HANDLER.postDelayed(() -> {
                // Checked again when the retry runs: a load that started or finished in the
                // meantime cancels it.
                if (!adapter.loading && !adapter.isReady()) {
                    load(adapter, false);
                }
            }, RELOAD_DELAY);
        }
    }

    public void showBanner(Activity activity, int position) {
        BaseAgent.HANDLER.post(new ShowBannerTask(this, activity, position));
    }

    public void showBanner(Activity activity, int position, float scale) {
        BaseAgent.HANDLER.post(new ShowScaledBannerTask(this, activity, position, scale));
    }

    public void hideBanner() {
        BaseAgent.HANDLER.post(new HideBannerTask(this));
    }

    public void showInterstitial(String page) {
        // AdCtrlManager picks the adapter for the page. Null means none qualifies, and then
        // nothing is posted.
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("interstitial", page);
        if (adapter == null) {
            DLog.d("AdManager", "interstitial", page, "no ad ready");
            return;
        }
        // The show is posted as a task rather than run inline.
        BaseAgent.HANDLER.post(new ShowInterstitialTask(this, adapter, page));
    }

    /** Shows a splash (app open) ad; listener hears onExit when it is dismissed. */
    public void showSplash(String page, ExitListener listener) {
        // Unlike showInterstitial, an empty pick returns without a log. The listener then hears
        // nothing from this call.
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("splash", page);
        if (adapter == null) {
            return;
        }
        BaseAgent.HANDLER.post(new ShowSplashTask(this, adapter, page, listener));
    }

    /** Shows an interstitial; other ads are hidden, as for ad, only when hideMutex. */
    public void showInterstitial(String page, boolean hideMutex, AdBase ad) {
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("interstitial", page);
        if (adapter == null) {
            return;
        }
        BaseAgent.HANDLER.post(new ShowInterstitialMutexTask(this, adapter, page, hideMutex, ad));
    }

    public void showOffer(String page) {
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("offerwall", page);
        if (adapter == null) {
            return;
        }
        BaseAgent.HANDLER.post(new ShowOfferWallTask(this, adapter, page));
    }

    public void showVideo(String page, boolean needRewarded) {
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("video", page);
        if (adapter == null) {
            DLog.d("AdManager", "video", page, "no ad ready");
            return;
        }
        BaseAgent.HANDLER.post(new ShowVideoTask(this, adapter, needRewarded, page));
    }

    /** Shows a native ad in the rectangle left, top, width, height of the activity. */
    public void showNative(Activity activity, int left, int top, int width, int height, String page) {
        // Set before the post, so a full-screen ad that closes before the task runs still triggers
        // the native restore.
        nativeIsShow = true;
        BaseAgent.HANDLER.post(new ShowNativeTask(this, activity, left, top, width, height, page));
    }

    /** Fills container with a native ad (type 1) or a banner (type 2). */
    public void showNative(ViewGroup container, int type, String page) {
        nativeIsShow = true;
        BaseAgent.HANDLER.post(new ShowNativeInContainerTask(this, container, type, page));
    }

    public void hideNative() {
        BaseAgent.HANDLER.post(new HideNativeTask(this));
    }

    public boolean hasNative(String page) {
        // Only asks AdCtrlManager whether it would pick an adapter for the page; nothing is loaded
        // or shown.
        return AdCtrlManager.getInstance().getAdAdapter("native", page) != null;
    }

    /** Hides what cannot share the screen with ad: a full-screen ad hides native and banner. */
    public void mutexHide(AdBase ad) {
        // A null ad, or a type AdMutexHelper does not flag as full-screen, leaves the other ads
        // alone. The two hide calls below run inline, not posted.
        if (ad == null || !AdMutexHelper.getInstance().isFullScreen(ad.type)) {
            return;
        }
        NativeManager.getInstance().hideNative();
        BannerManager.getInstance().hideBanner();
    }

    void handleAdLoaded(AdBase ad) {
        // The adapter is found by type hash and then by the name-plus-adId key; an ad with no
        // registered adapter is ignored.
        AdAdapter adapter = findAdapter(ad);
        if (adapter != null) {
            adapter.loading = false;
        }
    }

    /** A failed load frees the adapter; the next cache of its type tries it again. */
    void handleAdLoadFailed(AdBase ad) {
        AdAdapter adapter = findAdapter(ad);
        if (adapter != null) {
            adapter.loading = false;
        }
    }

    /**
     * The closed ad leaves onShowMap; after a full-screen ad the native and banner show again.
     * The type is then reloaded.
     */
    void handleAdClosed(AdBase ad) {
        // Removed by type hash, so only one ad per type is tracked as on screen.
        onShowMap.remove(ad.type.hashCode());
        // The native ad comes back only when one was requested and the closed ad was full-screen.
        if (nativeIsShow && AdMutexHelper.getInstance().isFullScreen(ad.type)) {
            BaseAgent.HANDLER.post(new RestoreNativeTask(this));
        }
        // Interstitial, video and splash each have their own banner-restore task; a close of any
        // other type restores no banner here.
        if ("interstitial".equals(ad.type)) {
            BaseAgent.HANDLER.post(new RestoreBannerAfterInterstitialTask(this));
        } else if ("video".equals(ad.type)) {
            BaseAgent.HANDLER.post(new RestoreBannerAfterVideoTask(this));
        } else if ("splash".equals(ad.type)) {
            BaseAgent.HANDLER.post(new RestoreBannerAfterSplashTask(this));
        }
        // Every close, of any type, queues a reload of the same type 1 s later.
        autoReload(ad.type);
    }

    private AdAdapter findAdapter(AdBase ad) {
        SparseArray<AdAdapter> adapters = allAdApters.get(ad.type.hashCode());
        return adapters == null ? null : adapters.get(getAdapterSparseArrayKey(ad));
    }

    /** The bidder (an adapter that is a BiddingAdapter) of the type, or null. */
    public AdAdapter getBiddingAdapter(String type) {
        // Adapters are scanned in registry order, and only the first BiddingAdapter found is used
        // if a type has several.
        for (AdAdapter adapter : getAdAdapters(type)) {
            if (adapter instanceof BiddingAdapter) {
                return adapter;
            }
        }
        return null;
    }

    /** Arms bidding for the type and loads its bidder; false when the type has none. */
    public boolean isConfigurationBidding(String type) {
        AdAdapter bidder = getBiddingAdapter(type);
        if (bidder == null) {
            return false;
        }
        // Armed before the load starts, so a bid that arrives during the load passes the check in
        // checkFBidding.
        canbidValueMap.put(type, true);
        load(bidder, true);
        return true;
    }

    /**
     * Compares the bidder's best bid with the best score of the type's ready waterfall ads: a
     * higher bid wins, else it loses.
     */
    public void checkFBidding(String type) {
        if (!Boolean.TRUE.equals(canbidValueMap.get(type))) {
            return;
        }
        AdAdapter bidder = getBiddingAdapter(type);
        if (bidder == null) {
            return;
        }
        BidResponseAdBean bean = ((BiddingAdapter) bidder).getMaxBidResponseAdBean();
        if (bean == null) {
            return;
        }
        // best starts at 0, so when no waterfall ad is ready, any positive bid wins.
        double best = 0;
        for (AdAdapter adapter : getAdAdapters(type)) {
            if (adapter != bidder && adapter.isReady()) {
                best = Math.max(best, ((AdsData) adapter.adData).score);
            }
        }
        // Strictly greater. A bid of 1.5 against ready scores of 0.8 and 1.2 wins. Against a best
        // score of 1.5 it loses, since a tie goes to the waterfall.
        if (bean.getPrice() > best) {
            // Win and loss notices are posted to BaseAgent.HANDLER rather than called here.
            BaseAgent.HANDLER.post(new BidWinTask(this, (BiddingAdapter) bidder, bean));
        } else {
            BaseAgent.HANDLER.post(new BidLossTask(this, (BiddingAdapter) bidder, bean));
        }
    }

    private static int biddingWhat(String type) {
        // Interstitial maps to code 1 and every other type to 2. Video and any other
        // non-interstitial type therefore share a code, and starting or stopping one acts on the
        // others' pending messages.
        return "interstitial".equals(type) ? 1 : 2;
    }

    public void startCheckBidding(String type) {
        // Each call queues another message, so two calls without stopCheckBidding leave two checks
        // pending.
        checkBiddingHandler.sendEmptyMessageDelayed(biddingWhat(type), CHECK_BIDDING_DELAY);
    }

    public void stopCheckBidding(String type) {
        // removeMessages drops every pending message with the code, even when several were queued.
        checkBiddingHandler.removeMessages(biddingWhat(type));
    }

    /** One random reload per type is pending at a time: a loss while one is pending keeps it. */
    public void startRandomBidding(String type) {
        if (randomBiddingHandler.hasMessages(biddingWhat(type))) {
            return;
        }
        // nextInt(30000) gives a delay of 0 to 29999 ms.
        randomBiddingHandler.sendEmptyMessageDelayed(biddingWhat(type), new Random().nextInt(RANDOM_BIDDING_DELAY));
    }

    public void stopRadomBidding(String type) {
        randomBiddingHandler.removeMessages(biddingWhat(type));
    }

    /** Toasts that a network's SDK is not the version this SDK needs. */
    public static void showSdkVersionError(String appName, String version) {
        BaseAgent.HANDLER.post(new ShowSdkVersionErrorTask(appName, version));
    }

    /**
     * The age gate: the user picks a birth month and year; confirm sets the age and starts the
     * ads.
     */
    public void showAgeDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.magic_dialog_age);
        // Not cancelable, so back and outside taps cannot dismiss it; only ConfirmAgeListener
        // closes it.
        dialog.setCancelable(false);
        dateText = (TextView) dialog.findViewById(R.id.magic_birthday);
        birthdayText = dateText;
        // The placeholder carries a trailing space. ClearDateListener writes the same string, and
        // ConfirmAgeListener compares against it.
        dateText.setText("MM/YYYY ");
        TextView link = (TextView) dialog.findViewById(R.id.magic_url);
        SpannableString text = new SpannableString(link.getText());
        // The policy page address is built from the config domain and the account token, under the
        // path /res/gdpr/.
        String url = "https://img." + Constant.currentDomain + "/res/gdpr/" + Constant.accountToken + ".html";
        // The span covers the whole link text, so a tap anywhere on it opens the page. The
        // LinkMovementMethod set below is what lets the span receive taps.
        text.setSpan(new PolicyLinkSpan(this, url, activity), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        link.setText(text);
        link.setMovementMethod(LinkMovementMethod.getInstance());
        dateText.setOnClickListener(new ShowDateDialogListener(this, activity));
        confirm = (Button) dialog.findViewById(R.id.magic_confim);
        // Disabled until PickDateListener accepts a month and a year. Clearing the date later does
        // not disable it again; ConfirmAgeListener checks the text for that case.
        confirm.setEnabled(false);
        confirm.setOnClickListener(new ConfirmAgeListener(this, dialog));
        dialog.findViewById(R.id.magic_close).setOnClickListener(new ClearDateListener(this));
        dialog.show();
    }

    /**
     * The month and year pickers. Each wheel starts on its placeholder, which stands where the
     * wheel wraps: after this year, and between December and January.
     */
    public void showDateDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.magic_dialog_agechoose);
        // Builds 95 years, from 94 years before this one up to this year; the placeholder then
        // goes at index 95.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years = new ArrayList<>();
        for (int year = thisYear - 94; year <= thisYear; year++) {
            years.add(String.valueOf(year));
        }
        years.add("--");
        months = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // (i + 7) % 12 + 1 gives 8, 9, 10, 11, 12, 1, 2 … 7 for i from 0 to 11, so the wheel
            // begins at month 8.
            months.add(String.valueOf((i + 7) % 12 + 1));
        }
        // Inserting at index 5 puts the placeholder after 12 and before 1, giving 13 entries.
        months.add(5, "--");
        NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.magic_numberPickerView);
        NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.magic_numberPickerView2);
        // Picker values are 1-based and value v shows entry v - 1. The year wheel runs from 1 to
        // 96, and value 96 is the placeholder.
        yearPicker.setMinValue(1);
        yearPicker.setMaxValue(years.size());
        yearPicker.setDisplayedValues(years.toArray(new String[0]));
        yearPicker.setValue(96);
        yearPicker.setOnValueChangedListener(new YearChangeListener(this));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(months.size());
        monthPicker.setDisplayedValues(months.toArray(new String[0]));
        // Value 6 shows index 5, the month placeholder.
        monthPicker.setValue(6);
        monthPicker.setOnValueChangedListener(new MonthChangeListener(this));
        // confirm is the age dialog's button, passed in so that a valid pick can enable it.
        dialog.findViewById(R.id.magic_yes).setOnClickListener(new PickDateListener(this, yearPicker, monthPicker, activity, confirm, dialog));
        dialog.show();
    }

    /** "MM/YYYY", as the birthday field shows it. */
    static String getTimeOfYMD(int year, int month) {
        // The month is zero-padded to two digits and the year is left as is. Month 3 gives 03, a
        // slash, then the year.
        return String.format(Locale.US, "%02d/%d", month, year);
    }

    /** Whole years from birth to now. */
    static int getAgeFromBirthTime(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // The year difference is lowered by one when this year's birthday has not come yet. MONTH
        // is zero-based and times 100 plus the day makes one number. For example, now 2*100+5 =
        // 205 against a birth of 7*100+13 = 713; 205 < 713, so one is taken off.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** Parses "yyyy-M-d"; null when it does not parse. */
    static Date converToDate(String date) {
        try {
            // The pattern letters M and d take one or two digits, so a month of 8 and a day of 13
            // parse just as 08 would.
            return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date);
        } catch (ParseException e) {
            DLog.e(e);
            return null;
        }
    }

    /** Asks the server's time (digits only); the host is the config server's domain. */
    public void getTime(TimeCallBack callBack) {
        // The URL comes from Constant.getUrlTemplate with the time endpoint; the reply reaches
        // callBack through GetTimeCallback.
        HttpUtils.get(Constant.getUrlTemplate(Constant.currentDomain, "time"), new GetTimeCallback(this, callBack));
    }

    /** The string meta-data of the app's manifest, or null. */
    public String getAppMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA, metaData would stay null. Any failure, such as an unknown
            // package name, is logged and gives null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (Exception e) {
            DLog.e(e);
            return null;
        }
    }

    /**
     * Runs BiddingAdapter.loss on the handler's thread for a bid that did not beat the waterfall.
     */
    private static class BidLossTask implements Runnable {
        final AdManager manager;
        final BiddingAdapter adAdapter;
        final BidResponseAdBean responseAdBean;

        BidLossTask(AdManager manager, BiddingAdapter adAdapter, BidResponseAdBean responseAdBean) {
            super();
            this.manager = manager;
            this.adAdapter = adAdapter;
            this.responseAdBean = responseAdBean;
        }

        public void run() {
            this.adAdapter.loss(this.responseAdBean);
        }
    }

    /**
     * Runs BiddingAdapter.win on the handler's thread for a bid above every ready waterfall score.
     */
    private static class BidWinTask implements Runnable {
        final AdManager manager;
        final BiddingAdapter adAdapter;
        final BidResponseAdBean responseAdBean;

        BidWinTask(AdManager manager, BiddingAdapter adAdapter, BidResponseAdBean responseAdBean) {
            super();
            this.manager = manager;
            this.adAdapter = adAdapter;
            this.responseAdBean = responseAdBean;
        }

        public void run() {
            this.adAdapter.win(this.responseAdBean);
        }
    }

    /**
     * Uses the application context from AppStart, so it needs no activity. The text joins appName,
     * a fixed message and version.
     */
    private static final class ShowSdkVersionErrorTask implements Runnable {
        final String appName;
        final String version;

        ShowSdkVersionErrorTask(String appName, String version) {
            super();
            this.appName = appName;
            this.version = version;
        }

        public void run() {
            Toast.makeText(AppStart.mApp.getApplicationContext(), this.appName + " Ad SDK Version Error! You should use!" + this.version, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On a tap, opens the policy URL with ACTION_VIEW from the activity, so the system picks an
     * app to handle it.
     */
    private static class PolicyLinkSpan extends ClickableSpan {
        final AdManager manager;
        final String url;
        final Activity context;

        PolicyLinkSpan(AdManager manager, String url, Activity context) {
            super();
            this.manager = manager;
            this.url = url;
            this.context = context;
        }

        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.url));
            this.context.startActivity(intent);
        }

        /**
         * Overrides without calling super, so the default link colour and underline are not
         * applied and the text keeps its own colour.
         */
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    private static class ShowDateDialogListener implements View.OnClickListener {
        final AdManager manager;
        final Activity context;

        ShowDateDialogListener(AdManager manager, Activity context) {
            super();
            this.manager = manager;
            this.context = context;
        }

        /**
         * Each tap builds new pickers and new years and months lists, replacing those from an
         * earlier tap.
         */
        public void onClick(View v) {
            this.manager.showDateDialog(this.context);
        }
    }

    private static class ConfirmAgeListener implements View.OnClickListener {
        final AdManager manager;
        final Dialog dialog;

        ConfirmAgeListener(AdManager manager, Dialog dialog) {
            super();
            this.manager = manager;
            this.dialog = dialog;
        }

        public void onClick(View v) {
            // Placeholder text means no date was picked yet
            if("MM/YYYY ".equals(this.manager.dateText.getText())) {
                return;
            }

            // After the dialog closes, the gate is switched off, the flag is put in AppStart.cache
            // under age_policy, and the age goes to BaseAgent. Data init then starts with the
            // application rather than the activity.
            this.dialog.dismiss();
            Constant.isShowAgePolicy = false;
            AppStart.cache.putBoolean("age_policy", Constant.isShowAgePolicy);
            BaseAgent.setAge(this.manager.age);
            NGAdsAgent.initData(AppStart.mApp);
        }
    }

    private static class ClearDateListener implements View.OnClickListener {
        final AdManager manager;

        ClearDateListener(AdManager manager) {
            super();
            this.manager = manager;
        }

        /**
         * Only the text is reset; the age and the enabled confirm button keep their values.
         */
        public void onClick(View v) {
            this.manager.dateText.setText("MM/YYYY ");
        }
    }

    private static class YearChangeListener implements NumberPicker.OnValueChangeListener {
        final AdManager manager;

        YearChangeListener(AdManager manager) {
            super();
            this.manager = manager;
        }

        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        }
    }

    private static class MonthChangeListener implements NumberPicker.OnValueChangeListener {
        final AdManager manager;

        MonthChangeListener(AdManager manager) {
            super();
            this.manager = manager;
        }

        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        }
    }

    private static class PickDateListener implements android.view.View.OnClickListener
    {
        final AdManager adManager;
        final NumberPicker yearPicker;
        final NumberPicker monthPicker;
        final Activity activity;
        final Button confirm;
        final Dialog dialog;

        PickDateListener(final AdManager adManager, final NumberPicker yearPicker, final NumberPicker monthPicker, final Activity activity, final Button confirm, final Dialog dialog) {
            this.adManager = adManager;
            this.yearPicker = yearPicker;
            this.monthPicker = monthPicker;
            this.activity = activity;
            this.confirm = confirm;
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            // Both values are 1-based picker positions; subtracting one below turns them into list
            // indices.
            final int y = this.yearPicker.getValue();
            final int m = this.monthPicker.getValue();
            final String sYear = this.adManager.years.get(y - 1);
            final String sMonth = this.adManager.months.get(m - 1);
            // Picker positions 96 (year) and 6 (month) count as an empty selection
            if (y != 96 && m != 6) {
                this.confirm.setEnabled(true);
                // Only the placeholders hold the dash text, so here sYear and sMonth are digit
                // strings and parseInt succeeds.
                final int year = Integer.parseInt(sYear);
                final int month = Integer.parseInt(sMonth);
                if (this.adManager.birthdayText != null) {
                    this.adManager.birthdayText.setText(AdManager.getTimeOfYMD(year, month) + " ");
                    // The day is fixed at 13, so the age treats the birthday as the 13th of the
                    // picked month. Month 8 builds the text year-8-13.
                    this.adManager.age = AdManager.getAgeFromBirthTime(AdManager.converToDate(year + "-" + month + "-13"));
                }
                this.dialog.dismiss();
            }
            else {
                // The picker dialog stays open on an empty pick, so the user can choose again.
                Toast.makeText(this.activity, " Year or month cannot be empty \uff01", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
