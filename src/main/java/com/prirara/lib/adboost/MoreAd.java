/*
 * A lazily created singleton that wraps a MoreAdapter. The constructor starts a load with the
 * application object, and the adapter's events are forwarded to adListener. A close event calls
 * destroy before onAdClosed. This class has no setter for adListener, which is package-private, so
 * only code in this package can assign it.
 */
package com.prirara.lib.adboost;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.AdAdapterListener;
import com.prirara.lib.adboost.adapter.MoreAdapter;
import com.prirara.lib.adboost.listener.AdListener;
import com.prirara.lib.adboost.model.DataAdapter;

public class MoreAd implements Ad {
    private final MoreAdapter moreAdapter = new MoreAdapter();
    AdListener adListener;

    private MoreAd() {
        loadAd();
    }

    public static MoreAd getInstance() {

        return SingletonHolder.instance;
    }


    /**
     * 预缓存广告
     */
    @Override
    public void loadAd() {
        moreAdapter.setAdAdapterListener(new AdAdapterListener() {

            @Override
            public void onAdLoaded(AdAdapter adapter) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                if (adListener != null && error != null) {
                    // Unlike the other ad types here, the error is passed as error.toString()
                    // rather than getErrorMessage().
                    adListener.onAdError(error.toString());
                }
            }

            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(AdAdapter adapter) {
                // adapter.onDestroy runs before the listener is told the ad closed.
                destroy();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        moreAdapter.loadMoreAd(AppStart.mApp);
    }


    public boolean hasMore() {
        // Both checks must pass; the first one short-circuits, so MoreAdapter.hasMore is not
        // consulted when there is no self ad for "more".
        return DataAdapter.hasSelfAd("more", null) && MoreAdapter.hasMore();
    }

    public void show() {
        // Adapter exceptions are logged and not rethrown.
        try {
            if (moreAdapter != null) {
                moreAdapter.show();
            }
        } catch (Exception e) {
            DLog.e("more show e", e);
        }
    }

    /**
     * 销毁广告，释放资源
     */
    @Override
    public void destroy() {
        // A failure inside onDestroy is logged, so the close path still reaches onAdClosed.
        try {
            if (moreAdapter != null) {
                moreAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("more destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "more";
    }

    private static class SingletonHolder {
        private static final MoreAd instance = new MoreAd();
    }
}
