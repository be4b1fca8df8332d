/*
 * Verifies store purchases through the Adjust purchase SDK and reports each outcome as Adjust
 * events. onCreate initializes the purchase SDK from manifest meta-data. verifyAndTrack, reached
 * through PlatformManager, checks the switch, the configured tokens and the purchase data, fills
 * two static token maps from Constant strings if they are still empty, and then starts
 * asynchronous verification. The verification listener first reports a numeric state to the
 * caller, then may send a per-SKU event and a revenue event chosen by that state. The token maps
 * are shared by all calls.
 */
package com.prirara.lib.data.analysis;

import android.text.TextUtils;

import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.ADJPLogLevel;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.prirara.lib.data.analysis.platform.AdjustPla;
import com.prirara.lib.data.modle.AdjustPurchaseData;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class AdjustPurchaseCheck {

    /**
     * Maps an outcome key ("success", "failed", "unknow", "other") to an Adjust event token,
     * parsed from Constant.adjust_purchase_token.
     */
    private static Map<String,String> revenueEventTokens = new HashMap<>();
    /**
     * Maps a SKU to the event token sent when its verification passes, parsed from
     * Constant.adjust_sku_token.
     */
    private static Map<String,String> skuEventTokens = new HashMap<>();

    /**
     * Reads the switch with getMetaDataBoolean, as AdjustPla does.
     */
    public static void onCreate() {
        boolean adjust_switch = SystemUtils.getMetaDataBoolean("ADJUST_SWITCH");
        if(DLog.isDebug()) DLog.d("AdjustPurchase -  onCreate switch =>"+adjust_switch);
        if(adjust_switch){
            // Any exception from reading meta-data or from initializing is logged and swallowed,
            // which leaves the purchase SDK uninitialized.
            try {
                String token = SystemUtils.getMetaDataInApp("ADJUST_APPTOKEN");
                String environment = SystemUtils.getMetaDataInApp("ADJUST_ENVIRONMENT");
                // A blank environment, or any value other than "sandbox" or "production", falls
                // back to "sandbox", so the config never receives an unknown environment string.
                if(TextUtils.isEmpty(environment)){
                    environment = "sandbox";
                    if(DLog.isDebug()) DLog.d("AdjustPurchase -  ADJUST_ENVIRONMENT is null!");
                }else if(!environment.equals("sandbox")
                        && !environment.equals("production")){
                    if(DLog.isDebug()) DLog.e("AdjustPurchase -  ADJUST_ENVIRONMENT is not valid!!! ADJUST_ENVIRONMENT==>"+environment+", ADJUST_ENVIRONMENT will be set to sandbox!");
                    environment = "sandbox";
                }

                if(DLog.isDebug()) DLog.d("AdjustPurchase -  ADJUST_APPTOKEN: "+token);
                ADJPConfig config = new ADJPConfig(token,environment);
                config.setLogLevel(ADJPLogLevel.VERBOSE);
                AdjustPurchase.init(config);

            }catch (Exception e){
                DLog.e("AdjustPurchase - onCreate error",e);
            }
        }
    }

    /**
     * Returns silently, without calling the callback, when the switch is off, no purchase tokens
     * are set, data is null, the currency is empty, or the price is zero or negative. Otherwise
     * the callback runs later from the verification listener.
     */
    protected static void verifyAndTrack(final AdjustPurchaseData data, final PurchaseCallBack callback) {
        boolean adjustPurchaseSwitch = SystemUtils.getMetaDataBoolean("ADJUST_SWITCH");
        if(!adjustPurchaseSwitch){
            if(DLog.isDebug()) DLog.d("AdjustPurchase - you has not open adjust purchase analytics or has no adjust purchase library, please confirm！ if you want use adjust purchase analytics,please Turn on the switch!");
            return;
        }
        if(TextUtils.isEmpty(Constant.adjust_purchase_token)){
            if(DLog.isDebug()) DLog.d("AdjustPurchase - tokens is null, you need set first");
            return;
        }
        if(data == null || TextUtils.isEmpty(data.getPriceCurrencyCode()) || data.getPrice() <= 0){
            if(DLog.isDebug()) DLog.d("AdjustPurchase - the price or priceCurrencyCode of this purchase is empty!");
            return;
        }
        try {
            // The maps are parsed here rather than in onCreate, so tokens placed in Constant after
            // startup are still picked up while a map is empty.
            loadTokenMaps();
            AdjustPurchase.verifyPurchase(data.getItemSku(), data.getItemToken(), data.getDeveloperPayload(), new OnADJPVerificationFinished() {
                @Override
                public void onVerificationFinished(ADJPVerificationInfo info) {
                    AdjustEvent trackEvent = null;
                    // The callback gets 0 for passed, 1 for failed, 2 for unknown and 3 for not
                    // verified or any other state. It is called before any event is built, so it
                    // fires even when no revenue token exists.
                    switch (info.getVerificationState()) {
                        case ADJPVerificationStatePassed:
                            if(DLog.isDebug()) DLog.d("AdjustPurchase -  onVerificationFinished ADJPVerificationStatePassed");
                            if(callback != null) callback.onVerificationFinished(0,info.getMessage());
                            String itemSku = data.getItemSku();
                            if(DLog.isDebug()) DLog.d("AdjustPurchase -  statistics sku: "+itemSku);
                            // The SKU event is sent independently of the revenue event, so a
                            // passed purchase whose SKU has a token produces two events with the
                            // same order id and revenue.
                            if(skuEventTokens.containsKey(itemSku)){
                                AdjustEvent skuTrackEve = new AdjustEvent(skuEventTokens.get(itemSku));
                                skuTrackEve.setOrderId(data.getOrderId());
                                skuTrackEve.addCallbackParameter("orderId", data.getOrderId());
                                // The price is divided by 1,000,000; for example, a price of
                                // 4990000 becomes a revenue of 4.99 in the given currency.
                                skuTrackEve.setRevenue(data.getPrice() / 1000000.0, data.getPriceCurrencyCode());
                                AdjustPla.trackEvent(skuTrackEve);
                            }else{
                                if(DLog.isDebug()) DLog.d("AdjustPurchase -  statistics sku is not included!");
                            }
                            if(revenueEventTokens.containsKey("success")){
                                trackEvent = new AdjustEvent(revenueEventTokens.get("success"));
                            }else{
                                if(DLog.isDebug()) DLog.d("AdjustPurchase -  has not set RevenueEventPassedToken");
                                // Returning here skips only the revenue event; the callback and
                                // any SKU event have already run.
                                return;
                            }
                            break;
                        case ADJPVerificationStateFailed:
                            if(DLog.isDebug()) DLog.d("AdjustPurchase -  onVerificationFinished ADJPVerificationStateFailed");
                            if(callback != null) callback.onVerificationFinished(1,info.getMessage());
                            if(revenueEventTokens.containsKey("failed")){
                                trackEvent = new AdjustEvent(revenueEventTokens.get("failed"));
                            }else{
                                if(DLog.isDebug()) DLog.d("AdjustPurchase -  has not set RevenueEventFailedToken");
                                return;
                            }
                            break;
                        case ADJPVerificationStateUnknown:
                            if(DLog.isDebug()) DLog.d("AdjustPurchase -  onVerificationFinished ADJPVerificationStateUnknown");
                            if(callback != null) callback.onVerificationFinished(2,info.getMessage());
                            // The key is looked up exactly as "unknow", so a token stored under
                            // any other spelling is never used.
                            if(revenueEventTokens.containsKey("unknow")){
                                trackEvent = new AdjustEvent(revenueEventTokens.get("unknow"));
                            }else{
                                if(DLog.isDebug()) DLog.d("AdjustPurchase -  has not set RevenueEventUnknownToken");
                                return;
                            }
                            break;
                        case ADJPVerificationStateNotVerified:
                        // The default label sends any state not listed above down the not-verified
                        // path with code 3.
                        default:
                            if(DLog.isDebug()) DLog.d("AdjustPurchase -  onVerificationFinished ADJPVerificationStateNotVerified");
                            if(callback != null) callback.onVerificationFinished(3,info.getMessage());
                            if(revenueEventTokens.containsKey("other")){
                                trackEvent = new AdjustEvent(revenueEventTokens.get("other"));
                            }else{
                                if(DLog.isDebug()) DLog.d("AdjustPurchase -  has not set RevenueEventNotVerifiedToken");
                                return;
                            }
                            break;
                    }
                    // A branch that reaches break has always assigned trackEvent, because each
                    // branch either assigns it or returns.
                    if(trackEvent != null){
                        if(DLog.isDebug()) DLog.d("AdjustPurchase -  start trackEvent of adjust purchase --");
                        trackEvent.setOrderId(data.getOrderId());
                        trackEvent.addCallbackParameter("orderId", data.getOrderId());
                        trackEvent.setRevenue(data.getPrice() / 1000000.0, data.getPriceCurrencyCode());
                        AdjustPla.trackEvent(trackEvent);
                    }

                }
            });
        }catch (Exception e){
            DLog.e("AdjustPurchase -  verifyPurchase",e);
        }
    }

    /**
     * Parses comma-separated key:value pairs; for example, "success:abc,failed:def" yields two
     * entries. A piece that does not split into exactly two parts on ':', such as "abc" or
     * "a:b:c", is skipped, and a duplicate key keeps its last value. Each map is filled only while
     * empty, so once a pair is stored, later changes to the Constant string are ignored.
     */
    private static void loadTokenMaps() {
        if(revenueEventTokens.isEmpty() && !TextUtils.isEmpty(Constant.adjust_purchase_token)){
            String[] tokenArray = Constant.adjust_purchase_token.split(",");
            for(String tk:tokenArray){
                String[] t = tk.split(":");
                if(t != null && t.length == 2){
                    revenueEventTokens.put(t[0],t[1]);
                }
            }
        }

        if(skuEventTokens.isEmpty() && !TextUtils.isEmpty(Constant.adjust_sku_token)){
            String[] skuTks = Constant.adjust_sku_token.split(",");
            for(String tk:skuTks){
                String[] t = tk.split(":");
                if(t != null && t.length == 2){
                    skuEventTokens.put(t[0],t[1]);
                }
            }
        }
    }

}
