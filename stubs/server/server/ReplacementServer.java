// Replacement server (stubs/server) for the app's own backend, which can't be had. The JDK's HttpServer and
// org.json (android-all on the test classpath), real in-memory state in Backend, content from seed.json.
// Every path the app sends; the request is the form field "json" (body or query, POST or GET); the reply is
// the envelope the protocol classes read, {"status":{...},"data":...,"paginated":{...}}, with the keys of
// com.ZENVONOR.encrypt.protocol.JsonKeys. It grants no VIP and takes no payment.
//
// Alone:      mvn -q test-compile exec:exec@server [-Dserver.port=9999]
// In a test:  String base = ReplacementServer.start(0);  (free loopback port; sets the system property app.server)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplacementServer {
    private static final Map<String, HttpServer> running = new HashMap<String, HttpServer>();

    /** Starts a server with fresh state on 127.0.0.1:port (0 = a free port), points app.server at it, returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        final Backend backend = new Backend();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> serve(backend, exchange));
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        running.put(base, http);
        System.setProperty("app.server", base);
        return base;
    }

    public static synchronized void stop(String base) {
        HttpServer http = running.remove(base);
        if (http != null) {
            http.stop(0);
        }
    }

    /** For tests: posts json as the form field "json" to base + path, as the app does, and returns the reply. */
    public static JSONObject post(String base, String path, JSONObject json) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 9999);
        System.out.println("replacement server at " + start(port));
    }

    private static void serve(Backend backend, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            if (path.startsWith("/avatar/")) {
                byte[] image = backend.avatar(path.substring("/avatar/".length()));
                send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            String json = form.get("json");
            Object reply = backend.handle(path, json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json), form);
            if (reply == null) {
                send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
