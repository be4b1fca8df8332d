/*
 * Keeps one transparent full-window RelativeLayout overlay per Activity, keyed by the Activity's
 * hashCode, and one current native ad adapter shared by all activities. Each Activity must call
 * onCreate before the positioned showNative can place anything, and onDestroy to detach and forget
 * its overlay. Each way of getting a native ad asks AdCtrlManager for an adapter and calls
 * releaseCurrent before taking it, so only one ad is current. The positioned showNative attaches
 * the ad view to the overlay and applies mutex hiding through AdManager. The container variant
 * instead scales the ad into a caller's ViewGroup, or puts a banner there.
 */
package com.prirara.lib.nads.manager;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.ViewUtils;
import com.prirara.lib.ads.common.AdSize;
import com.prirara.lib.ads.common.Constant;
import com.prirara.lib.nads.AdManager;
import com.prirara.lib.nads.ad.AdAdapter;
import com.prirara.lib.nads.ad.NativeAdAdapter;
import com.prirara.lib.nads.ad.vungle.VungleNative;
import com.prirara.lib.nads.service.AdCtrlManager;
import com.prirara.lib.nads.service.AdMutexHelper;
import com.prirara.lib.nads.view.AdView;
import com.vungle.warren.VungleNativeAd;

public final class NativeManager {

    /**
     * Overlays keyed by Activity.hashCode(), with an initial capacity of 2.
     */
    private SparseArray<RelativeLayout> layoutsByActivity = new SparseArray<>(2);
    /**
     * The ad last shown or handed out; hideNative, showNative() and removeNative act on it.
     */
    private NativeAdAdapter currentAd;

