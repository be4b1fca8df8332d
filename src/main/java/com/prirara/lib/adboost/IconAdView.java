/*
 * A 60x60dp container that shows an icon ad from an IconAdapter and reloads it every refreshTime
 * milliseconds while it is attached and its window has focus. A Handler posts a runnable that
 * calls loadAd and then reposts itself, so the cycle continues until stop removes it. Attaching or
 * gaining focus calls start, and detaching or losing focus calls stop. showAd sets the size and
 * positions the view with translations. The static helpers delegate to IconAdapter.
 */
package com.prirara.lib.adboost;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DeviceUtil;
import com.prirara.lib.utils.ViewUtils;
import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.AdAdapterListener;
import com.prirara.lib.adboost.adapter.IconAdapter;
import com.prirara.lib.adboost.listener.AdListener;

/**
 * Icon广告控件
 */
public class IconAdView extends RelativeLayout implements Ad {
    AdListener adListener;
    boolean isReady;
    /**
     * Created with no Looper argument, so it runs the refresh on the thread that constructs the
     * view.
     */
    final Handler handler = new Handler();
    /**
     * 60 * 1000 ms, one reload per minute.
     */
    int refreshTime = 60 * 1000;
    private final IconAdapter iconAdapter = new IconAdapter();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
            // Reposting from inside run keeps the cycle going. start does not clear a pending
            // post, so attaching and then gaining focus queue two posts, and stop removes both.
            handler.postDelayed(this, refreshTime);
        }
    };


    public IconAdView(Context context) {
        super(context);
        int defaultWidth = DeviceUtil.dip2px(context, 60);
        int defaultHeight = DeviceUtil.dip2px(context, 60);
        setLayoutParams(new ViewGroup.LayoutParams(defaultWidth, defaultHeight));
    }

    /**
     * 判断面板上是否有Icon广告
     */
    public static boolean hasIcon() {
        return IconAdapter.hasIcon();
    }

    /**
     * 自定义Icon广告点击响应方法
     *
     */
    public static void adClick() {
        IconAdapter.adIconClick();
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
        // Cleared at the start of each load; onAdError does not touch it, so it becomes true only
        // when a view arrives.
        isReady = false;
        iconAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdLoaded(AdAdapter adapter, View view) {
                // The previous icon is removed, so each refresh leaves a single child.
                removeAllViews();
                addView( view);
                isReady = true;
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

        });
        iconAdapter.loadIconAd(getContext());
    }

    private void stop() {
        handler.removeCallbacks(runnable);
    }

    private void start() {
        handler.postDelayed(runnable, refreshTime);
    }

    /**
     * 显示广告
     *
     * @param width 宽
     * @param height 高
     * @param x 屏幕坐标X
     * @param y 屏幕坐标Y
     */
    public void showAd(int width, int height, int x, int y) {
        int screenWidth = DeviceUtil.getWidthPixels(AppStart.mApp);
        int screenHeight = DeviceUtil.getHeightPixels(AppStart.mApp);

        // A y of -1 centres the view vertically with a negative translation; e.g. a 200px view on
        // a 1920px screen gets (200 - 1920) / 2 = -860. Any other y is negated, so a positive
        // value moves the view up.
        if (y==-1) {
            y = (int) ((height - screenHeight) / 2.0f);
        }else{
            y = -y;
        }

        // An x of -1 centres the view horizontally; e.g. a 200px view on a 1080px screen gets
        // (1080 - 200) / 2 = 440. Other x values are used as given.
        if (x==-1) {
            x = (int) ((screenWidth - width) / 2.0f);
        }

        ViewUtils.setTranslationX(this, x);
        ViewUtils.setTranslationY(this, y);
        // The constructor sets layout params, so there are params here to resize.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    @Override
    public void destroy() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus resumes the refresh cycle and losing focus pauses it.
        if (hasWindowFocus) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public String getPlacementId() {
        return "icon";
    }
}
