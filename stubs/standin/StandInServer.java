/*
 * Stand-in for the backends the program talks to over HTTP (the game SDK's server, the ad-list
 * service and the hosts of pages and images): these are outside services that can't be had here.
 * One small server on loopback; each area adds its paths with route(). Every answer is computed
 * from the request; nothing is canned. The port is the one the settings name (ysdkconf.ini's
 * YSDK_URL and the others point at http://127.0.0.1:PORT).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public final class StandInServer {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** A request as the server saw it: path, parameters (query, form body and cookies), raw body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** What a route answers: a status, a content type and the bytes. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Reply answer(Request request) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    /** Every request served, oldest first, so a run or a test can see what reached the server. */
    public static final List<Request> served = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private StandInServer() {
    }

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Starts the server once; later calls return at once. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", StandInServer::serve);
        server.start();
        UiRoutes.install();
        LoginRoutes.install();
        AppsRoutes.install();
        PayRoutes.install();
        AdRoutes.install();
        ServicesRoutes.install();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), "&", params);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            parse(cookie, ";", params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), "&", params);
            }
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path, params, body);
            served.add(request);
            Route route = ROUTES.get(path);
            Reply refused = CoreRoutes.check(request);
            reply = refused != null ? refused : route == null
                    ? new Reply(404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8))
                    : route.answer(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void parse(String text, String separator, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            into.put(URLDecoder.decode(pair.substring(0, eq).trim(), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