    private NativeManager() {

    }


    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first loaded, which happens on the
     * first call here.
     */
    public static NativeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /***
     * 需要在每个Activity的onCreate中添加
     */
    public void onCreate(Activity activity) {

        int key = activity.hashCode();
        // A second call for the same activity does nothing, so overlays never stack.
        if (layoutsByActivity.indexOfKey(key) < 0) {
            RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());

            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setGravity(Gravity.BOTTOM);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // With transparentNavBar the overlay goes into the content view; otherwise it goes
            // into the decor view, which spans the whole window rather than only the content area.
            if (Constant.transparentNavBar) {
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout, lp);
            } else {
                ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
                viewGroup.addView(layout, lp);
            }
            layoutsByActivity.put(key, layout);
        }
    }


    /***
     * 需要在每个Activity的onDestroy中添加
     */
    public void onDestroy(Activity activity) {

        int key = activity.hashCode();
        if (layoutsByActivity.indexOfKey(key) > -1) {
            RelativeLayout layout = layoutsByActivity.get(key);
            // Children are removed first so an ad view held here is free to be attached elsewhere
            // later.
            layout.removeAllViews();
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            layoutsByActivity.remove(key);
        }
    }

    public void showNative(final ViewGroup container, final int type, final String page) {

        if (container == null) {
            return;
        }
        // Width and height are read when the posted runnable runs on the UI thread, not at call
        // time; a container not yet laid out reports 0.
        container.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int width = container.getWidth();
                    int height = container.getHeight();
                    // 1 = native, 2 = banner
                    if (type == 1) {

                        // getNativeView also makes this adapter current and releases the previous
                        // ad.
                        NativeAdAdapter adapter = NativeManager.getInstance().getNativeView(page);
                        if (adapter == null) {
                            return;
                        }

                        final View view = adapter.getNativeView();

                        // The view must leave any old parent first, because addView on a view that
                        // still has a parent throws IllegalStateException.
                        if (view != null && view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }

                        // bindView runs even when the view is null; the null check comes after it.
                        adapter.bindView(page);

                        if (view == null) {
                            return;
                        }
                        // reSize also calls cacheNative, so each placement asks for another native
                        // ad.
                        NativeManager.getInstance().reSize(view, width, height);

                        FrameLayout wrapper = new FrameLayout(AppStart.mApp);
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);

                        wrapper.setLayoutParams(lp);
                        wrapper.addView(view);
                        container.removeAllViews();
                        container.addView(wrapper);
                        adapter.getAdData().page = page;

                        // The page is set on the ad data before mutexHide receives it.
                        AdManager.getInstance().mutexHide(adapter.getAdData());

                    } else if (type == 2) {

                        // Type 2 shows a banner from BannerManager; it is wrapped first and then
                        // resized through AdView.reSize.
                        AdView view = BannerManager.getInstance().getBannerView(AppStart.mApp);
                        if (view == null) {
                            return;
                        }

                        FrameLayout wrapper = new FrameLayout(AppStart.mApp);
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);

                        wrapper.setLayoutParams(lp);
                        wrapper.addView(view);

                        view.reSize(width, height);
                        container.removeAllViews();
                        container.addView(wrapper);

                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed; if it happens before removeAllViews,
                    // the container keeps its old content.
                    DLog.e(e);
                }
            }
        });
    }

    /**
     * Shows the current ad again only if its view is still attached; for a Vungle ad it also sets
     * the ad's visibility to true, the reverse of hideNative.
     */
    public void showNative(){
        if (currentAd != null && currentAd.getNativeView() != null) {

            final View view = currentAd.getNativeView();
            if (view.getParent() != null) {
                view.setVisibility(View.VISIBLE);
                if(currentAd instanceof VungleNative){
                    VungleNativeAd vungleAd = ((VungleNative) currentAd).vungleNativeAd;
                  if(vungleAd != null){
                      vungleAd.setAdVisibility(true);
                  }
                }
            }

        }
    }

    /***
     * 显示原生广告
     */
    public void showNative(final Activity activity, final int x, final int y, final int width, final int height, final String page) {

        if (activity == null) {
            return;
        }

        int key = activity.hashCode();
        // Returns early unless onCreate already registered this activity.
        if (layoutsByActivity.indexOfKey(key) < 0) {
            return;
        }


        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("native", page);
        if (adapter == null) {
            return;
        }

        // The previous ad is released before it is replaced, so its view is detached and a Vungle
        // ad finishes displaying.
        releaseCurrent();

        // The adapter for "native" must be a NativeAdAdapter, or this cast throws
        // ClassCastException.
        currentAd = (NativeAdAdapter) adapter;
        currentAd.getAdData().page = page;
        if (DLog.isDebug()) {
            DLog.d("NativeManager", "showNative", adapter.getAdData().name, adapter.getAdData().type
                    , adapter.getAdData().page, "will show");
        }

        final View view = currentAd.getNativeView();

        if (view == null) {
            return;
        }
        onCreate(activity);
        RelativeLayout layout = layoutsByActivity.get(activity.hashCode());

        if (layout == null) {
            return;
        }
        // The view is attached to the overlay before show() gets the position and size; if show()
        // throws, the error is logged and the view stays attached.
        layout.addView(view);

        try {
            currentAd.show(x, y, width, height,page);
        } catch (Exception e) {
            DLog.e(e);
        }

        // When the mutex check fails, the view stays attached but GONE, so a later showNative()
        // can make it visible.
        boolean show = AdMutexHelper.getInstance().checkAdMutex("native", page);
        if (!show) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // mutexHide runs whether or not this ad was made visible.
        AdManager.getInstance().mutexHide(currentAd.getAdData());
    }

    /***
     * 获取原生广告View，需要自己添加布局
     */
    public NativeAdAdapter getNativeView(String page) {

        // With no adapter available it returns null and leaves currentAd unchanged; otherwise the
        // caller attaches the view, and hide or remove still act on it as the current ad.
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("native", page);
        if (adapter == null) {
            return null;
        }
        releaseCurrent();
        NativeAdAdapter result = (NativeAdAdapter) adapter;
        currentAd = result;

        return result;
    }

    public void reSize(final View nativeAd, int containerW, final int containerH) {

            // Scales a 320x250 dp box so it fits inside the container. Example with density 2 and
            // container 1080x600: the box is 640x500, ratioX = 1.28 and ratioY = 1.8, so the scale
            // is 600/500 = 1.2. Then dx = -220 and dy = -50, which shifts the view by +220 and
            // +50.
            int destWidth = (int) (320 * AdSize.density);
            int destHeight = (int) (250 * AdSize.density);

            // Only existing layout params are changed; a view without them keeps the size its
            // wrapper gives it.
            if (nativeAd.getLayoutParams() != null) {
                ViewGroup.LayoutParams params = nativeAd.getLayoutParams();
                params.width = destWidth;
                params.height = destHeight;
            }
            float ratioX = (destWidth * 1f) / (destHeight * 1f);
            float ratioY = (containerW * 1f) / (containerH * 1f);
            float scaleUnit;
            // A container wider in aspect than the box fits by height; otherwise it fits by width.
            if (ratioX < ratioY) {
                scaleUnit = (containerH * 1f) / destHeight;
            } else {
                scaleUnit = containerW * 1f / destWidth;
            }
            float dy = (destHeight - containerH) / 2f;
            float dx = (destWidth - containerW) / 2f;
            ViewUtils.setTranslationX(nativeAd, -dx);
            ViewUtils.setTranslationY(nativeAd, -dy);

            ViewUtils.setScaleX(nativeAd, scaleUnit);
            ViewUtils.setScaleY(nativeAd, scaleUnit);
            ViewUtils.setRotation(nativeAd, 0);
        NativeManager.getInstance().cacheNative();
    }


    //用于缓存native
    public void cacheNative() {
        DLog.d("NGAds_NativeManager_cacheNative");
        // Both the ad type and the cache key are the literal "native".
        AdManager.getInstance().cache("native", "native");
    }

    public void hideNative() {
        try{
            if (currentAd != null) {
                // The visibility change is posted to BaseAgent.currentActivity's UI thread, but
                // the Vungle visibility flag is set at once on the calling thread. currentAd is
                // kept, so showNative() can restore the ad. Any exception, such as from the
                // ViewGroup cast, is logged.
                final View view = (ViewGroup) currentAd.getNativeView();
                if (view != null) {
                    BaseAgent.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.GONE);
                        }
                    });
                }
            }
            if(currentAd instanceof VungleNative){
                VungleNativeAd vungleAd = ((VungleNative) currentAd).vungleNativeAd;
                if(vungleAd != null){
                    vungleAd.setAdVisibility(false);
                }
            }
        }catch (Exception e){
            DLog.e("hide native failed",e);
        }

    }

    /***
     * 移除原生广告View
     */
    public void removeNative() {
        try {
            if (currentAd != null) {

                // The listener gets onAdClosed before the ad is released.
                currentAd.adsListener.onAdClosed(currentAd.getAdData());
            }
            releaseCurrent();
        } catch (Exception e) {
            DLog.e(e);
        }

    }

    private void releaseCurrent() {
        if (currentAd != null) {
            // The view is cast to ViewGroup; a different view type throws ClassCastException here.
            final ViewGroup view = (ViewGroup) currentAd.getNativeView();
            if (view != null) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
            if(currentAd instanceof VungleNative){
                VungleNativeAd vungleAd = ((VungleNative) currentAd).vungleNativeAd;
                if(vungleAd != null){
                    vungleAd.finishDisplayingAd();
                }
            }
        }

        // Cleared whether or not an ad was held.
        currentAd = null;
    }

    /***
     * 是否有原生广告
     */
    public boolean hasNative(String page) {
        try {
            // Any exception from AdManager is logged and reported as no native ad.
            return AdManager.getInstance().hasNative(page);
        } catch (Exception e) {
            DLog.e("hasNative error",e);
            return false;
        }
    }

    private static class SingletonHolder {

        private final static NativeManager INSTANCE = new NativeManager();
    }
}
