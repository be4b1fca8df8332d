/*
 * Wraps an Audience Network interstitial as an InterstitialAdAdapter. loadAd applies the SDK
 * settings and initialization, creates the listener once, notifies init and start, then loads a
 * new InterstitialAd with all cache flags. Readiness combines the SDK's own state (loaded, not
 * invalidated) with the ready flag, which onAdLoaded sets and show or an error clears. show stamps
 * the page on adData before displaying, and onDestroy releases the ad and nulls the field.
 */
package com.prirara.lib.nads.ad.facebook;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;

public class FacebookInterstitial extends InterstitialAdAdapter {
    InterstitialAd interstitialAd;

    private InterstitialAdListener interstitialListener;

    public FacebookInterstitial() {
    }

    @Override
    public void loadAd() {
        try {
            if (!TextUtils.isEmpty(Constant.fbTestId)) {
                AdSettings.addTestDevice(Constant.fbTestId);
            }
            if (Constant.childDirected) {
                AdSettings.setMixedAudience(true);
            }
            if (!AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                AudienceNetworkAds.initialize(AppStart.mApp);
            }

            // The listener is built once and reused for every instance later loads create; its
            // callbacks read the current field, not the ad that fired.
            if (interstitialListener == null)
                interstitialListener = createInterstitialListener();
            adsListener.onAdInit(adData);
            adsListener.onAdStartLoad(adData);
            // Each load builds a new instance that replaces the field, the old one destroyed.
            if (interstitialAd != null) interstitialAd.destroy();
            interstitialAd = new InterstitialAd(AppStart.mApp, adData.adId);
            // CacheFlag.ALL asks the SDK to cache all of the ad's assets during the load.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).
                    withCacheFlags(CacheFlag.ALL).build());
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        // Checks run in order: null, not loaded, invalidated; only when all pass does the ready
        // flag decide, so true needs an onAdLoaded since the last show or error.
        if (interstitialAd == null) {
            DLog.d("facebook interstitial is null！ ready-> false!");
            return false;
        } else if (!interstitialAd.isAdLoaded()) {
            DLog.d("facebook interstitial isAdLoaded is false ready-> false!!");
            return false;
        } else if (interstitialAd.isAdInvalidated()) {
            DLog.d("facebook interstitial isAdInvalidated() is false ready-> false!!!");
            return false;
        }
        return ready;
    }

    @Override
    public void show(String pageName) {
        try {
            // Clearing ready first keeps isReady false during display, even if show throws.
            ready = false;
            if (interstitialAd != null) {
                // The page is recorded on adData so callbacks that carry adData report where it
                // was shown.
                adData.page = pageName;
                interstitialAd.show(interstitialAd.buildShowAdConfig().build());
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    private InterstitialAdListener createInterstitialListener() {
        return new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, adError.getErrorCode() + " " + adError.getErrorMessage(), null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loading = false;
                // Success is reported only if the current instance says it is loaded; otherwise
                // ready stays false and no callback is sent.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    ready = true;
                    adsListener.onAdLoadSucceeded(adData);
                } else {
                    ready = false;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                adsListener.onAdShow(adData);
            }
        };
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Nulling the field makes isReady return false and show do nothing until the next
            // load.
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
