/*
 * Runs each GET on a cached thread pool and returns at once. The pooled task calls execute and
 * then exactly one of onFailure or onResponse, on that pool thread. execute opens the connection
 * with ten-second timeouts and turns any non-2xx status into an IOException, so callers see it as
 * a failure. It reads the whole body into memory and disconnects in the finally block on every
 * path.
 */
package com.prirara.lib.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain asynchronous HTTP over HttpURLConnection. Every network error, and every answer that is
 * not 2xx, is an onFailure.
 */
public final class HttpClient {

    /**
     * Applied separately to connecting and to each read, so one request can take longer than ten
     * seconds in all.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * A cached pool makes new threads as needed, so requests run at the same time with no fixed
     * limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpClient() {
    }

    public static void get(final Request request, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                byte[] body;
                try {
                    body = execute(request);
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                callback.onResponse(new Response(body));
            }
        });
    }

    private static byte[] execute(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Integer division by 100 keeps the status class: 204 passes, while 304 and 404 throw.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + request.url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
