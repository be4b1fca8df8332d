/*
 * Loads a banner through the ad SDK and exposes its view to the shared banner adapter. loadAd
 * initialises the SDK on first use, builds a request slot from the configured ad id and passes it
 * to loadListener. That listener stores the returned ad, sets the inherited ready and loading
 * flags, reports to adsListener and attaches interactionListener, whose show callback clears ready
 * again.
 */
package com.prirara.lib.nads.ad.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.BannerAdAdapter;

public class TouTiaoBanner extends BannerAdAdapter {
    TTBannerAd bannerAd;
    private TTAdNative adNative;

    @Override
    public void loadAd() {
        // The SDK is initialised lazily, on the first load made by any of the adapters.
        if (!TouTiaoSDK.isInitTT) {
            TouTiaoSDK.initAd();
        }

        try {
            adNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);
            // For an ad id like "x_123" the code id is "123"; an id without an underscore gives
            // null, which goes into the slot builder as is.
            String codeId = TouTiaoSDK.parseCodeId(adData.adId);
            AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920).build();
            adsListener.onAdStartLoad(adData);
            adNative.loadBannerAd(adSlot, loadListener);
        } catch (Exception e) {
            e.printStackTrace();
            // Only loading is cleared here, and the exception goes to adsListener; ready keeps its
            // earlier value.
            loading = false;
            adsListener.onAdError(adData, "TouTiaoBanner loadAd is Exception", e);
            DLog.e(e);
        }
    }

    private TTAdNative.BannerAdListener loadListener = new TTAdNative.BannerAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + message, null);
        }

        @Override
        public void onBannerAdLoad(TTBannerAd ttBannerAd) {
            if (ttBannerAd == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TouTiaoBanner TTBannerAd is null", null);
                return;
            }
            bannerAd = ttBannerAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            bannerAd.setBannerInteractionListener(interactionListener);
        }
    };

    TTBannerAd.AdInteractionListener interactionListener = new TTBannerAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdShow(View view, int type) {
            // A shown banner counts as used: ready turns false, so isReady reports false until the
            // next successful load.
            ready = false;
            loading = false;
            if (DLog.isDebug()) {
                DLog.d("TouTiaoBanner_onAdShow");
            }
        }
    };

    @Override
    public View getBannerView() {
        return bannerAd.getBannerView();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
