/*
 * Receives ad lifecycle callbacks, stamps timing fields on the incoming ad, swaps it for whatever
 * AdConfigService.replaceAd returns, and then passes that replacement to the base listener, the
 * debug log, AdManager bookkeeping and the app's listener, in that order. For interstitial and
 * video ads, a load success or error leads to AdManager.checkFBidding, and a failed "fbidding"
 * load restarts random bidding instead. A show stops both bidding timers for the type. The
 * AdManager passed in is shared state: its adListener, onShowMap and allAdApters and the static
 * canbidValueMap are read or written here.
 */
package com.prirara.lib.nads;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.nads.listener.AdsListener;
import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.nads.service.AdConfigService;
import com.prirara.lib.nads.service.AdCtrlManager;
import com.prirara.lib.nads.util.AdImpressionsUtil;
import com.prirara.lib.nads.util.NGLog;

class CentralAdsListener extends AdsListener {
    /**
     * Owning manager; its adListener may be null, so each forward checks it first.
     */
    final AdManager manager;

    CentralAdsListener(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void onAdStartLoad(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        // Clears the loaded and failed stamps so a new load starts with neither set;
        // adStartLoadTime is left as it is.
        adBase.adLoadedTime = 0;
        adBase.lastLoadFailedTime = 0;
        // The timestamps are written on the incoming ad before replaceAd, so they land on that
        // object even when replaceAd returns a different one, and every later step sees only the
        // returned ad.
        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdStartLoad(replacedAd);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdStartLoad]: ", replacedAd);
        }

