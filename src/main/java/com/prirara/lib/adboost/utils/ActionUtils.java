/*
 * Turns a click on a self-promoted ad into an Android Intent and starts it. getIntent picks the
 * intent from the ad's tasktype and action: a browser or in-app webview for weburl, an installed
 * store app for market, a social app or page for follow, or a direct call to SelfAgent for offer
 * and more, which yields no intent. Every URL goes through buildUrl to fill in placeholders and
 * tracking data. gotoAction records the click with TaskUtils first, then launches the intent, and
 * on any exception falls back to opening weburl in a browser.
 */
package com.prirara.lib.adboost.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.plugin.MarketInfo;
import com.prirara.lib.utils.AppUtils;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.adboost.AdActivity;
import com.prirara.lib.adboost.SelfAgent;
import com.prirara.lib.adboost.model.DataAdapter;
import com.prirara.lib.adboost.model.SelfAdData;

/**
 * 点击广告后的自定义事件
 */
public final class ActionUtils {

    /**
     * Fetches the next ad queued for the page and shows it from the application context, always
     * labelled "interstitial" whatever page was passed; nothing happens when no ad is available.
     */
    public static void gotoAction(String page) {
        SelfAdData adData = DataAdapter.getNextSelfAdData(page);
        if (adData != null) {
            ActionUtils.gotoAction(AppStart.mApp, adData, "interstitial");
        }
    }

