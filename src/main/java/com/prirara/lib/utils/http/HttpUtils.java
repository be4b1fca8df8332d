/*
 * Wraps a URL in a Request and hands it to HttpClient.get; the call returns before the answer
 * arrives.
 */
package com.prirara.lib.utils.http;

public final class HttpUtils {

    private HttpUtils() {
    }

    public static void get(String url, Callback callback) {
        HttpClient.get(new Request(url), callback);
    }
}