        if(this.manager.adListener != null) {
            this.manager.adListener.onAdStartLoad(replacedAd);
        }
    }

    public void onAdLoadSucceeded(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        // A loaded ad ends up carrying only adLoadedTime, with its failure and start stamps
        // cleared.
        adBase.adLoadedTime = System.currentTimeMillis();
        adBase.lastLoadFailedTime = 0;
        adBase.adStartLoadTime = 0;
        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdLoadSucceeded(replacedAd);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdLoadSucceeded]: ", replacedAd);
        }

        // Ads named "fineadboost" skip AdManager.handleAdLoaded but are still forwarded to the app
        // listener below.
        if(!"fineadboost".equals(replacedAd.name)) {
            this.manager.handleAdLoaded(replacedAd);
        }

        if(this.manager.adListener != null) {
            this.manager.adListener.onAdLoadSucceeded(replacedAd);
        }

        // Only ads not named "fineboost" whose type is interstitial or video go on to bidding; for
        // example, a banner returns after the forward, while a video reaches
        // checkFBidding("video").
        if("fineboost".equals(replacedAd.name)) {
            return;
        }

        if(!"interstitial".equals(replacedAd.type) && !"video".equals(replacedAd.type)) {
            return;
        }

        if(DLog.isDebug()) {
            DLog.d("AdManager", replacedAd.type, replacedAd.page, "在缓存成功里面比价...onAdLoadSucceeded()");
        }

        this.manager.checkFBidding(replacedAd.type);
    }

    public void onAdNoFound(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        adBase.adLoadedTime = 0;
        // Treated like a failure: lastLoadFailedTime is stamped and handleAdLoadFailed runs unless
        // the name is "fineadboost". Unlike onAdError, no bidding step follows.
        adBase.lastLoadFailedTime = System.currentTimeMillis();
        adBase.adStartLoadTime = 0;
        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdNoFound(replacedAd);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdNoFound]: ", replacedAd);
        }

        if(!"fineadboost".equals(replacedAd.name)) {
            this.manager.handleAdLoadFailed(replacedAd);
        }

        if(this.manager.adListener != null) {
            this.manager.adListener.onAdNoFound(replacedAd);
        }
    }

    public void onAdError(AdBase adBase, String error, Exception e) {
        if(adBase == null) {
            return;
        }

        adBase.adLoadedTime = 0;
        // The same failure stamping as onAdNoFound; the bidding steps after the forward are what
        // set the two apart.
        adBase.lastLoadFailedTime = System.currentTimeMillis();
        adBase.adStartLoadTime = 0;
        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdError(replacedAd, error, e);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdError]-----------: ", replacedAd);
        }

        if(!"fineadboost".equals(replacedAd.name)) {
            this.manager.handleAdLoadFailed(replacedAd);
        }

        if(this.manager.adListener != null) {
            this.manager.adListener.onAdError(replacedAd, error, e);
        }

        if("fineboost".equals(replacedAd.name)) {
            return;
        }

        // A failed "fbidding" load is not checked again; it restarts random bidding for its own
        // type and returns before the interstitial/video check below.
        if("fbidding".equals(replacedAd.name)) {
            if(DLog.isDebug()) {
                DLog.d("AdManager", replacedAd.type, replacedAd.page, "fbidding缓存失败....-> return");
            }

            this.manager.startRandomBidding(replacedAd.type);
            return;
        }

        if(!"interstitial".equals(replacedAd.type) && !"video".equals(replacedAd.type)) {
            return;
        }

        if(DLog.isDebug()) {
            DLog.d("AdManager", replacedAd.type, replacedAd.page, "在缓存失败里面比价...onAdError");
        }

        this.manager.checkFBidding(replacedAd.type);
    }

    public void onAdShow(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        adBase.adLoadedTime = 0;
        adBase.lastLoadFailedTime = 0;
        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdShow(replacedAd);
        if(!"fineadboost".equals(replacedAd.name)) {
            // The cast requires every ad not named "fineadboost" that reaches here to be an
            // AdsData; its had_impressions count rises by one and is persisted through
            // AdImpressionsUtil.save.
            AdsData adsData = (AdsData)replacedAd;
            ++adsData.current_impressions.had_impressions;
            AdImpressionsUtil.save(adsData);
        }

        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdShow]: ", replacedAd);
        }

        AdCtrlManager.getInstance().resetShowFrequency(replacedAd.type, replacedAd.page);
        // Records the adapter just shown under type.hashCode(), taken from allAdApters under the
        // same hash and the key getAdapterSparseArrayKey derives from this ad.
        this.manager.onShowMap.put(replacedAd.type.hashCode(), this.manager.allAdApters.get(replacedAd.type.hashCode()).get(this.manager.getAdapterSparseArrayKey(replacedAd)));
        // Shows on the "home" and "switchin" pages leave adLastShowTimeMap untouched, so only
        // other pages update the type's last-show time.
        if(!"home".equals(replacedAd.page) && !"switchin".equals(replacedAd.page)) {
            AdConfigService.getInstance().adLastShowTimeMap.put(replacedAd.type, System.currentTimeMillis());
        }

        if(this.manager.adListener != null) {
            this.manager.adListener.onAdShow(replacedAd);
        }

        if(!"interstitial".equals(replacedAd.type) && !"video".equals(replacedAd.type)) {
            return;
        }

        // A show on any page except "home" sets canbidValueMap[type] to false; on every page, both
        // the random and the check bidding timers for the type are then stopped.
        if(!"home".equals(replacedAd.page)) {
            DLog.d("AdManager", "onAdShow", "fbidding", replacedAd.type, null, "展示时不再进行bidding比价... canBid set为 false");
            AdManager.canbidValueMap.put(replacedAd.type, false);
        }

        this.manager.stopRadomBidding(replacedAd.type);
        this.manager.stopCheckBidding(replacedAd.type);
    }

    public void onAdClosed(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        adBase.adLoadedTime = 0;
        adBase.lastLoadFailedTime = 0;
        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdClosed(replacedAd);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdClosed]: ", replacedAd);
        }

        // handleAdClosed runs for every name, "fineadboost" included, unlike the load paths.
        this.manager.handleAdClosed(replacedAd);
        if(this.manager.adListener != null) {
            this.manager.adListener.onAdClosed(replacedAd);
        }

        // Only interstitial and video closes on pages other than "home" reach
        // isConfigurationBidding; for example, closing a video on "home" returns here.
        if("home".equals(replacedAd.page)) {
            return;
        }

        if(!"interstitial".equals(replacedAd.type) && !"video".equals(replacedAd.type)) {
            return;
        }

        this.manager.isConfigurationBidding(replacedAd.type);
    }

    public void onAdInit(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdInit(replacedAd);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdInit]: ", replacedAd);
        }

        if(this.manager.adListener != null) {
            // The only forward that passes a second argument, the replacement's adId; no
            // timestamps are touched on init.
            this.manager.adListener.onAdInit(replacedAd, replacedAd.adId);
        }
    }

    public void onAdView(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        // Pass-through only: no timestamps are changed and no AdManager bookkeeping runs, and the
        // same holds for clicks.
        super.onAdView(replacedAd);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdView]: ", replacedAd);
        }

        if(this.manager.adListener != null) {
            this.manager.adListener.onAdView(replacedAd);
        }
    }

    public void onAdClicked(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdClicked(replacedAd);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdClicked]: ", replacedAd);
        }

        if(this.manager.adListener != null) {
            this.manager.adListener.onAdClicked(replacedAd);
        }
    }

    public void onAdViewEnd(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        // Clears only adLoadedTime and leaves the failure and start stamps alone; onRewarded does
        // the same.
        adBase.adLoadedTime = 0;
        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdViewEnd(replacedAd);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdViewEnd]: ", replacedAd);
        }

        if(this.manager.adListener != null) {
            this.manager.adListener.onAdViewEnd(replacedAd);
        }
    }

    public void onRewarded(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        adBase.adLoadedTime = 0;
        AdBase replacedAd = AdConfigService.getInstance().replaceAd(adBase);
        super.onRewarded(replacedAd);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onRewarded]: ", replacedAd);
        }

        if(this.manager.adListener != null) {
            this.manager.adListener.onRewarded(replacedAd);
        }
    }
}
