// Stand-in for the SDK maker's servers (config, app infos, geo, images and pages, event log),
// which can't be had here. A JDK HTTP server on 127.0.0.1 that takes proxy-style requests: the
// http.proxyHost/http.proxyPort settings point the code's host names at it. HTTPS is served too:
// https.proxyHost/https.proxyPort point at a CONNECT listener that tunnels to a JDK HTTPS server
// with the same answers, its key pair made once per JVM by the JDK's keytool for *.example and
// *.config.example, and HttpsURLConnection's default socket factory trusts that key. GET answers
// the file <data>/<host>/<path> (the query is ignored), POST bodies are kept for the caller to
// read, the rest is 404.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class BackendServer {

    private static final char[] PASSWORD = "backend".toCharArray();
    private static SSLContext tls;

    private final HttpServer server;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final File data;
    private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private BackendServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptTunnels);
    }

    /**
     * Starts the server on its data folder and points the JVM's HTTP and HTTPS proxies at it.
     */
    public static BackendServer start(File data) throws IOException {
        BackendServer backend = new BackendServer(data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return backend;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        https.stop(0);
    }

    /**
     * The requests so far, each as "scheme://host/path".
     */
    public List<String> requests() {
        return new ArrayList<>(requests);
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
        requests.add((exchange instanceof HttpsExchange ? "https://" : "http://") + target);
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

    /**
     * The servers' key pair, made once per JVM by the JDK's keytool, in a context that also trusts it.
     */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = new File(Files.createTempDirectory("backend").toFile(), "keys.p12");
            store.deleteOnExit();
            store.getParentFile().deleteOnExit();
            try {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-alias", "backend",
                        "-keyalg", "EC", "-dname", "CN=backend", "-ext", "SAN=dns:*.example,dns:*.config.example")
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, PASSWORD);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, PASSWORD);
                TrustManagerFactory trustManagers =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    private void acceptTunnels() {
        while (true) {
            Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException closed) {
                return;
            }
            daemon(() -> connect(client));
        }
    }

    /**
     * Answers a CONNECT request, then pipes bytes both ways between the client and the HTTPS server.
     */
    private void connect(Socket client) {
        try (Socket c = client; Socket target = new Socket("127.0.0.1", https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = last << 8 | b;
            }
            client.getOutputStream()
                    .write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> pipe(in, target));
            pipe(target.getInputStream(), client);
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "backend");
        thread.setDaemon(true);
        thread.start();
    }
}
