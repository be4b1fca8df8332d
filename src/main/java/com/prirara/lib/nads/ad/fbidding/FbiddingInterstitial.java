/*
 * Runs a header-bidding interstitial slot for the Audience Network. loadAd checks caps and SDK
 * state, then requestBid, on a new thread, asks the bidder for a bid and keeps the two highest in
 * bidResponseList. AdManager drives the outer auction through getMaxBidResponseAdBean and then
 * calls win or loss. win loads an InterstitialAd with the bid payload, and its AdListener moves
 * the bean into bidAdsList once the ad has loaded. isReady then picks the highest unexpired loaded
 * bean as bidToShow, which show displays and drops from both lists.
 */
package com.prirara.lib.nads.ad.fbidding;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.ads.common.AdType;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.nads.AdManager;
import com.prirara.lib.nads.ad.BiddingAdapter;
import com.prirara.lib.nads.ad.InterstitialAdAdapter;
import com.prirara.lib.nads.model.AdsData;
import com.prirara.lib.nads.model.BidResponseAdBean;
import com.prirara.lib.nads.model.BidResponseSort;
import com.prirara.lib.nads.service.AdCtrlManager;
import com.prirara.lib.nads.util.SparseArrayUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class FbiddingInterstitial extends InterstitialAdAdapter implements BiddingAdapter {
    /**
     * Prefix of adData.adId before the first underscore, recomputed on each loadAd and passed to
     * the bidder as both app and platform id. For example, adId "A_B_C" gives "A". An adId with no
     * underscore makes substring throw, which loadAd's catch turns into loading = false.
     */
    private String appId;

    /**
     * Gates getMaxBidResponseAdBean: while handleBidResponse adds and trims a bid it is false, so
     * the outer auction gets null instead of a list mid-change.
     */
    boolean bidLocked = true;

    /**
     * Bids received and not yet shown, expired or lost. The list is sorted highest first and cut
     * to two on each new response.
     */
    public CopyOnWriteArrayList<BidResponseAdBean> bidResponseList = new CopyOnWriteArrayList<>();
    /**
     * Bids whose ad finished loading after a win; only these can be shown. A bean can sit in both
     * lists at once, which is why every removal below touches both.
     */
    public CopyOnWriteArrayList<BidResponseAdBean> bidAdsList = new CopyOnWriteArrayList<>();
    BidResponseSort responseSorter = new BidResponseSort();

    /**
     * Starts one bid request unless adData is missing, the slot is capped or blocked, or the SDK
     * is not ready. loading stays true only when a request thread is started, and the bid
     * callbacks clear it.
     */
    @Override
    public void loadAd() {
        try {
            if (adData == null) {
                DLog.d("FbiddingInterstitial adData is null");
                loading = false;
                return;
            }

            if (shouldSkipLoad()) {
                loading = false;
                return;
            }

            adData.adStartLoadTime = System.currentTimeMillis();
            adData.adLoadedTime = 0;
            adData.lastLoadFailedTime = 0;
            //开始加载广告置为true
            loading = true;


            if (!TextUtils.isEmpty(Constant.fbTestId)) {
                AdSettings.addTestDevice(Constant.fbTestId);
            }
            // An uninitialized SDK only triggers initialization and ends this call with loading
            // false. A later loadAd is needed to actually bid.
            if (!AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                loading = false;
                FbiddingSDK.initAd();
                DLog.d("FbiddingInterstitial_Not initialized return!");
                return;
            }
            // When Constant.childDirected is set, the SDK is told the audience is mixed before the
            // bid is requested.
            if (Constant.childDirected)
                AdSettings.setMixedAudience(true);

            // appId 为 adId 中 "_" 之前的部分
            appId = adData.adId.substring(0, adData.adId.indexOf("_"));
            // Expired bids are pruned first so that the keep-two trim in handleBidResponse ranks
            // the new bid against live ones only.
            removeTimedOutResponses();
            // Each call spawns its own thread for the request. Its callbacks later change the same
            // lists and flags the caller reads.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    requestBid(AppStart.mApp);
                }
            }).start();
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
            DLog.e("FbiddingInterstitialloadAd error", e);
        }
    }

    /**
     * Drops every bid whose response has expired from bidResponseList. It removes that bid from
     * bidAdsList only if its loaded ad has also expired, so a bid with an expired response but a
     * fresh loaded ad can still be shown. Matches are collected first and removed with removeAll
     * after the loop.
     */
    private void removeTimedOutResponses() {
        try {
            CopyOnWriteArrayList<BidResponseAdBean> responseBeans = null;
            CopyOnWriteArrayList<BidResponseAdBean> adsBeans = null;

            for (BidResponseAdBean responseAdBean : bidResponseList) {
                if (responseAdBean != null && responseAdBean.isResponseTimeOut()) {
                    if (responseBeans == null) {
                        responseBeans = new CopyOnWriteArrayList<>();
                    }
                    responseBeans.add(responseAdBean);
                    DLog.d("FbiddingInterstitial checkResponseTimeOut isResponseTimeOut: " + responseAdBean.getPrice());

                    if (this.bidAdsList.contains(responseAdBean) && responseAdBean.isAdLoadedTimeOut()) {
                        if (adsBeans == null) {
                            adsBeans = new CopyOnWriteArrayList<>();
                        }
                        adsBeans.add(responseAdBean);
                        DLog.d("FbiddingInterstitial checkResponseTimeOut isAdLoadedTimeOut: " + responseAdBean.getPrice());
                    }
                }
            }

            if (responseBeans != null) {
                bidResponseList.removeAll(responseBeans);
            }
            if (adsBeans != null) {
                bidAdsList.removeAll(adsBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingInterstitialcheckResponseTimeOut is error " + e);
        }
    }

    /**
     * Returns true when impressions are used up (had_impressions >= max_impressions, for example
     * max 3 and had 3) or when AdCtrlManager refuses init or load for this type, name and adId.
     * Any exception, such as adData not being an AdsData, is logged and the load goes ahead.
     */
    private boolean shouldSkipLoad() {
        try {
        	AdsData ad = (AdsData) adData;
            boolean reachedMax = ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions ? true : false;
            if (reachedMax) {
                DLog.d("interstitial _Fbidding" + " isMAX " + reachedMax + "bidding到了最大的展示数 ->return");
                return true;
            }
            boolean canInit = AdCtrlManager.getInstance().checkInit(ad.type, ad.name);
            boolean canLoad = AdCtrlManager.getInstance().checkLoad(ad.type, ad.name, ad.adId);
            DLog.d("interstitial _Fbidding" + " ...检查初始化受close_init控制与否 : " + canInit + "  检查加载受close_load控制与否 : " + canLoad);
            if (!canInit || !canLoad) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingInterstitial maxAndInitLoadCtrl" + e);
        }
        return false;
    }

    @Override
    public boolean isFbidPriceSuccess() {
        return false;
    }

    /**
     * Sorts loaded bids highest first and walks them. Each expired one gets notifyLoss and is
     * removed from both lists after the loop. The first unexpired one becomes bidToShow, and its
     * price goes into adData.score. For example, loaded bids priced 5 (expired), 3 and 2 drop 5
     * and pick 3. With an empty list or only expired bids, the method returns false and leaves
     * bidToShow unchanged.
     */
    @Override
    public boolean isReady() {
        boolean isReady = false;
        try {
            if (bidAdsList != null && bidAdsList.size() > 0) {
                Collections.sort(bidAdsList, responseSorter);

                CopyOnWriteArrayList<BidResponseAdBean> adsBeans = null;
                CopyOnWriteArrayList<BidResponseAdBean> responseBeans = null;

                for (BidResponseAdBean adBean : bidAdsList) {
                    if (adBean.isAdLoadedTimeOut()) {
                        if (adBean.isAdLoadedTimeOut()) {
                            if (adsBeans == null) {
                                adsBeans = new CopyOnWriteArrayList<>();
                            }

                            adBean.bidResponse.notifyLoss();
                            adsBeans.add(adBean);
                            DLog.d("FbiddingInterstitial [isReady] isAdLoadedTimeOut: " + adBean.getPrice() + " _next will remove_notifyLoss");

                            // 回执集合中也有该对象时, 一并移除
                            if (bidResponseList.contains(adBean)) {
                                if (responseBeans == null) {
                                    responseBeans = new CopyOnWriteArrayList<>();
                                }
                                responseBeans.add(adBean);
                            }
                        }
                    } else {
                        isReady = true;
                        bidToShow = adBean;
                        ((AdsData) adData).score = bidToShow.getPrice();
                        DLog.d("FbiddingInterstitial [isReady] has willShowBidAdBean");
                        break;
                    }
                }

                if (responseBeans != null) {
                    bidResponseList.removeAll(responseBeans);
                }
                if (adsBeans != null) {
                    bidAdsList.removeAll(adsBeans);
                }
            } else {
                DLog.d("FbiddingInterstitial [isReady] bidAdsList is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingInterstitial is isReady error " + e);
        }

        return isReady;
    }

    /**
     * Requests an interstitial bid for adData.adId, using appId from loadAd and a bidder token
     * fetched for this call. Both callbacks below set loading back to false.
     */
    final void requestBid(Context context) {
        if (DLog.isDebug()) {
            DLog.d("FbiddingInterstitial", "bidInterstitial",adData.name, "interstitial", adData.page, "开始请求以及拉取fbiddingInterstitial回执..." +
                    "fbiddingInterstitial placementId = " + adData.adId + " appId = " + appId);
        }

        FacebookBidder.Builder builder = new FacebookBidder
                .Builder(appId, adData.adId, FacebookAdBidFormat.INTERSTITIAL, BidderTokenProvider.getBidderToken(context));

        builder.setPlatformId(appId)
                .setTestMode(false)
                .buildWithNotifier()
                .retrieveBidWithNotificationCompleted(new BidResponseCallback() {
                    // A failed request can still start the outer auction on cached bids, but only
                    // if bidResponseList is non-empty and no interstitial is showing, meaning
                    // onShowMap has no TYPE_INTERSTITIAL_HASH entry.
                    @Override
                    public void handleBidResponseFailure(String message) {
                        loading = false;
                        ready = false;
                        if (DLog.isDebug()) {
                            DLog.d("FbiddingInterstitial", "bidInterstitial",adData.name, "interstitial", adData.page, "新回执拉取失败! " + "ErrorMessage:" + message);
                        }

                        if (bidResponseList == null || bidResponseList.size() == 0) {
                            DLog.d("FbiddingInterstitial...bid请求失败判断缓存池集合内没有值直接 ->return");
                            return;
                        }

                        DLog.d("FbiddingInterstitialbid回执拉取失败...缓存池集合内有值取值集合最高价去外竞开始外竞...");
                        try {
                            if (SparseArrayUtils.containsKey(AdManager.getInstance().onShowMap, AdType.TYPE_INTERSTITIAL_HASH)) {
                                DLog.d("FbiddingInterstitial", "bidInterstitial", null, "interstitial", null, "判断当前正在展示广告,逻辑停止...  -> 返回return");
                                return;
                            } else {
                                DLog.d("FbiddingInterstitial", "bidInterstitial", null, "interstitial", null, "当前无广告正在展示,可以进行外竞->canBid状态修改为true");
                                AdManager.getInstance().canbidValueMap.put("interstitial", true);
                                AdManager.getInstance().checkFBidding("interstitial");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DLog.e("FbiddingInterstitialhandleBidResponseFailure is error " + e);
                        }

                    }

                    // Wraps the bid and its arrival time in a BidResponseAdBean and ranks it
                    // against the cached bids. It then trims the list to the top two, restarts bid
                    // checking and, if nothing is on screen, starts the outer auction.
                    @Override
                    public void handleBidResponse(BidWithNotification bidWithNotification) {
                        try {
                            loading = false;
                            ready = true;
                            bidLocked = false;

                            long responseTime = System.currentTimeMillis();
                            BidResponseAdBean adBean = new BidResponseAdBean(adData, responseTime, bidWithNotification);
                            if (DLog.isDebug()) {
                                DLog.d("FbiddingInterstitial", "bidInterstitial!",adData.name, "interstitial", adData.page, "新回执拉取成功! " + "Time: " + responseTime + " _Price: " + adBean.getPrice());
                            }

                            DLog.d("FbiddingInterstitial", "bidInterstitial", adData.name, "interstitial", adData.page, "开始bidding内部竞价...");
                            // 加入回执集合并排序, 第一个为最高价
                            bidResponseList.add(adBean);
                            Collections.sort(bidResponseList, responseSorter);
                            BidResponseAdBean maxPriceBean = bidResponseList.get(0);
                            // Identity check: true only when the new bid itself is now the
                            // highest.
                            if (maxPriceBean == adBean) {
                                DLog.d("FbiddingInterstitial 新回执内竞成功");
                            } else {
                                DLog.d("FbiddingInterstitial 新回执内竞失败, maxPrice: " + maxPriceBean.getPrice());
                            }

                            // 前2个以外的回执通知loss, 并从广告集合移除
                            if (!bidLocked) {
                                // Only the two highest bids (indexes 0 and 1) survive. With four
                                // bids, the bids at indexes 2 and 3 get a loss and leave both
                                // lists.
                                for (int i = 0; i < bidResponseList.size(); i++) {
                                    if (i >= 2) {
                                        BidResponseAdBean willRemoveAdBean = bidResponseList.get(i);
                                        willRemoveAdBean.bidResponse.notifyLoss();
                                        // A loaded ad whose bid drops out of the top two also
                                        // leaves bidAdsList, so isReady can no longer show it.
                                        bidAdsList.remove(willRemoveAdBean);
                                        DLog.d("FbiddingInterstitial 扔掉超出的低价回执: " + willRemoveAdBean.getPrice() + "_notifyLoss");
                                    }
                                }
                                // Truncation runs after the loss loop because removing index 2
                                // shifts later bids down; removing inside that loop would skip
                                // every other bid.
                                while (bidResponseList.size() > 2) {
                                    bidResponseList.remove(2);
                                }

                                // 竞价成功之后锁定集合
                                bidLocked = true;
                            }

                            AdManager.getInstance().startCheckBidding("interstitial");


                            // Same gate as the failure path: the outer auction is skipped while an
                            // interstitial is showing, and otherwise canbid is set before
                            // checkFBidding.
                            if (SparseArrayUtils.containsKey(AdManager.getInstance().onShowMap, AdType.TYPE_INTERSTITIAL_HASH)) {
                                DLog.d("FbiddingInterstitial", "bidInterstitial", null, "interstitial", null, "判断当前正在展示广告,逻辑停止...  -> 返回return");
                                return;
                            } else {
                                DLog.d("FbiddingInterstitial", "bidInterstitial", null, "interstitial", null, "当前无广告正在展示,可以进行外竞->canBid状态修改为true");
                                AdManager.getInstance().canbidValueMap.put("interstitial", true);
                                AdManager.getInstance().checkFBidding("interstitial");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DLog.e("FbiddingInterstitial handleBidResponse is error  " + e);
                        }

                    }
                });
    }

    /**
     * Returns the highest cached bid for the outer auction. It returns null while bidLocked is
     * false, when the list is empty, or on error. The bean stays in bidResponseList; the later
     * call to win or loss decides what happens to it.
     */
    @Override
    public BidResponseAdBean getMaxBidResponseAdBean() {
        if (!bidLocked) {
            DLog.d("FbiddingInterstitialgetMaxBidResponseAdBean + isLock = false -> return");
            return null;
        }

        if (bidResponseList == null) {
            return null;
        }

        try {
            Iterator<BidResponseAdBean> iterator = bidResponseList.iterator();
            if (iterator.hasNext()) {
                Collections.sort(bidResponseList, responseSorter);

                BidResponseAdBean maxBean = bidResponseList.get(0);

                // 更新分数到广告中
                if (adData != null && adData instanceof AdsData) {
                    ((AdsData) adData).score = maxBean.getPrice();
                }

                return maxBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingInterstitial getMaxBidResponseAdBean is error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Called when the cached bid beat the outer auction. It stops bid checking, notifies the
     * bidder of the win and loads the ad with the bid payload. A bean already in bidAdsList has
     * loaded before, so it gets no second win notice or load.
     */
    @Override
    public void win(BidResponseAdBean bidAd) {
        try {
            if (bidAd == null) {
                DLog.d("FbiddingInterstitial", "win", "fbidding","interstitial", null, "检测请求回来的回执是null -> 逻辑停止...返回！");
                return;
            }

            loading = false;
            DLog.d("FbiddingInterstitial", "win","fbidding","interstitial", null, "外竞成功开始去拉取广告load bidAd...loadAdFromBid！");
            AdManager.getInstance().stopCheckBidding("interstitial");

            // 在填充的时候再判断下重复
            if (bidAdsList.contains(bidAd)) {
                DLog.d("FbiddingInterstitial has filled ad, " + bidAd.getPrice());
                return;
            }
            bidAd.bidResponse.notifyWin();

            if (DLog.isDebug())
                DLog.d("FbiddingInterstitial _bidding广告...send.....Win ");

            // 从payload中取出加密价格存入ext
            String payload = bidAd.bidResponse.getPayload();
            // A malformed payload throws into the catch after notifyWin has already been sent, and
            // no ad is loaded.
            JSONObject reader = new JSONObject(payload);
            String encryptedCpm = reader.optString("encrypted_cpm");
            adData.putExt("fb_encryption_cpm", encryptedCpm);

            // The placement id comes from the bid itself, not from adData.adId. onAdStartLoad is
            // reported before loadAd, so listeners see the start before any load callback.
            InterstitialAd ad = new InterstitialAd(AppStart.mApp, bidAd.bidResponse.getPlacementId());
            InterstitialAd.InterstitialLoadAdConfig config =
                    ad.buildLoadAdConfig().withAdListener(new AdListener(bidAd)).withBid(payload).build();
            adsListener.onAdStartLoad(adData);
            ad.loadAd(config);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("FbiddingInterstitial " + e);
        }
    }

    /**
     * Called when the outer auction won. The bidder gets a loss notice and random bidding
     * restarts. The bean stays in bidResponseList until it expires or is trimmed.
     */
    @Override
    public void loss(BidResponseAdBean bidAd) {
        try {
            if (bidAd == null) {
                DLog.d("FbiddingInterstitial", "loss", "fbidding","interstitial", null, "检测请求回来的回执是null -> 逻辑停止...返回！");
                return;
            }

            loading = false;
            bidAd.bidResponse.notifyLoss();
            if (DLog.isDebug())
                DLog.d("FbiddingInterstitial _bidding广告...send.....loss: ");
            AdManager.getInstance().startRandomBidding("interstitial");
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("loss is error " + e);
        }
    }

    /**
     * Listener created once per win and bound to that bean, so load results and errors are filed
     * against the bid that produced them. Display events go to adsListener with this adapter's
     * adData.
     */
    class AdListener implements InterstitialAdListener {
        BidResponseAdBean bean;

        public AdListener(BidResponseAdBean _bean) {
            bean = _bean;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            adsListener.onAdClosed(adData);
        }

        /**
         * A failed load is treated as a lost bid: the loss is notified and the bean leaves both
         * lists, so it cannot be offered again.
         */
        @Override
        public void onError(Ad ad, AdError adError) {
            adsListener.onAdError(adData, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
            bean.bidResponse.notifyLoss();
            bidAdsList.remove(bean);
            bidResponseList.remove(bean);
            if (DLog.isDebug()) {
                DLog.d("FbiddingInterstitial _bidding广告...send.....loss: ");
                DLog.d("FbiddingInterstitial _bidding广告缓存失败移除该集合的回执...  ");
            }
        }

        /**
         * Only here does a bean enter bidAdsList, which makes it visible to isReady and stores the
         * SDK ad that show later casts.
         */
        @Override
        public void onAdLoaded(Ad ad) {
            bean.ad = ad;
            bean.adLoadedTime = System.currentTimeMillis();
            bidAdsList.add(bean);
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdClicked(Ad ad) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            adsListener.onAdShow(adData);
        }
    }

    /**
     * Chosen by isReady; show displays whatever this holds.
     */
    BidResponseAdBean bidToShow = null;

    /**
     * Displays bidToShow, which must hold an InterstitialAd loaded through win, then removes it
     * from both lists. It also marks canbid false for "interstitial" and stops random bidding.
     * Nothing happens if isReady has never picked an ad.
     */
    @Override
    public void show(String page) {
        try {
            if (bidToShow == null) {
                DLog.d("FbiddingInterstitial", "show", "fbidding","interstitial", null, "检测请求回来的回执是null -> 逻辑停止...返回！");
                return;
            }

            ready = false;
            adData.page = page;
            DLog.d("FbiddingInterstitial", "show", "fbidding","interstitial", null, "bidding外竞价" +
                    " Ad score < fbidding price ");
            ((InterstitialAd) bidToShow.ad).show();
            // 展示之后从集合移除
            bidAdsList.remove(bidToShow);
            bidResponseList.remove(bidToShow);
            DLog.d("FbiddingInterstitial [show] remove response and ad");

            DLog.d("FbiddingInterstitial", "show", "fbidding","interstitial", null, "canBid 置为 false");
            AdManager.canbidValueMap.put("interstitial", false);
            //竞价广告显示出来把随机拉取暂停
            DLog.d("FbiddingInterstitial", "show", "fbidding","interstitial", null, "关闭随机拉取...");
            AdManager.getInstance().stopRadomBidding("interstitial");

        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("show error", e);
        }
    }

    @Override
    public String getName() {
        return "fbidding";
    }

}
