/*
 * Serves an admob medium rectangle AdView in a native slot. loadAd builds and requests the view,
 * and bindView places it in the adLayout held by the base adapter. The listener sets ready and
 * loading from load results, counts leaving the app as a click, and clears ready when the ad
 * opens. Pause and resume are forwarded to the view, and their failures become error events.
 */
package com.prirara.lib.nads.ad.admob;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.prirara.lib.nads.ad.NativeAdAdapter;

public class AdMobNative extends NativeAdAdapter {
    private AdView adView;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);

            if (!AdMobSDK.isAdmobSDKInit) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            adView = new AdView(AppStart.mApp);
            // A fixed medium rectangle size of 300 by 250 dp, not an adaptive size.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(createAdListener());
        } catch (Exception e) {
            DLog.e("initAd error", e);
        }

        try {
            // Runs even if setup threw, using the previous view if one exists. A failure here is
            // only logged, and loading stays as it was.
            adView.setAdUnitId(adData.adId);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            adView.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdOpened() {
                // Opening the ad's content clears ready and reports nothing to adsListener.
                ready = false;
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app, not opening the ad, is what counts as a click here.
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
    public void bindView(String page) {
        // Binds only when the host layout and a view from loadAd both exist. Otherwise no show
        // event is sent and ready is kept.
        if (adLayout != null && adView != null) {
            adLayout.removeAllViews();
            adLayout.addView(adView);
            // Stops focus from moving into the ad view's children.
            adLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            adsListener.onAdShow(adData);
            ready = false;

            // The centering rule takes effect when adLayout is a RelativeLayout.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(params);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            // A pause failure is reported with the short text "pause" instead of being thrown.
            adsListener.onAdError(adData, "pause", e);
        }
    }

    @Override
    public void onResume() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "resume", e);
        }
    }

    @Override
    public String getName() {
        return "admob";
    }
}
