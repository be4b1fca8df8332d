/*
 * Places a single banner over the current activity's content view. getBannerView asks
 * AdCtrlManager for a banner adapter, takes the adapter's view off any old parent and wraps it in
 * a new AdView. showBanner puts that AdView in place of the previous banner and keeps it in
 * bannerView. The no-argument showBanner, hideBanner and removeBanner then act on that stored
 * view.
 */
package com.prirara.lib.nads.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirara.lib.nads.ad.AdAdapter;
import com.prirara.lib.nads.ad.BannerAdAdapter;
import com.prirara.lib.nads.service.AdCtrlManager;
import com.prirara.lib.nads.service.AdMutexHelper;
import com.prirara.lib.nads.view.AdView;

/**
 * Shows one banner at a time over the activity's content, at a position given as Gravity flags.
 */
public final class BannerManager {
    private static final BannerManager instance = new BannerManager();
    private AdView bannerView;

    public static BannerManager getInstance() {
        return instance;
    }

    /** A ready banner's view in a new AdView, or null. */
    public AdView getBannerView(Context context) {
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("banner", "banner");
        // Null when AdCtrlManager's delay, frequency, interval or readiness rules yield no
        // adapter.
        if (adapter == null) {
            return null;
        }
        adapter.adData.page = "banner";
        View view = ((BannerAdAdapter) adapter).getBannerView();
        if (view == null) {
            return null;
        }
        // A view can have only one parent, so it is taken out of its previous AdView before the
        // new one adds it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        AdView adView = new AdView(context);
        adView.addView(view);
        return adView;
    }

    public void showBanner(Activity activity, int position) {
        showBanner(activity, position, 1f);
    }

    public void showBanner(Activity activity, int position, float scale) {
        AdView view = getBannerView(activity);
        if (view == null) {
            return;
        }
        // The old banner is removed only once a new view exists, so a failed fetch leaves the old
        // banner on screen.
        removeBanner();
        view.setScaleX(scale);
        view.setScaleY(scale);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, position));
        bannerView = view;
        // The banner is still added, but it stays hidden while a full-screen ad is on screen; the
        // no-argument showBanner can reveal it later.
        if (!AdMutexHelper.getInstance().checkAdMutex("banner", "banner")) {
            view.setVisibility(View.GONE);
        }
    }

    /** Shows again the banner that hideBanner hid. */
    public void showBanner() {
        // The parent check keeps a banner that is no longer attached from being made visible.
        if (bannerView != null && bannerView.getParent() != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    public void removeBanner() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        // Cleared even when the banner was not attached, so showBanner() and hideBanner() do
        // nothing until a new banner is shown.
        bannerView = null;
    }
}
