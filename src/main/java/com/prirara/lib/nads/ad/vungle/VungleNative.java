/*
 * Loads and renders a Vungle native ad. loadAd splits adId at underscores, initialises the Vungle
 * SDK with the first part when it is not yet initialised, and then loads the placement named by
 * the second part, reporting each step through adsListener. NativeAdAdapter.show creates adLayout,
 * sizes it and calls bindView. bindView fetches the native ad with playListener attached, renders
 * its view centred in adLayout at the height given to show, and spends the load.
 */
package com.prirara.lib.nads.ad.vungle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.lib.nads.ad.NativeAdAdapter;
import com.prirara.lib.plugin.AppStart;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;

/**
 * Native ad from a Vungle placement; adId is expected as "appId_placementId". The ad's view is
 * rendered into adLayout when it is bound; NativeManager shows, hides and finishes vungleNativeAd.
 */
public class VungleNative extends NativeAdAdapter {
    public VungleNativeAd vungleNativeAd;
    private String placementId;

    @Override
    public void loadAd() {
        try {
            // Example: adId "app1_place1" gives placementId "place1", and "a_b_c" gives "b". An
            // adId without an underscore throws on val[1], and the catch reports that as a load
            // error.
            String[] val = adData.adId.split("_");
            placementId = val[1];
            // An SDK that is already initialised skips both init and onAdInit and loads at once.
            if (Vungle.isInitialized()) {
                load();
                return;
            }
            adsListener.onAdInit(adData);
            // The init callback's onSuccess starts the load; its onError ends the attempt without
            // loading.
            Vungle.init(val[0], AppStart.mApp, new InitCallback() {
                @Override
                public void onSuccess() {
                    load();
                }

                @Override
                public void onError(Throwable throwable) {
                    loading = false;
                    adsListener.onAdError(adData, "VungleNative init error: " + throwable, null);
                }
            });
        } catch (Exception ex) {
            loading = false;
            adsListener.onAdError(adData, "VungleNative loadAd error!", ex);
        }
    }

    /**
     * Both paths of loadAd end here, so onAdStartLoad is reported only after the SDK is ready.
     */
    private void load() {
        adsListener.onAdStartLoad(adData);
        Vungle.loadAd(placementId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onError(String id, Throwable throwable) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "VungleNative load error: " + throwable, null);
            }
        });
    }

    @Override
    public void bindView(String page) {
        // Does nothing until both the container and a loaded ad exist; a bound ad is spent.
        if (adLayout == null || !ready) {
            return;
        }
        adData.page = page;
        // playListener is attached at this point, so show, click and play-error events follow this
        // bind.
        vungleNativeAd = Vungle.getNativeAd(placementId, playListener);
        View view = vungleNativeAd.renderNativeView();
        // The width wraps the rendered view, and the height is the one given to show.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, designHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Earlier views are removed first, so the container holds only the newest rendered ad.
        adLayout.removeAllViews();
        adLayout.addView(view, params);
        ready = false;
    }

    private final PlayAdCallback playListener = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean clicked) {
            // Clicks arrive only with the end event; an ad that ends without a click reports
            // nothing here.
            if (clicked) {
                adsListener.onAdClicked(adData);
            }
        }

        @Override
        public void onError(String id, Throwable throwable) {
            adsListener.onAdError(adData, "VungleNative play error: " + throwable, null);
        }
    };

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
