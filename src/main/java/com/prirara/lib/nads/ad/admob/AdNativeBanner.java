/*
 * Loads an AdMob unified native ad and renders it as a banner view. loadAd builds an AdLoader: its
 * loaded listener stores the ad and sets ready, and a separate AdListener reports load failures
 * and treats an opened ad as a click. getBannerView rebuilds the view through updateAdView on
 * every call. updateAdView inflates the banner layout, applies BannerParam sizing and binds the
 * headline, body, icon and call-to-action to the ad. It then clears ready so the same ad is not
 * reported ready again; the held ad is destroyed only when a newer one loads.
 */
package com.prirara.lib.nads.ad.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.prirara.lib.R;
import com.prirara.lib.ads.common.BannerParam;
import com.prirara.lib.nads.ad.BannerAdAdapter;

public class AdNativeBanner extends BannerAdAdapter {

    /**
     * Kept after rendering so repeated getBannerView calls can rebuild the view from it.
     */
    UnifiedNativeAd nativeAd;
    private RelativeLayout layout;

    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            if (nativeAd != null) nativeAd.destroy();
            nativeAd = unifiedNativeAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    @Override
    public void loadAd() {
        try {
            if (!AdMobSDK.isAdmobSDKInit) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            // onAdInit is reported before the request and onAdStartLoad after loadAd is called.
            // Any exception in between is only logged: no error goes to adsListener and loading is
            // left as it was.
            adsListener.onAdInit(adData);
            AdLoader.Builder builder = new AdLoader.Builder(AppStart.mApp, adData.adId);
            builder.forUnifiedNativeAd(loadedListener);
            AdLoader adLoader = builder.withAdListener(createAdListener()).build();
            adLoader.loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, loadAdError.getCode() + " " + loadAdError.getMessage(), null);
            }

            @Override
            public void onAdOpened() {
                DLog.d("ADUNativeBanner onAdOpened");
                ready = false;
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public View getBannerView() {
        // If no ad is held, updateAdView leaves layout unchanged, so the previous view is
        // returned, or null before the first render.
        updateAdView();
        return layout;
    }

    public void updateAdView() {
        if (nativeAd == null) {
            ready = false;
            return;
        }
        // A new container replaces the old one before inflating; if the inflater is unavailable,
        // this empty layout is what getBannerView returns.
        layout = new RelativeLayout(AppStart.mApp);
        LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.magic_banner_admob,
                null);
        ImageView adnative_banner_iconImage = (ImageView) adView.findViewById(R.id.magic_adIconImageView);
        TextView adTitleText = (TextView) adView.findViewById(R.id.magic_adTitleTextView);
        TextView adDescriptionText = (TextView) adView.findViewById(R.id.magic_adDescTextView);



        // BannerParam.setParam receives the icon params and the two text views. The icon params
        // and param.params are then read back to size the icon and the container.
        BannerParam param = new BannerParam();
        param.paramIcon = adnative_banner_iconImage.getLayoutParams();
        param.adTitleTextView = adTitleText;
        param.adDescTextView = adDescriptionText;
        BannerParam.setParam(param);
        adnative_banner_iconImage.setLayoutParams(param.paramIcon);
        layout.setLayoutParams(param.params);

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        ImageView adnative_banner_iconImage2 = (ImageView) adView.findViewById(R.id.magic_adIconImageView);
        TextView adTitleText2 = (TextView) adView.findViewById(R.id.magic_adTitleTextView);
        TextView adDescriptionText2 = (TextView) adView.findViewById(R.id.magic_adDescTextView);
        TextView adCallToActionBtn = (TextView) adView.findViewById(R.id.magic_installBtn);

        if (DeviceUtil.isPad(AppStart.mApp)){
            adCallToActionBtn.setEms(6);
        }
        try {
            String callToAction = nativeAd.getCallToAction();
            String title = nativeAd.getHeadline();
            String descr = nativeAd.getBody();
            NativeAd.Image iconImage = nativeAd.getIcon();
            DLog.d("adnative_banner_iconImage is null: " + (iconImage == null));
            if (iconImage != null) {
                DLog.d("adnative_banner_iconImage uri: " + iconImage.getUri());
                adnative_banner_iconImage2.setImageDrawable(iconImage.getDrawable());
            }

            adTitleText2.setText(title);
            adDescriptionText2.setText(descr);
            adCallToActionBtn.setText(callToAction);

            adView.setHeadlineView(adTitleText2);
            adView.setIconView(adnative_banner_iconImage2);
            adView.setBodyView(adDescriptionText2);
            adView.setCallToActionView(adCallToActionBtn);
            // setNativeAd comes after all asset views are registered, so the ad view knows which
            // child maps to which asset.
            adView.setNativeAd(nativeAd);

            // If any step above throws, the exception is only logged, adView is never added and
            // ready is not cleared, so the returned layout is empty.
            layout.removeAllViews();
            layout.addView(adView);

            loading = false;
            ready = false;
        } catch (Exception e) {
            DLog.e("updateAdView error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "adnative";
    }
}
