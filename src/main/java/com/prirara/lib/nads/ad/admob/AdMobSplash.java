/*
 * Wraps an AdMob app-open ad as the splash adapter. loadAd requests an ad unless one is already
 * held, and the load callback stores it. On the first successful load only, the callback also
 * shows the ad at once if it arrived within 30 seconds of AdManager's launch time. contentCallback
 * receives the shown, dismissed and failed-to-show events and clears the shared ready/loading
 * flags; on dismissal or failure it also releases the ad so the next loadAd fetches another. An
 * exit listener set through setAdListener runs after dismissal.
 */
package com.prirara.lib.nads.ad.admob;

import android.content.res.Configuration;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.prirara.lib.adboost.listener.ExitListener;
import com.prirara.lib.nads.AdManager;
import com.prirara.lib.nads.ad.SplashAdAdpter;

/**
 * Adapter for the AdMob app-open format used as a splash; appOpenAd stays non-null from load until
 * dismissal or a failed show, and that is what isAdAvailable reports.
 */
public class AdMobSplash extends SplashAdAdpter {
    AppOpenAd appOpenAd = null;
    /**
     * Cleared on the first successful load whether or not that ad is shown, so later loads never
     * show automatically.
     */
    boolean firstShow = true;
    ExitListener exitListener;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAppOpenAdLoaded(AppOpenAd ad) {
            ready = true;
            loading = false;
            appOpenAd = ad;
            adsListener.onAdLoadSucceeded(adData);
            // 第一次启动展示开屏广告
            if (firstShow) {
                firstShow = false;
                // 获取广告时间跟启动判断大于30s，不展示开屏广告
                long currentSeconds = System.currentTimeMillis() / 1000L;
                // Elapsed seconds since launch are compared with 30. With launchTime 1000 and now
                // 1025 the gap is 25, so the ad shows; at 1031 the gap is 31, so the ad is only
                // kept for a later show call.
                if ((currentSeconds - AdManager.getInstance().launchTime) <= 30) {
                    appOpenAd.show(BaseAgent.currentActivity, contentCallback);
                    // Cleared because this ad is now in use, so isReady reports false while
                    // isAdAvailable stays true until dismissal.
                    ready = false;
                } else {
                    if (DLog.isDebug()) {
                        DLog.d("AdMobSplash first show get Ad Time > 30s,not show!");
                    }
                }
            }
        }

        @Override
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, loadAdError.getMessage(), null);
        }
    };

    FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // The listener is told first, then the ad is released so isAdAvailable turns false and
            // the next loadAd requests a new one; the exit listener runs last.
            adsListener.onAdClosed(adData);
            ready = false;
            loading = false;
            appOpenAd = null;
            if (exitListener != null) {
                exitListener.onExit();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            ready = false;
            loading = false;
            // The ad that failed is dropped too, so the next loadAd requests a fresh one.
            appOpenAd = null;
            adsListener.onAdError(adData, adError.getMessage(), null);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            ready = false;
            loading = false;
            adsListener.onAdShow(adData);
        }
    };

    /**
     * 加载 AdMob Splash 方法
     */
    @Override
    public void loadAd() {
        // An ad is still held (loaded, neither dismissed nor failed to show), so no new request is
        // made even if ready is false.
        if (isAdAvailable()) {  // 如果获取到了广告，就直接返回
            return;
        }
        if (!AdMobSDK.isAdmobSDKInit) {
            AdMobSDK.initAd(BaseAgent.currentActivity);
        }
        adsListener.onAdStartLoad(adData);
        try {
            // Builds a fresh request with no extras here, while AdMobVideo and AdNativeBanner use
            // AdRequestHelper's cached request.
            AdRequest request = buildAdRequest();
            // Orientation picks the app-open format. When it is neither landscape nor portrait, no
            // load is issued, so no load callback follows onAdStartLoad.
            int orientation = BaseAgent.currentActivity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {   // 方向 横向
                AppOpenAd.load(AppStart.mApp, adData.adId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖向
                AppOpenAd.load(AppStart.mApp, adData.adId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("AdMobSplash loadAd is Exception: " + e.getMessage());
            // Reached only when building or starting the request throws; asynchronous failures
            // arrive in onAppOpenAdFailedToLoad instead.
            loading = false;
            adsListener.onAdError(adData, "AdMobSplash loadAd is Exception", e);
        }
    }

    @Override
    public void setAdListener(ExitListener listener) {
        try {
            if (listener != null) {
                this.exitListener = listener;
            } else {
                DLog.d("AdMobSplash It is not an exit status, mExitListener not set!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("AdMobSplash setAdListener is Exception: " + e.getMessage());
        }

    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        // If no ad is held, appOpenAd.show throws inside the try and the exception is only logged;
        // no listener callback follows.
        super.show(page);
        try {
            appOpenAd.show(BaseAgent.currentActivity, contentCallback);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("AdMobSplash show is Exception: " + e.getMessage());
        }
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /***
     * 判断是否获取到了广告
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }


    @Override
    public String getName() {
        return "admob";
    }

}
