/*
 * A singleton that keeps one transparent full-window overlay per Activity, keyed by the Activity's
 * hashCode, and moves one shared IconAdView between these overlays. onCreate must run for an
 * Activity before showIcon, which looks up that Activity's overlay, and onDestroy detaches the
 * overlay and forgets it. showIcon builds the icon view on the application object when it is first
 * needed, reloads it, detaches it from any earlier overlay and adds it to the current one. The
 * icon's clicks go to the most recently stored IconClickListener.
 */
package com.prirara.lib.adboost;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.listener.AdListener;
import com.prirara.lib.adboost.listener.IconClickListener;

public final class IconManager {
    /**
     * One overlay per Activity hashCode; a second onCreate for the same key returns early without
     * adding another.
     */
    private final SparseArray<RelativeLayout> iconLayoutMap = new SparseArray<>();

    private IconAdView adIcon;

    IconClickListener clickListener;

    private IconManager() {
    }

    public static IconManager getInstance() {
        return SingletonHolder.instance;
    }

    public void onCreate(Activity activity) {
        int code = activity.hashCode();
        if (iconLayoutMap.indexOfKey(code) >= 0) {
            return;
        }
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setBackgroundColor(Color.TRANSPARENT);
        // Bottom gravity sets where the icon sits before showAd applies its translations.
        layout.setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout, params);
        // The overlay is recorded only after it has been added to the decor view.
        iconLayoutMap.put(code, layout);
    }

    public void onDestroy(Activity activity){
        int code = activity.hashCode();
        if (iconLayoutMap.indexOfKey(code) > -1) {
            RelativeLayout layout = iconLayoutMap.get(code);
            // Children are removed before the overlay leaves the decor view, which also detaches
            // the shared icon if it was shown here.
            layout.removeAllViews();

            if(layout.getParent()!=null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }

            iconLayoutMap.remove(code);
        }
    }

    public void showIcon(Activity activity, int width, int height, int x, int y, IconClickListener clickListener) {
        try {
            DLog.d("adboost", "icon", null, "showIcon");

            // Stored before the null check, so even a call with a null activity replaces the
            // listener.
            this.clickListener = clickListener;
            if (activity == null) {
                return;
            }
            if (adIcon == null) {
                adIcon = new IconAdView(AppStart.mApp);
                adIcon.setAdListener(createListener());
            }
            // Each call starts a new load on the shared view before the view is moved.
            adIcon.loadAd();
            // Adding a view that still has a parent throws, so the icon leaves its earlier overlay
            // first.
            clearIcon();
            // If onCreate was never called for this activity, get returns null; the resulting
            // exception is caught and logged below.
            iconLayoutMap.get(activity.hashCode()).addView(adIcon);
            adIcon.showAd(width, height, x, y);
        }catch (Exception e){
            DLog.e("showIcon e",e);
        }
    }

    private AdListener createListener() {

        return new AdListener() {
            @Override
            public void onAdError(String error) {
            }

            @Override
            public void onAdLoaded() {
            }

            // Only clicks are forwarded; load results and errors are ignored here.
            @Override
            public void onAdClicked() {
                if (clickListener != null) {
                    clickListener.onIconClick();
                }
            }
        };
    }

    public void hideIcon(){
        clearIcon();
    }

    private void clearIcon() {
        // Does nothing when the icon has not been created yet or is not attached to any overlay.
        if (adIcon != null && adIcon.getParent() != null) {
            ViewGroup parent = (ViewGroup) adIcon.getParent();
            if (parent != null) {
                parent.removeView(adIcon);
            }
        }
    }

    public boolean hasIcon(){
        // Exceptions from the icon check are logged and reported as false.
        try {
            return IconAdView.hasIcon();
        } catch (Exception e) {
            DLog.e("hasIcon error", e);
        }

        return false;
    }

    private static class SingletonHolder {
        private static final IconManager instance = new IconManager();
    }

}
