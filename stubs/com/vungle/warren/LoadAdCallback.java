// Stand-in for Vungle's SDK (an ad service, not here): the answer to a load.
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
