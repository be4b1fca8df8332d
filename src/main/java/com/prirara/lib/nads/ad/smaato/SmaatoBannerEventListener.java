/*
 * Turns Smaato banner events into state changes on its owning SmaatoBanner and into calls to the
 * owner's adsListener. A load success sets ready. A load failure or TTL expiry clears ready and
 * loading and reports an error with the owner's adData. Impressions are only logged, and only in
 * debug builds.
 */
package com.prirara.lib.nads.ad.smaato;

import com.prirara.lib.utils.DLog;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

class SmaatoBannerEventListener implements BannerView.EventListener {
    private final SmaatoBanner owner;

    SmaatoBannerEventListener(SmaatoBanner smaatoBanner) {
        owner = smaatoBanner;
    }

    @Override
    public void onAdLoaded(BannerView bannerView) {
        owner.ready = true;
        owner.loading = false;
        owner.adsListener.onAdLoadSucceeded(owner.adData);
    }

    @Override
    public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
        owner.ready = false;
        owner.loading = false;
        owner.adsListener.onAdError(owner.adData, bannerError.toString(), null);
    }

    @Override
    public void onAdImpression(BannerView bannerView) {
        if (DLog.isDebug()) {
            DLog.d("SmaatoBanner is  onAdImpression!");
        }
    }

    @Override
    public void onAdClicked(BannerView bannerView) {
        owner.adsListener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdTTLExpired(BannerView bannerView) {
        // Expiry is reported as an error, so adsListener hears it the same way as a failed load.
        owner.ready = false;
        owner.loading = false;
        owner.adsListener.onAdError(owner.adData, "SmaatoBanner is  onAdTTLExpired", null);
    }
}
