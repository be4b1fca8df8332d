// Stand-in for the SDK maker's servers (config, app infos, geo, images and pages, event log),
// which can't be had here. A JDK HTTP server on 127.0.0.1 that takes proxy-style requests: the
// http.proxyHost/http.proxyPort settings point the code's host names at it. GET answers the file
// <data>/<host>/<path> (the query is ignored), POST bodies are kept for the caller to read, the
// rest is 404.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public final class BackendServer {

    private final HttpServer server;
    private final File data;
    private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

    private BackendServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on its data folder and points the JVM's HTTP proxy at it.
     */
    public static BackendServer start(File data) throws IOException {
        BackendServer backend = new BackendServer(data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        return backend;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * The POST requests so far, each as "host/path" and the body on the next line.
     */
    public List<String> posts() {
        return new ArrayList<>(posts);
    }

    /**
     * The server's encoding of config and app-info answers: the UTF-8 bytes of the text XORed in
     * turn with the key's UTF-8 bytes, as Base64 text.
     */
    public static String encode(String text, String key) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= k[i % k.length];
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String target = host + uri.getPath();
        byte[] body = new byte[0];
        int code = 404;
        if ("GET".equals(exchange.getRequestMethod())) {
            File file = new File(data, target);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                code = 200;
            }
        } else if ("POST".equals(exchange.getRequestMethod())) {
            posts.add(target + "\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            code = 200;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
