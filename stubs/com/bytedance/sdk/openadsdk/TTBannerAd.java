// Stand-in for Pangle/TouTiao's SDK (an ad service, not here): a loaded banner.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {
    void setBannerInteractionListener(AdInteractionListener listener);

    View getBannerView();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
