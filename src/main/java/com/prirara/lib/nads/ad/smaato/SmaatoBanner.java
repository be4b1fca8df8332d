/*
 * Loads Smaato banners through the Smaato SDK once SmaatoSDK reports that it is initialised. A
 * load first parses the ad space from adData.adId. It then builds a fresh BannerView on the
 * current activity, with a size chosen from the banner style, and hands results to a
 * SmaatoBannerEventListener that sets ready and loading on this object. getBannerView returns the
 * latest view and clears both flags.
 */
package com.prirara.lib.nads.ad.smaato;

import android.view.View;

import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.ad.BannerAdAdapter;
import com.prirara.lib.nads.service.AdConfigService;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerView;

public class SmaatoBanner extends BannerAdAdapter {

    private BannerView bannerView;
    private BannerAdSize bannerSize;
    /**
     * One listener object is kept for the adapter's whole life and reused by each new BannerView.
     */
    private BannerView.EventListener eventListener = new SmaatoBannerEventListener(this);
    private String adSpaceId;

    @Override
    public void loadAd() {
        try {
            // If the SDK is not yet initialised, init is started and this load is dropped without
            // an error to adsListener. The caller has to call loadAd again later.
            if (!SmaatoSDK.isInitSmatto) {
                SmaatoSDK.init();
                loading = false;
                DLog.d("SmaatoBanner  has not been initialized or is in the process of initialization, and no results are obtained. This loading advertisement return!");
                return;
            }
            loadBanner();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("SmaatoBanner loadAd is Exception: " + e.getMessage());
        }
    }

    private void loadBanner() {
        // For example, an adId of "smaato_12345" gives "12345".
        adSpaceId = SmaatoSDK.parseAdSpaceId(adData.adId);
        if (adSpaceId == null) {
            DLog.e("SmaatoBanner load adSpaceId is null,This loading ad return!");
            loading = false;
            adsListener.onAdError(adData, "SmaatoBanner load adSpaceId is null", null);
            return;
        }
        try {
            bannerView = new BannerView(BaseAgent.currentActivity);
            // Style 0 gives 320x50; any other value gives 728x90.
            if (AdConfigService.banner_style == 0) {
                bannerSize = BannerAdSize.XX_LARGE_320x50;
            } else {
                bannerSize = BannerAdSize.LEADERBOARD_728x90;
            }
            // Start is reported only after the view is built. An exception from the constructor
            // therefore takes the error path without a start event.
            adsListener.onAdStartLoad(adData);
            bannerView.setEventListener(eventListener);
            bannerView.loadAd(adSpaceId, bannerSize);

        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("SmaatoBanner load is Exception: " + e.getMessage());
            loading = false;
            adsListener.onAdError(adData, "SmaatoBanner load is Exception", e);
        }

    }

    @Override
    public View getBannerView() {
        // Both flags are cleared whether or not the view is null.
        ready = false;
        loading = false;
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "smaato";
    }
}
