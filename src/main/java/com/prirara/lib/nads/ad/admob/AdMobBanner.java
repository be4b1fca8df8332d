/*
 * Loads an anchored adaptive banner for the admob network through the Google Mobile Ads AdView and
 * reports every stage to adsListener. Each loadAd destroys the previous AdView and builds a new
 * one for adData.adId. It sizes the view from the current activity on the first load only, then
 * sends the request from AdRequestHelper. Results come back through the listener from
 * createAdListener, which sets ready and loading. Callers poll isReady, take the view with
 * getBannerView and forward activity pause and resume.
 */
package com.prirara.lib.nads.ad.admob;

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

public class AdMobBanner extends BannerAdAdapter {
    /**
     * 获取单例
     */
    public static AdMobBanner getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AdMobBanner();
        }
        return sharedInstance;
    }

    private static AdMobBanner sharedInstance;
    private AdView adView;
    /**
     * The default width in dp, kept when the orientation is neither landscape nor portrait.
     */
    private int widthDp = 320;
    /**
     * Filled by the first load and reused by every later load, even after a rotation.
     */
    private AdSize adSize = null;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);

            if (!AdMobSDK.isAdmobSDKInit) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            // The old view is destroyed before it is replaced, including one already handed out
            // through getBannerView.
            if (adView != null) adView.destroy();
            adView = new AdView(AppStart.mApp);
            adView.setAdListener(createAdListener());
            adView.setAdUnitId(adData.adId);

            if (adSize == null) adSize = getAdSize();

            if (DLog.isDebug()) DLog.d("AdMobBanner getAdBannerSize height: " + adSize.getHeight());
            adView.setAdSize(adSize);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            adView.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            // No callback follows a request that never started, so loading is cleared before the
            // error is reported.
            loading = false;
            adsListener.onAdError(adData, "loadAd error!", e);
        }
    }

    public AdSize getAdSize() {
        Display d = BaseAgent.currentActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        int orientation = BaseAgent.currentActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthDp = (int) (dm.heightPixels / dm.density);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait takes widthPixels, so 720 px at density 2.0 gives 360 dp. Landscape takes
            // heightPixels, the short side.
            widthDp = (int) (dm.widthPixels / dm.density);
        }
        if (DLog.isDebug()) DLog.d("AdMobBanner getAdBannerSize Width: " + widthDp);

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
                // A banner opening its content is reported as a click, and onAdClosed above does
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
        // Taking the view uses up the ad, so isReady is false until the next load succeeds.
        ready = false;
        return adView;
    }

    @Override
    public String getName() {
        return "admob";
    }
}
