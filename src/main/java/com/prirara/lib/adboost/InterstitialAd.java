/*
 * A lazily created singleton that loads an interstitial through an InterstitialAdapter and relays
 * its events to an optional AdListener. The constructor starts loading with the application
 * object, so the first getInstance begins the load before a listener can be set. show and destroy
 * log adapter exceptions instead of throwing them. A close event calls destroy before the
 * listener's onAdClosed, so adapter.onDestroy runs each time the ad is dismissed.
 */
package com.prirara.lib.adboost;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.AdAdapterListener;
import com.prirara.lib.adboost.adapter.InterstitialAdapter;
import com.prirara.lib.adboost.listener.AdListener;

/**
 * 插页式广告控件
 */
public class InterstitialAd implements Ad {
    AdListener adListener;
    private final InterstitialAdapter interstitialAdapter = new InterstitialAdapter();

    /**
     * The holder class initialises once, so this load starts when getInstance is first called.
     */
    private InterstitialAd() {
        loadAd();
    }

    public static InterstitialAd getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 判断指定广告位是否有插页广告
     *
     * @param placementId 广告位
     */
    public static boolean hasInterstitial(String placementId) {
        // A static check delegated to the adapter class; placementId is passed through unchanged.
        return InterstitialAdapter.hasInterstitial(placementId);
    }

    /**
     * 设置活动监听器
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }


    /**
     * 预缓存广告
     */
    @Override
    public void loadAd() {
        // Registers the adapter listener before the load call below, so events from that load
        // reach it.
        interstitialAdapter.setAdAdapterListener(new AdAdapterListener() {

            @Override
            public void onAdLoaded(AdAdapter adapter) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                // A null error is not forwarded.
                if (adListener != null && error != null) {
                    adListener.onAdError(error.getErrorMessage());
                }
            }

            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(AdAdapter adapter) {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdClose(AdAdapter adapter) {
                // adapter.onDestroy runs before the listener hears of the close; this listener
                // starts no new load.
                destroy();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }


        });
        interstitialAdapter.loadInterstitialAd(AppStart.mApp);

    }

    /**
     * 显示广告
     *
     * @param placementId 广告位
     */
    public void show(String placementId) {
        try {
            // Adapter exceptions are logged, so a failed show is not reported to the caller.
            if (interstitialAdapter != null) {
                interstitialAdapter.show(placementId);
            }
        } catch (Exception e) {
            DLog.e("Interstitial show e", e);
        }
    }

    /**
     * 销毁广告，释放资源
     */
    @Override
    public void destroy() {
        // A failure inside onDestroy is logged, so the close path still reaches onAdClosed.
        try {
            if (interstitialAdapter != null) {
                interstitialAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("interstitial destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "interstitial";
    }

    private static class SingletonHolder {
        private static final InterstitialAd instance = new InterstitialAd();
    }
}
