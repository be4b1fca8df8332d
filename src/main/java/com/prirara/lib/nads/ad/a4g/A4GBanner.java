/*
 * Loads one anchored adaptive banner through the Google Mobile Ads AdView and reports each stage
 * to the adsListener inherited from the base adapter. loadAd makes sure the SDK is started, builds
 * a new AdView for adData.adId, sizes it from the current activity's screen on the first load, and
 * sends the request. The listener from createAdListener then sets ready and loading as results
 * arrive. Callers poll isReady, take the view with getBannerView, which uses up the loaded state,
 * and forward activity pause and resume.
 */
package com.prirara.lib.nads.ad.a4g;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.prirara.lib.nads.ad.BannerAdAdapter;
import com.prirara.lib.nads.ad.admob.AdMobSDK;
import com.prirara.lib.nads.ad.admob.AdRequestHelper;

public class A4GBanner extends BannerAdAdapter {
    /**
     * 获取单例
     */
    public static A4GBanner getInstance() {
        // Lazy and unsynchronized, so it is meant for a single thread.
        if (sharedInstance == null) {
            sharedInstance = new A4GBanner();
        }
        return sharedInstance;
    }

    private static A4GBanner sharedInstance;
    private AdView adView;
    /**
     * Starts at 320 and keeps its last value when the orientation is neither landscape nor
     * portrait.
     */
    private int widthDp = 320;
    /**
     * Computed on the first load only and reused afterwards, so later loads keep the size worked
     * out for the first orientation.
     */
    private AdSize adSize = null;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);

            if (!AdMobSDK.isAdmobSDKInit) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            // Each load replaces adView with a fresh instance on the application context, and
            // getBannerView returns whichever instance is current.
            adView = new AdView(AppStart.mApp);
            adView.setAdListener(createAdListener());
            adView.setAdUnitId(adData.adId);

            if (adSize == null) adSize = getAdSize();

            if (DLog.isDebug()) DLog.d("A4GBanner getAdBannerSize height: " + adSize.getHeight());
            adView.setAdSize(adSize);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            adView.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("A4GBanner loadAd is Exception", e);
            // No listener callback follows a request that never started, so loading is cleared
            // here.
            loading = false;
            adsListener.onAdError(adData, "A4GBanner loadAd is Exception", e);
        }
    }

    public AdSize getAdSize() {
        Display d = BaseAgent.currentActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        int orientation = BaseAgent.currentActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape takes heightPixels, the short side, and portrait takes widthPixels. The
            // division is in float, so 1080 px at density 2.75 truncates from 392.7 to 392 dp.
            widthDp = (int) (dm.heightPixels / dm.density);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthDp = (int) (dm.widthPixels / dm.density);
        }
        if (DLog.isDebug()) DLog.d("A4GBanner getAdBannerSize Width: " + widthDp);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        BaseAgent.currentActivity, widthDp);
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
                // Opening the banner's content is reported as a click. onAdClosed above does
                // nothing.
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, adError.getCode() + " " + adError.getMessage(), null);
            }
        };
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        if (adView != null) adView.resume();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public View getBannerView() {
        // Handing out the view uses up the loaded ad, so isReady stays false until the next
        // onAdLoaded.
        ready = false;
        return adView;
    }

    @Override
    public String getName() {
        return "a4g";
    }
}
