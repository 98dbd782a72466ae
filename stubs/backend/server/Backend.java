// Stand-in for the app's servers (login, shop API, router API and APK hosts), which can't be had:
// a small HTTP server on the JDK's com.sun.net.httpserver. The app reaches it through the JVM's
// http.proxyHost/http.proxyPort; it tells the hosts apart by the Host header and answers only the
// paths the app uses, computed from data.json and from what the app sent before.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class Backend {

    /** Answers one path: returns the envelope's data, or throws ApiError for the error envelope. */
    public interface Handler {
        Object handle(Request req) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its URL without the query, its parameters and, past the token check, its account. */
    public static class Request {
        public final String url;
        public final Map<String, String> params;
        public JsonObject account;

        Request(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String require(String name) throws ApiError {
            String value = param(name).trim();
            if (value.isEmpty()) {
                throw new ApiError(1001, "缺少参数" + name);
            }
            return value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static Backend instance;

    /** The seed data, changed in place by what the app sends. */
    public final JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Map<String, Function<Request, String>> pages = new HashMap<>();
    private final Map<String, JsonObject> sessions = Collections.synchronizedMap(new HashMap<String, JsonObject>());
    private HttpServer server;

    Backend(JsonObject data) {
        this.data = data;
    }

    /** Starts the stand-in once per JVM and points the app's HTTP at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try (Reader reader = new InputStreamReader(Backend.class.getResourceAsStream("/data.json"),
                    StandardCharsets.UTF_8)) {
                Backend backend = new Backend(new JsonParser().parse(reader).getAsJsonObject());
                LoginApi.register(backend);
                ShopApi.register(backend);
                DeviceApi.register(backend);
                HomeApi.register(backend);
                MessageApi.register(backend);
                StaffApi.register(backend);
                VipApi.register(backend);
                GoodsApi.register(backend);
                ReturnApi.register(backend);
                RouterApi.register(backend);
                TurnoverApi.register(backend);
                OrderApi.register(backend);
                backend.listen();
                instance = backend;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
        return instance;
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Registers the answer for one URL, given as the BuildConfig base plus the app's method. */
    public void on(String url, boolean needsToken, Handler handler) {
        routes.put(url, handler);
        open.put(url, !needsToken);
    }

    /** Registers a web page (HTML, no token: a WebView opens it); a null page answers 404. */
    public void page(String url, Function<Request, String> page) {
        pages.put(url, page);
    }

    /** Opens a session for an account and returns its access token. */
    public String openSession(JsonObject account) {
        String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + sessions.size();
        sessions.put(token, account);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + path;
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1), params);
        Request req = new Request(url, params);
        String html = pages.containsKey(url) ? pages.get(url).apply(req) : null;
        if (html != null) {
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            write(exchange, body);
            return;
        }
        JsonObject reply = new JsonObject();
        Handler handler = routes.get(url);
        if (handler == null) {
            byte[] body = ("no such path: " + url).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            write(exchange, body);
            return;
        }
        try {
            if (!open.get(url)) {
                req.account = sessions.get(req.param("token"));
                if (req.account == null) {
                    throw new ApiError(1002, "参数token格式错误");
                }
            }
            Object result = handler.handle(req);
            reply.addProperty("method", url.substring(url.indexOf('/', 7) + 1));
            reply.add("data", result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result));
            reply.addProperty("time", System.currentTimeMillis() / 1000);
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            reply = new JsonObject();
            reply.add("error", error);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        write(exchange, body);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(name, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void write(HttpExchange exchange, byte[] body) throws IOException {
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
