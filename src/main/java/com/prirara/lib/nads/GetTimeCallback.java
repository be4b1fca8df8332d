package com.prirara.lib.nads;

import android.text.TextUtils;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.http.Callback;
import com.prirara.lib.utils.http.Request;
import com.prirara.lib.utils.http.Response;
import com.prirara.lib.nads.listener.TimeCallBack;

import java.io.IOException;

/**
 * Callback for the time request; it reports the time, or a failure, to the TimeCallBack.
 */
class GetTimeCallback implements Callback
{
    final TimeCallBack callback;
    final AdManager adManager;
    
    GetTimeCallback(final AdManager adManager, final TimeCallBack callback) {
        this.adManager = adManager;
        this.callback = callback;
    }
    
    @Override
    public void onFailure(final Request request, final IOException e) {
        if (this.callback != null) {
            // Request failures report 402 with the exception's localized message, which may be
            // null.
            this.callback.onFail(402, e.getLocalizedMessage());
        }
    }
    
    @Override
    public void onResponse(final Response response) {
        try {
            // The body is decoded as UTF-8; a null responseContent throws here and ends in the 402
            // branch below.
            final String result = new String(response.responseContent, "utf-8");
            if (!TextUtils.isEmpty(result)) {
                // Keep only the digits of the returned time
                final String time = result.replaceAll("[^\\d]+", "");
                if (DLog.isDebug()) {
                    DLog.d("TimeZone return time: " + time);
                }
                // A non-empty body with no digits still succeeds, with an empty time: "ab" gives
                // "", and "12:30" gives "1230".
                if (this.callback != null) {
                    this.callback.onSuccess(time);
                }
            }
            else if (this.callback != null) {
                // 401 marks an empty body and 402 any exception, of the request or during
                // decoding; a null callback suppresses both.
                this.callback.onFail(401, "getTime cfg data is empty!!!");
            }
        }
        catch (Exception e) {
            if (this.callback != null) {
                this.callback.onFail(402, e.getLocalizedMessage());
            }
        }
    }
}
