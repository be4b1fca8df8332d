// Stand-in for Vungle's SDK (an ad service, not here): the answer to its start.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);
}
