/*
 * A bottom-centred layout that hosts a banner from a BannerAdapter and relays the adapter's events
 * to an optional AdListener. loadAd clears isReady, passes the current AdSize to the adapter,
 * registers a new adapter listener and starts the load. When a view arrives, it replaces any
 * earlier child, is sized in pixels from the AdSize and sets isReady. A call to setAdSize is used
 * by the next loadAd.
 */
package com.prirara.lib.adboost;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.AdAdapterListener;
import com.prirara.lib.adboost.adapter.BannerAdapter;
import com.prirara.lib.adboost.listener.AdListener;

/**
 * Banner广告控件
 */
public class BannerAdView extends RelativeLayout implements Ad {
    AdListener adListener;
    /**
     * Defaults to the smart size, whose width fills the parent and whose height follows the screen
     * width.
     */
    AdSize adSize = AdSize.SMART_BANNER;
    View view;
    boolean isReady;
    private final BannerAdapter bannerAdapter = new BannerAdapter();

    public BannerAdView(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 设置活动监听器
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 设置广告条大小，取值AdSize.BANNER,AdSize.SMART_BANNER,AdSize.MEDIUM_RECTANGLE
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }


    /**
     * 预缓存广告
     */
    @Override
    public void loadAd() {
        // Cleared first, so isReady reads false while a load is in progress and after it fails.
        isReady = false;
        bannerAdapter.setAdSize(adSize);
        // A new listener is registered on every call; it reads adSize when the view arrives, not
        // when loading starts.
        bannerAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdLoaded(AdAdapter adapter, View view) {

                final int adWidth = adSize.getWidthInPixels(getContext());
                final int adHeight = adSize.getHeightInPixels(getContext());

                BannerAdView.this.view = view;

                // The old banner is removed first, so repeated loads keep a single child.
                removeAllViews();
                addView(BannerAdView.this.view, new ViewGroup.LayoutParams(adWidth, adHeight));
                isReady = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                isReady = false;
                // A null error is dropped without notifying the listener.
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


        });
        bannerAdapter.loadBannerAd(getContext());
    }

    /**
     * 广告是否加载完成
     */
    public boolean isReady() {
        return isReady;
    }

    /**
     * 显示广告
     */
    public void showAd() {
        if (bannerAdapter != null) {
            bannerAdapter.showAd();
        }
    }

    /**
     * 销毁广告，释放资源
     */
    @Override
    public void destroy() {
        // Only the hosted view is detached; the adapter, its listener and isReady are left
        // unchanged.
        removeAllViews();
        view = null;
    }

    @Override
    public String getPlacementId() {
        return "banner";
    }

}
