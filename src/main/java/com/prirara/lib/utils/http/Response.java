/*
 * Carries the whole body of a 2xx answer as bytes, read fully into memory by HttpClient before
 * onResponse.
 */
package com.prirara.lib.utils.http;

public class Response {

    public final byte[] responseContent;

    public Response(byte[] responseContent) {
        this.responseContent = responseContent;
    }
}
