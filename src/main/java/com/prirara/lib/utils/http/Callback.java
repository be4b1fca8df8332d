package com.prirara.lib.utils.http;

import java.io.IOException;

/**
 * Answer of an HTTP request; called on a worker thread.
 */
public interface Callback {

    /**
     * Gets network errors and non-2xx answers; the request gives the URL.
     */
    void onFailure(Request request, IOException e);

    void onResponse(Response response);
}
