/*
 * A container, 320x250dp by default, that shows a native ad view from a NativeAdapter and relays
 * the adapter's events to an optional AdListener. loadAd registers the adapter listener and starts
 * the load, and a delivered view replaces any earlier children. onAdShow comes from this view's
 * window-visibility callback whenever the window becomes visible, not from the adapter.
 */
package com.prirara.lib.adboost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.AdAdapterListener;
import com.prirara.lib.adboost.adapter.NativeAdapter;
import com.prirara.lib.adboost.listener.AdListener;

/**
 * 原生广告控件
 */
public class NativeAdView extends RelativeLayout implements Ad {
    AdListener adListener;
    private final NativeAdapter nativeAdapter = new NativeAdapter();

    public NativeAdView(Context context) {
        super(context);
        // 320x250dp matches the MEDIUM_RECTANGLE dimensions in AdSize.
        int defaultWidth = DeviceUtil.dip2px(context, 320);
        int defaultHeight = DeviceUtil.dip2px(context, 250);
        setLayoutParams(new ViewGroup.LayoutParams(defaultWidth, defaultHeight));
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
        nativeAdapter.setAdAdapterListener(new AdAdapterListener() {

            @Override
            public void onAdLoaded(AdAdapter adapter, View adView) {
                // Earlier content is removed, so each load leaves a single child.
                removeAllViews();
                addView( adView);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                if (adListener != null) {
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
        nativeAdapter.loadNativeAd();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This runs on each change to VISIBLE, so onAdShow can be reported more than once for the
        // same ad, e.g. when the window is shown again.
        if (visibility == VISIBLE) {
            // Listener exceptions are logged so they do not escape the visibility callback.
            try {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }

    /**
     * 显示广告
     */
    public void showAd() {
        // Delegates to the adapter; unlike loadAd, it registers no listener.
        if (nativeAdapter != null) {
            nativeAdapter.showAd();
        }
    }

    /**
     * 销毁广告，释放资源
     */
    @Override
    public void destroy() {

    }


    @Override
    public String getPlacementId() {
        return "native";
    }

}
