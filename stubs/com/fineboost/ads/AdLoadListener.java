// Stand-in for the FineBoost ad SDK (an ad service, not here): the answer to a load.
package com.fineboost.ads;

public interface AdLoadListener {
    void loadSuccess();

    void loadError(AdError error);
}
