// Stand-in for Vungle's SDK (an ad service, not here): its start and loads answer success on the
// main looper; a loaded placement gives a native ad, its view on the init's Context.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Vungle {
    private static boolean initialized;
    static Context context;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, final InitCallback callback) {
        Vungle.context = context;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        // This answers loaded even before init ends; Vungle's SDK answers onError then.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoad(placementId));
    }

    public static VungleNativeAd getNativeAd(String placementId, PlayAdCallback callback) {
        return new VungleNativeAd(placementId, callback);
    }
}
