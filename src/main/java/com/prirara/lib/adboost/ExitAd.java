/*
 * A lazily created singleton that relays exit-ad events from an ExitAdapter to an optional
 * ExitListener. The constructor calls loadAd, so the first getInstance starts loading with the
 * application object before any listener can be set; a load that completes before setAdListener is
 * not reported. Exit and No clicks map to the listener's onExit and onNo.
 */
package com.prirara.lib.adboost;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.ExitAdapter;
import com.prirara.lib.adboost.adapter.ExitAdapterListener;
import com.prirara.lib.adboost.listener.ExitListener;

public class ExitAd implements Ad {
    ExitListener listener;
    private final ExitAdapter adapter = new ExitAdapter();
    public boolean hasShowExit;

    private ExitAd() {
        loadAd();
    }

    /**
     * Holder idiom: the instance, and with it the first load, is created only on the first call to
     * getInstance.
     */
    public static ExitAd getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 设置活动监听器
     */
    public void setAdListener(ExitListener listener) {
        this.listener = listener;
    }


    /**
     * 显示广告
     */

    public void show() {
        // Adapter exceptions are logged and not passed to the caller.
        try {
            if (adapter != null) {
                adapter.show();
            }
        } catch (Exception e) {
            DLog.e("Interstitial show e", e);
        }
    }

    /**
     * 预缓存广告
     */
    @Override
    public void loadAd() {
        adapter.setExitAdapterListener(new ExitAdapterListener() {

            @Override
            public void onAdLoaded(AdAdapter adapter) {
                // The base handler runs before the listener is notified.
                super.onAdLoaded(adapter);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onExitClicked(AdAdapter adapter) {
                if (listener != null) {
                    listener.onExit();
                }
            }

            @Override
            public void onNoClicked(AdAdapter adapter) {
                if (listener != null) {
                    listener.onNo();
                }
            }

            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                // A null error is not forwarded.
                if (listener != null && error != null) {
                    listener.onAdError(error.getErrorMessage());
                }
            }

        });
        // The load uses the application object rather than an Activity.
        adapter.loadExitAd(AppStart.mApp);

    }

    @Override
    public void destroy() {
    }

    @Override
    public String getPlacementId() {
        return "interstitial";
    }

    private static class SingletonHolder {
        private static final ExitAd instance = new ExitAd();
    }
}
