/*
 * Holds the URL of one GET. HttpClient opens it and passes the same object back to onFailure.
 */
package com.prirara.lib.utils.http;

public class Request {

    public final String url;

    public Request(String url) {
        this.url = url;
    }
}
