// Stand-in for Vungle's SDK (an ad service, not here): a native ad's play.
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean clicked);

    void onError(String placementId, Throwable throwable);
}
