// Stand-in for Vungle's SDK (an ad service, not here): a native ad. Its view is an empty view; rendering
// answers started, finishing answers ended, on the main looper.
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class VungleNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final PlayAdCallback callback;

    VungleNativeAd(String placementId, PlayAdCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    public View renderNativeView() {
        handler.post(() -> callback.onAdStart(placementId));
        return new FrameLayout(Vungle.context);
    }

    public void setAdVisibility(boolean visible) {
    }

    public void finishDisplayingAd() {
        handler.post(() -> callback.onAdEnd(placementId, true, false));
    }
}