    /**
     * Appends a Play referrer only to play.google.com links that lack one, so the referrer is
     * never added twice. For host package com.example.host and page interstitial the link gains
     * "&referrer=utm_source%3Dcom.example.host%26utm_content%3Dinterstitial%26utm_campaign%3D"
     * plus the build version, with the ampersands and equals signs inside the referrer
     * percent-encoded. Placeholders are then replaced: $PKGNAME with the ad's package,
     * $HostPKGNAME with the host package, and both $AdType and $ACCOUNT with page. An empty uri is
     * returned as given, and any exception returns the uri as far as it was rewritten.
     */
    private static String buildUrl(String uri, SelfAdData adData, String page) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                if (uri.contains("play.google.com") && !uri.contains("referrer=utm_source")) {
                    uri = uri + "&referrer=utm_source%3D" + AppStart.mApp.getPackageName() + "%26utm_content%3D" + page + "%26utm_campaign%3D" + DeviceUtil.getBuildVersion();
                }
                uri = uri.replace("$PKGNAME", adData.pkgname);
                uri = uri.replace("$HostPKGNAME", AppStart.mApp.getPackageName());
                uri = uri.replace("$AdType", page);
                uri = uri.replace("$ACCOUNT", page);
            } catch (Exception ignored) {
            }
        }
        DLog.d("market url==>" + uri);
        return uri;
    }

    /**
     * Chooses the store by trying the ad's main market key first, then each key in market.other in
     * order, and keeping the first whose app is installed. Returns null when the ad has no market
     * data or none of the listed stores is installed, which lets getIntent fall back to weburl.
     */
    private static Intent getMarketIntent(SelfAdData adData) {
        Intent intent = null;
        if (adData.market != null) {
            MarketInfo marketInfo = null;
            if (adData.market.main != null) {
                MarketInfo tempInfo = Constant.marketInfos.get(adData.market.main);
                if (tempInfo != null && AppUtils.isInstallPackage(AppStart.mApp, tempInfo.pkgname)) {
                    marketInfo = tempInfo;
                }
            }
            if (marketInfo == null && adData.market.other != null) {
                for (String key : adData.market.other) {
                    MarketInfo tempInfo = Constant.marketInfos.get(key);
                    if (tempInfo != null && AppUtils.isInstallPackage(AppStart.mApp, tempInfo.pkgname)) {
                        marketInfo = tempInfo;
                        break;
                    }
                }
            }
            if (marketInfo != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(marketInfo.uri, adData, adData.adtype)));
                // Restricting the intent to the chosen store's package stops a chooser or another
                // app from handling the link.
                intent.setPackage(marketInfo.pkgname);
            }
        }
        return intent;
    }

    /**
     * Builds the intent for a social follow task, keyed by feature in Constant.marketInfos.
     */
    private static Intent getFollowIntent(SelfAdData adData) {
        Intent intent = null;
        String feature = adData.feature, socialid = adData.socialid, pageid = adData.pageid;
        MarketInfo marketInfo = Constant.marketInfos.get(feature);
        if (marketInfo != null) {
            try {
                String uri = "";
                // With the Facebook app installed, the deep link prefers pageid over socialid. If
                // both are empty, uri stays empty and no intent is made.
                if ("facebook".equals(feature) && AppUtils.isInstallPackage(AppStart.mApp, marketInfo.pkgname)) {
                    if (!TextUtils.isEmpty(pageid)) {
                        uri = "fb://page/" + pageid;
                    } else if (!TextUtils.isEmpty(socialid)) {
                        uri = "fb://profile/" + socialid;
                    }
                } else if (!AppUtils.isInstallPackage(AppStart.mApp, marketInfo.pkgname)) {
                    uri = marketInfo.weburl;
                } else {
                    uri = marketInfo.uri;
                }
                if (!TextUtils.isEmpty(uri)) {
                    // The id that goes in as buildUrl's page fills $AdType and $ACCOUNT. A
                    // non-Facebook link is built only when socialid is set.
                    if ("facebook".equals(feature) && !TextUtils.isEmpty(pageid)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(uri, adData, pageid)));
                    } else if (!TextUtils.isEmpty(socialid)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(uri, adData, socialid)));
                    }
                }
            } catch (Exception e) {
                DLog.e(e);
            }
        }
        // Stored in seconds under "last_click_time_" plus the feature, even when no intent could
        // be built.
        if (!TextUtils.isEmpty(feature)) {
            AppStart.cache.putLong("last_click_time_" + feature, System.currentTimeMillis() / 1000);
        }
        return intent;
    }

    public static void gotoAction(Context context, SelfAdData adData, String page) {
        try {
            // The task is recorded before the launch, so it is kept even if starting the activity
            // fails.
            TaskUtils.addTaskData(adData, page);
            Intent intent = getIntent(context, adData);
            if (intent != null)
                context.startActivity(intent);
        } catch (Exception e) {
            try {
                if (!TextUtils.isEmpty(adData.weburl)) {
                    // NEW_TASK is added here because this fallback does not go through getIntent
                    // and context may not be an Activity.
                    Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(adData.weburl, adData, adData.adtype)));
                    intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentWeb);
                }
            } catch (Exception ex) {
                DLog.e("gotoAction error ", e);
            }
        }
    }

    /**
     * Returns null for a null ad, for the offer and more actions (which act directly), or when
     * nothing could be built and weburl is empty. Every other intent carries
     * FLAG_ACTIVITY_NEW_TASK so it can be started from the application context.
     */
    public static Intent getIntent(Context context, SelfAdData adData) {
        if (adData == null) return null;
        Intent intent = null;
        if ("install".equals(adData.tasktype)) {
            switch (adData.action) {
                case "browse":
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(adData.weburl, adData, adData.adtype)));
                    break;
                case "market":
                    intent = getMarketIntent(adData);
                    break;
                case "webview":
                    intent = new Intent(context, AdActivity.class);
                    // AdActivity receives view type 5 and the built URL as a Uri extra.
                    intent.putExtra("view_type", 5);
                    intent.putExtra("url", Uri.parse(buildUrl(adData.weburl, adData, adData.adtype)));
                    break;
                case "offer":
                    SelfAgent.showOffer(0);
                    return null;
                case "more":
                    SelfAgent.showMore();
                    return null;
                default:
            }
        } else if ("follow".equals(adData.tasktype)) {
            intent = getFollowIntent(adData);
        }
        // Any case that produced no intent, including an unknown action, a missing store or an
        // unmatched tasktype, falls back to opening weburl.
        if (intent == null && !TextUtils.isEmpty(adData.weburl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(adData.weburl, adData, adData.adtype)));
        }
        if (intent != null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
