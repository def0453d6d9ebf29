/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * the endpoints the app calls through GlooAPI, from an in-memory Store. Routes on the decoded path
 * (Retrofit sends users/login as /users%2Flogin), reads GET query maps and JSON bodies, answers
 * PascalCase JSON, and fails with a non-2xx {"Message": "..."}; 403 only for a protected endpoint
 * called without a known token (Authorization header). EcoCash billing answers unpaid.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** A failure answered as {"Message": ...} with its HTTP code. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static class Route {
        final boolean needsUser;
        final Handler handler;

        Route(boolean needsUser, Handler handler) {
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        new UsersApi(store).register(this);
        new ListingsApi(store).register(this);
        new PaymentsApi(store).register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) {
        StandInServer server = start(Integer.getInteger("standin.port", 8080));
        Store.log("backend stand-in listening on " + server.store.baseUrl + "/ (" + server.routes.size() + " endpoints)");
    }

    /** Adds an endpoint; a protected one answers 403 without a known token. */
    void on(String path, boolean needsUser, Handler handler) {
        routes.put(path, new Route(needsUser, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        // getPath() is already decoded, so /users%2Flogin arrives as /users/login.
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("media/")) {
                byte[] bytes;
                synchronized (store) {
                    bytes = store.media.get(Long.parseLong(path.substring(6)));
                }
                if (bytes == null) throw new ApiError(404, "No such file");
                out = bytes;
                type = bytes.length > 1 && bytes[1] == 'P' ? "image/png" : "image/jpeg";
            } else if (path.equals("paynow")) {
                out = "<html><body><h3>Paynow</h3><p>Payments can't be taken by this stand-in server.</p></body></html>"
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Route route = routes.get(path);
                if (route == null) throw new ApiError(404, "Unknown endpoint " + path);
                Object result;
                synchronized (store) {
                    store.tick();
                    Req r = new Req(exchange, store);
                    if (route.needsUser && r.user == null) throw new ApiError(403, "Please sign in to continue");
                    result = route.handler.handle(r);
                }
                out = store.gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            code = e.code;
            out = store.gson.toJson(obj("Message", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            code = 500;
            out = store.gson.toJson(obj("Message", "Something went wrong on the server")).getBytes(StandardCharsets.UTF_8);
        }
        Store.log(exchange.getRequestMethod() + " /" + path + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One request: the query map and JSON body merged, and the caller when the token is known. */
    static class Req {
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        final Store.User user;

        Req(HttpExchange exchange, Store store) throws IOException {
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    body = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError(400, "The request body is not valid JSON");
                }
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
            if (token == null || token.isEmpty()) token = query.get("authToken");
            user = store.byToken(token);
        }

        /** A value as text; absent, JSON null and the text "null" all give null. */
        String str(String key) {
            String value = query.get(key);
            if (value == null && body.has(key)) {
                JsonElement e = body.get(key);
                value = e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return value == null || value.equals("null") ? null : value.trim();
        }

        String text(String key) {
            String value = str(key);
            return value == null ? "" : value;
        }

        String need(String key) {
            String value = str(key);
            if (value == null || value.isEmpty()) throw new ApiError(400, key + " is required");
            return value;
        }

        double num(String key, double absent) {
            String value = str(key);
            if (value == null || value.isEmpty()) return absent;
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, key + " must be a number");
            }
        }

        long id(String key) {
            need(key);
            return (long) num(key, 0);
        }

        boolean flag(String key) {
            return "true".equalsIgnoreCase(str(key));
        }

        JsonElement json(String key) {
            return body.get(key);
        }

        /** The page PageIndex (0-based) of PageSize items, as {"List": [...]}. */
        Map<String, Object> page(List<?> all) {
            int size = Math.max(1, (int) num("PageSize", 25));
            int from = Math.max(0, (int) num("PageIndex", 0)) * size;
            return obj("List", from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size)));
        }
    }
}
