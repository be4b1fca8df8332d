/*
 * Callback with one success method and one taking a failure message.
 */
package com.prirara.lib.data.firebase;

public interface SignCallBack {
    void signSuccessed();

    void signFailed(String msg);
}
