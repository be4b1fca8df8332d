// Stand-in for the FineBoost ad SDK (an ad service, not here): the answer to its start.
package com.fineboost.ads;

public interface AdInitResultListener {
    void onSuccess();

    void onFailure(AdError error);
}
