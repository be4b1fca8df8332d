/*
 * Drives AdManager through init, load and show for each ad type, using ad configs cached by
 * AdsTestBase and the listener events collected in heard. Most steps are posted to the main
 * looper, so tests idle it to run them. A close or hide schedules a reload that runs only when the
 * looper is idled a second further. Further tests cover the age gate, the server time call, the ad
 * sort order and the rules that hold a show back.
 */
package com.prirara.lib.nads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.heliumsdk.HeliumSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.prirara.lib.R;
import com.prirara.lib.adboost.listener.ExitListener;
import com.prirara.lib.nads.ad.NativeAdAdapter;
import com.prirara.lib.nads.ad.admob.AdMobSDK;
import com.prirara.lib.nads.ad.helium.HeliumSDK;
import com.prirara.lib.nads.listener.TimeCallBack;
import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.nads.model.AdsSort;
import com.prirara.lib.nads.service.AdConfigService;
import com.prirara.lib.nads.service.AdCtrlManager;
import com.prirara.lib.nads.view.AdView;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Condition;
import com.prirara.lib.plugin.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends AdsTestBase {

    private AdManager ads() {
        return AdManager.getInstance();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the reload that follows a close or hide. */
    private static void idleReload() {
        // Idling for one second also runs tasks delayed by up to that long, not only those already
        // due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void initPreloadsEachConfiguredTypeButWhatIsCappedOrClosed() throws Exception {
        // i2 has a zero impression cap and close_load adtype=video keeps v1 from loading, so one
        // interstitial load starts and no video load starts.
        cacheAds(ad("admob", "banner", "b1", ""), ad("admob", "interstitial", "i1", ""),
                ad("admob", "interstitial", "i2", ",\"max_impressions\":0"),
                ad("admob", "video", "v1", ",\"close_load\":\"adtype=video\""), ad("admob", "native", "n1", ""));
        initAndLoad("banner", "interstitial", "native");
        assertTrue(heard.contains("onAdInit:interstitial"));
        assertEquals(1, count("onAdStartLoad:interstitial"));
        assertFalse(heard.contains("onAdStartLoad:video"));
    }

    @Test
    public void showingWhatIsNotLoadedShowsNothing() throws Exception {
        // With no ads cached, every show and hide does nothing: no listener event is heard, not
        // even after the reload delay.
        cacheAds();
        ads().init(activity);
        idle();
        ads().showInterstitial("level");
        ads().showVideo("reward", true);
        ads().showSplash("exit", null);
        ads().showOffer("wall");
        ads().showBanner(activity, Gravity.BOTTOM);
        ads().showNative(activity, 0, 0, 300, 250, "home");
        ads().hideNative();
        ads().hideBanner();
        idleReload();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void bannerShowsAtItsPositionScaledAndIsReloadedWhenHidden() throws Exception {
        // Both banner configs load, and the one shown is nb1, whose view holds a native ad titled
        // Ad nb1.
        cacheAds(ad("adnative", "banner", "nb1", ""), ad("admob", "banner", "b1", ",\"weight\":\"5:1\""));
        initAndLoad("banner");
        waitFor(() -> count("onAdLoadSucceeded:banner") == 2);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ads().showBanner(activity, Gravity.BOTTOM);
        idle();
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The native banner view sits inside the banner's first child.
        UnifiedNativeAdView nativeBanner = (UnifiedNativeAdView) ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0);
        assertEquals("Ad nb1", ((TextView) nativeBanner.findViewById(R.id.magic_adTitleTextView)).getText().toString());

        ads().hideBanner();
        idle();
        // Hiding detaches the banner from the content view, and the reload that follows gives the
        // third load success.
        assertNull(banner.getParent());
        idleReload();
        waitFor(() -> count("onAdLoadSucceeded:banner") == 3);
        ads().showBanner(activity, Gravity.TOP, 0.5f);
        idle();
        View scaled = content.getChildAt(content.getChildCount() - 1);
        // The scale argument 0.5 is applied to the view's X scale, and the gravity is TOP this
        // time.
        assertEquals(0.5f, scaled.getScaleX(), 0);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) scaled.getLayoutParams()).gravity);
    }

    @Test
    public void interstitialHidesBannerAndNativeUntilItCloses() throws Exception {
        cacheAds(ad("admob", "interstitial", "i1", ""), ad("admob", "banner", "b1", ""), ad("admob", "native", "n1", ""));
        initAndLoad("interstitial", "banner", "native");
        ads().showBanner(activity, Gravity.BOTTOM);
        ads().showNative(activity, 0, 0, 300, 250, "home");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        View nativeView = ((NativeAdAdapter) ads().getAdAdapters("native").get(0)).getNativeView();
        assertEquals(View.VISIBLE, nativeView.getVisibility());

        ads().showInterstitial("level");
        // Running a single task shows the interstitial but not its close, so the hidden banner and
        // native can be checked in between.
        shadowOf(getMainLooper()).runOneTask();
        assertTrue(heard.contains("onAdShow:interstitial"));
        // onShowMap is keyed by the hash code of the type name and holds an entry only while the
        // interstitial is on screen.
        assertNotNull(ads().onShowMap.get("interstitial".hashCode()));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, nativeView.getVisibility());

        idle();
        assertTrue(heard.contains("onAdClosed:interstitial"));
        assertNull(ads().onShowMap.get("interstitial".hashCode()));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        idleReload();
        waitFor(() -> count("onAdLoadSucceeded:interstitial") == 2);
    }

    @Test
    public void rewardedVideoRewardsBeforeItCloses() throws Exception {
        cacheAds(ad("admob", "video", "v1", ""));
        initAndLoad("video");
        int shown = heard.size();
        ads().showVideo("reward", true);
        idle();
        // Rewarded is heard after show and before close, right after whatever was heard while
        // loading.
        assertEquals(Arrays.asList("onAdShow:video", "onRewarded:video", "onAdClosed:video"), heard.subList(shown, shown + 3));
    }

    @Test
    public void nativeShowsInARectangleAndInAContainer() throws Exception {
        cacheAds(ad("admob", "native", "n1", ""));
        initAndLoad("native");
        ads().showNative(activity, 10, 20, 300, 250, "home");
        idle();
        View nativeView = ((NativeAdAdapter) ads().getAdAdapters("native").get(0)).getNativeView();
        // The rectangle's x and y become the left and top margins of the native view.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nativeView.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertTrue(((ViewGroup) nativeView).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(heard.contains("onAdShow:native"));

        ads().hideNative();
        idle();
        assertNull(nativeView.getParent());
        assertTrue(heard.contains("onAdClosed:native"));
        idleReload();
        waitFor(() -> count("onAdLoadSucceeded:native") == 2);

        // The container overload reuses the same native view, placed inside the container's first
        // child.
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, 600, 500);
        ads().showNative(container, 1, "menu");
        idle();
        assertEquals(nativeView, ((ViewGroup) container.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void splashShowsOnLaunchAndTellsTheExitListenerWhenDismissed() throws Exception {
        cacheAds(ad("admob", "splash", "s1", ""));
        // A cached splash is shown by init alone and closes without any further call.
        ads().init(activity);
        waitFor(() -> heard.contains("onAdClosed:splash"));
        assertTrue(heard.contains("onAdShow:splash"));

        idleReload();
        waitFor(() -> count("onAdLoadSucceeded:splash") == 2);
        // shown with no activity it fails; the next cache loads a new one
        BaseAgent.currentActivity = null;
        ads().showSplash("exit", null);
        idle();
        assertTrue(heard.contains("onAdError:splash"));
        BaseAgent.currentActivity = activity;
        ads().cache("splash", "again");
        waitFor(() -> count("onAdLoadSucceeded:splash") == 3);
        // The flag is held in an array because the anonymous listener can capture only effectively
        // final locals.
        boolean[] exited = {false};
        ads().showSplash("exit", new ExitListener() {
            public void onAdLoaded() { }
            public void onExit() { exited[0] = true; }
            public void onNo() { }
            public void onAdClicked() { }
            public void onAdError(String error) { }
        });
        waitFor(() -> exited[0]);
        // Two shows in all, one at launch and one with the listener; the failed show is not
        // counted.
        assertEquals(2, count("onAdShow:splash"));
    }

    @Test
    public void theAgeGateSetsTheAgeThenStartsTheAds() throws Exception {
        // With the age policy on and no age set, init opens the age dialog and holds AdMob back.
        Constant.isShowAgePolicy = true;
        Constant.agreeChildren = -1;
        HeliumSDK.isHeliumInitialized = false;
        cacheAds(ad("admob", "interstitial", "i1", ""));
        ads().init(activity);
        idle();
        assertFalse(AdMobSDK.isAdmobSDKInit);
        // Helium starts before the age is known: unknown counts as a child
        assertTrue(HeliumSdk.subjectToCoppa);
        Dialog age = ShadowDialog.getLatestDialog();
        Button confirm = age.findViewById(R.id.magic_confim);
        // Confirm stays disabled until a birthday is picked, so clicking it leaves the dialog
        // open.
        assertFalse(confirm.isEnabled());
        confirm.performClick();
        assertTrue(age.isShowing());

        ((TextView) age.findViewById(R.id.magic_birthday)).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.magic_yes).performClick();
        // Confirming the picker with no year or month shows this toast and keeps the picker open.
        assertEquals(" Year or month cannot be empty \uff01", ShadowToast.getTextOfLatestToast());
        NumberPicker year = picker.findViewById(R.id.magic_numberPickerView);
        NumberPicker month = picker.findViewById(R.id.magic_numberPickerView2);
        // Each picker value is set to the index of the wanted displayed entry plus one.
        year.setValue(Arrays.asList(year.getDisplayedValues()).indexOf("2000") + 1);
        month.setValue(Arrays.asList(month.getDisplayedValues()).indexOf("5") + 1);
        picker.findViewById(R.id.magic_yes).performClick();
        assertFalse(picker.isShowing());
        assertEquals("05/2000 ", ((TextView) age.findViewById(R.id.magic_birthday)).getText().toString());

        confirm.performClick();
        assertFalse(age.isShowing());
        // The stored age is the whole years from the picked month to today, and the age_policy
        // flag is cleared.
        assertEquals(Period.between(LocalDate.of(2000, 5, 13), LocalDate.now()).getYears(), Constant.agreeChildren);
        assertFalse(AppStart.cache.getBoolean("age_policy", true));
        waitFor(() -> heard.contains("onAdLoadSucceeded:interstitial"));
        // AdMob started once the age was known: its requests are not child-directed
        assertEquals(0, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
    }

    @Test
    public void initAgainKeepsOneAdapterPerAdAndItsCap() throws Exception {
        // A cap of one impression. After init runs again there is still one adapter, so three show
        // attempts give one show and no load after it.
        cacheAds(ad("admob", "interstitial", "i1", ",\"max_impressions\":1"));
        initAndLoad("interstitial");
        // the launcher activity created anew
        ads().init(activity);
        idle();
        assertEquals(1, ads().getAdAdapters("interstitial").size());
        for (int i = 0; i < 3; i++) {
            ads().showInterstitial("level");
            idle();
            idleReload();
        }
        assertEquals(1, count("onAdShow:interstitial"));
        assertEquals(1, count("onAdStartLoad:interstitial"));
    }

    @Test
    public void serverTimeAnswersItsDigitsOrAFailure() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        TimeCallBack callBack = new TimeCallBack() {
            public void onSuccess(String time) { answer.set(time); }
            public void onFail(int code, String msg) { answer.set(code + " " + msg); }
        };
        ads().getTime(callBack);
        waitFor(() -> answer.get() != null);
        // With no served time, the call fails with code 402.
        assertTrue(answer.get().startsWith("402 "));

        answer.set(null);
        serve("config.example/time", "2026-12-12 10:00:00");
        ads().getTime(callBack);
        waitFor(() -> answer.get() != null);
        // The served time comes back with its separators stripped, leaving only the digits.
        assertEquals("20261212100000", answer.get());

        answer.set(null);
        serve("config.example/time", "");
        ads().getTime(callBack);
        waitFor(() -> answer.get() != null);
        // An empty body fails with code 401.
        assertEquals("401 getTime cfg data is empty!!!", answer.get());
    }

    @Test
    public void adsOfEqualRankCompareEqual() {
        AdsData a = new AdsData("admob", "interstitial");
        AdsData b = new AdsData("a4g", "interstitial");
        // Equal priority and score compare as 0 in either order, even though the networks differ.
        a.current_priority = b.current_priority = 10;
        a.score = b.score = 5;
        AdsSort sort = new AdsSort();
        assertEquals(0, sort.compare(a, a));
        assertEquals(0, sort.compare(a, b));
        assertEquals(0, sort.compare(b, a));
    }

    @Test
    public void showRulesHoldBackByFrequencyCtrlIntervalAndCap() throws Exception {
        // The config sets a frequency of 2 and a 60 second interval for interstitials. It also
        // caps i1 at one impression.
        AppStart.cache.put("last_app_cfg", "{\"adtype_ctrl\":{\"frequency\":{\"interstitial\":2},\"interval\":{\"interstitial\":60},"
                + "\"ad_weight\":[" + ad("admob", "interstitial", "i1", ",\"max_impressions\":1") + ","
                + ad("admob", "interstitial", "i2", ",\"weight\":\"5:1\"") + "]}}");
        Condition menuOff = new Condition();
        menuOff.expression = "key=ad_ctrl&page=menu";
        // The control condition for page menu makes getAdAdapter answer null for the menu
        // placement, each time it is asked.
        Constant.ctrlDatas.add(menuOff);
        initAndLoad("interstitial");
        waitFor(() -> count("onAdLoadSucceeded:interstitial") == 2);
        AdCtrlManager ctrl = AdCtrlManager.getInstance();
        assertNull(ctrl.getAdAdapter("interstitial", "menu"));
        assertNull(ctrl.getAdAdapter("interstitial", "menu"));

        ads().showInterstitial("level");
        idle();
        // With frequency 2 the first request is held back and the second is shown.
        assertFalse(heard.contains("onAdShow:interstitial"));
        ads().showInterstitial("level");
        idle();
        assertTrue(heard.contains("onAdClosed:interstitial"));
        AdsData first = AdConfigService.getInstance().ads.get(0);
        assertEquals(1, first.current_impressions.had_impressions);
        idleReload();
        // No new load starts: i1 is now capped and is not reloaded, so the count stays at the two
        // initial loads.
        assertEquals(2, count("onAdStartLoad:interstitial"));

        // Within the 60 second interval after the show, no adapter is given for level.
        assertNull(ctrl.getAdAdapter("interstitial", "level"));
        assertNull(ctrl.getAdAdapter("interstitial", "level"));
        // Moving the last show back by 61000 ms, more than the 60 seconds, ends the interval. As
        // i1 is capped, i2 is picked.
        AdConfigService.getInstance().adLastShowTimeMap.put("interstitial", System.currentTimeMillis() - 61000);
        assertEquals("i2", ctrl.getAdAdapter("interstitial", "level").adData.adId);
    }
}
