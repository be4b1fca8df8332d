/*
 * Maps Smaato interstitial events onto its owning SmaatoInterstital. A successful load stores the
 * ad on the owner and sets ready. Request failures, ad errors and TTL expiry clear ready and
 * loading and report an error to the owner's adsListener. Opening the ad clears ready so the same
 * ad is not counted as ready again, and close and click are only forwarded.
 */
package com.prirara.lib.nads.ad.smaato;

import com.prirara.lib.utils.DLog;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

class SmaatoInterstitalEventListener implements EventListener {
    private final SmaatoInterstital owner;

    SmaatoInterstitalEventListener(SmaatoInterstital smaatoInterstital) {
        owner = smaatoInterstital;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The ad must be stored here, because the owner's show reads this field and has no other
        // way to get the ad.
        owner.interstitialAd = interstitialAd;
        owner.ready = true;
        owner.loading = false;
        owner.adsListener.onAdLoadSucceeded(owner.adData);

    }

    @Override
    public void onAdFailedToLoad(InterstitialRequestError interstitialRequestError) {
        owner.ready = false;
        owner.loading = false;
        // The error text comes from the nested InterstitialError, not from the request error
        // itself.
        owner.adsListener.onAdError(owner.adData, interstitialRequestError.getInterstitialError().toString(), null);

    }

    @Override
    public void onAdError(InterstitialAd interstitialAd, InterstitialError interstitialError) {
        owner.ready = false;
        owner.loading = false;
        owner.adsListener.onAdError(owner.adData, interstitialError.toString(), null);
    }

    @Override
    public void onAdOpened(InterstitialAd interstitialAd) {
        owner.ready = false;
        owner.loading = false;
        owner.adsListener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClosed(InterstitialAd interstitialAd) {
        // ready is left unchanged here because it was already cleared on open.
        owner.adsListener.onAdClosed(owner.adData);
    }

    @Override
    public void onAdClicked(InterstitialAd interstitialAd) {
        owner.adsListener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdImpression(InterstitialAd interstitialAd) {
        // Logged without the isDebug check that the banner listener uses.
        DLog.d("SmaatoInterstital is onAdImpression!");
    }

    @Override
    public void onAdTTLExpired(InterstitialAd interstitialAd) {
        owner.ready = false;
        owner.loading = false;
        owner.adsListener.onAdError(owner.adData, "SmaatoInterstital onAdTTLExpired is A Creative resource‘ s TTL expired.", null);
    }
}
