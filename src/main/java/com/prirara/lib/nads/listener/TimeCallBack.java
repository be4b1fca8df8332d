/*
 * Callback for an asynchronous time request: the time string on success, or a code and a message
 * on failure.
 */
package com.prirara.lib.nads.listener;

public interface TimeCallBack {

    void onSuccess(String time);

    void onFail(int code, String msg);
}
