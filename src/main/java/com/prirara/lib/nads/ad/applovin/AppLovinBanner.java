/*
 * Wraps an AppLovin banner view as a BannerAdAdapter. loadAd builds a fresh AppLovinAdView,
 * attaches the four listener fields and requests an ad, and getBannerView hands that view to the
 * caller for placement. The SDK callbacks drive the inherited ready and loading flags and forward
 * load success, errors and clicks to adsListener with adData, while the other display and view
 * events are only logged when debugging. isReady reports that flag, so it turns true after
 * adReceived and back to false on load failure, hide or display failure.
 */
package com.prirara.lib.nads.ad.applovin;

import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.BannerAdAdapter;

public class AppLovinBanner extends BannerAdAdapter {

    private AppLovinAdView adView;
    AppLovinAd ad;

    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived( AppLovinAd ad ) {
            // Qualified with AppLovinBanner.this because the callback parameter of the same name
            // shadows the field.
            AppLovinBanner.this.ad = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
        @Override
        public void failedToReceiveAd(int errorCode) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, String.valueOf(errorCode), null);
        }
    };

    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed( AppLovinAd ad )
        {
            if(DLog.isDebug()) DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adDisplayed!");
        }

        @Override
        public void adHidden( AppLovinAd ad )
        {
            // Hiding the banner clears ready, so isReady returns false until the next loadAd
            // succeeds.
            ready = false;
            loading = false;
            if(DLog.isDebug()) DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adHidden!");
        }
    };

    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            adsListener.onAdClicked(adData);
        }
    };

    private AppLovinAdViewEventListener viewEventListener = new AppLovinAdViewEventListener() {
        @Override
        public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
            if(DLog.isDebug()) DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adOpenedFullscreen!");
        }
        @Override
        public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
            if(DLog.isDebug()) DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adClosedFullscreen!");
        }

        @Override
        public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
            if(DLog.isDebug()) DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adLeftApplication!");
        }

        @Override
        public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView,AppLovinAdViewDisplayErrorCode code) {
            // A display failure goes through the same onAdError path as a load failure, with the
            // SDK error code in its string form.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code.toString(), null);
            if(DLog.isDebug()) DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adFailedToDisplay!");
        }
    };

    @Override
    public void loadAd() {
        try {
            // Initializes the SDK on first use; if initAd finds no SDK key it leaves the flag
            // false and the view is still created.
            if (!ApplovinSDK.ApplovinSDKInitialized) ApplovinSDK.initAd();
            // Each load replaces the view and destroys the previous one, so callers must fetch
            // getBannerView again after every loadAd.
            if (adView != null) adView.destroy();
            adView = new AppLovinAdView( AppLovinAdSize.BANNER, AppStart.mApp );
            // Listeners are attached before loadNextAd so the callbacks of this request reach
            // them.
            adView.setAdLoadListener(loadListener);
            adView.setAdDisplayListener(displayListener);
            adView.setAdClickListener(clickListener);
            adView.setAdViewEventListener(viewEventListener);
            adsListener.onAdStartLoad(adData);
            adView.loadNextAd();
        }catch (Exception e) {
            e.printStackTrace();
            DLog.e("AppLovinBannerException loadAd is error: " + e.getMessage());
        }
    }



    @Override
    public View getBannerView() {
        return adView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
