// Stand-in for the app's api server: JSON answers {code, msg, data} on 127.0.0.1:18080 from state
// held in memory, seeded from api.json, and the images under /files/ (RoomServer.file). Each part
// registers its routes (CourseRoutes, ...).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class ApiServer {
    public static final int PORT = 18080;
    private static final Map<String, Route> ROUTES = new HashMap<>();
    /** The server's data, seeded from api.json; routes read and change it. */
    public static JsonObject state;
    private static HttpServer server;

    /** Answers one request with the data of a code 200 answer (null for none). */
    interface Route {
        JsonElement answer(Request request) throws ApiError;
    }

    /** An answer with a code other than 200. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Query and form parameters of a request, and the host the client called. */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final String host;

        Request(HttpExchange exchange) throws IOException {
            host = exchange.getRequestHeaders().getFirst("Host");
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        /** A path on this server ("/files/...", "/h5/...") as a URL on the host the client called; other values as they are. */
        String url(String value) {
            return value.startsWith("/") ? "http://" + host + value : value;
        }

        String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null) {
                throw new ApiError(400, "missing " + name);
            }
            return value;
        }
    }

    /** Starts the server once; later calls (and a server already on the port) leave it running. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try (Reader seed = Files.newBufferedReader(Paths.get("stubs/servers/standin/api.json"), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(seed).getAsJsonObject();
            CourseRoutes.register();
            HomeRoutes.register();
            ConfigRoutes.register();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", ApiServer::handle);
            server.start();
        } catch (BindException e) {
            System.out.println("ApiServer: port " + PORT + " already served");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server (a test's "server down"); start() starts it again from the seed. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Registers the route of "METHOD /path", e.g. "GET /api/course/qrcode". */
    static void route(String methodAndPath, Route route) {
        ROUTES.put(methodAndPath, route);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] file = RoomServer.file(exchange.getRequestURI().getPath());
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JsonObject body = new JsonObject();
        Route route = ROUTES.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        int status = route == null ? 404 : 200;
        try {
            if (route == null) {
                throw new ApiError(404, "no api " + exchange.getRequestURI().getPath());
            }
            JsonElement data;
            synchronized (ApiServer.class) {
                data = route.answer(new Request(exchange));
            }
            body.addProperty("code", 200);
            body.addProperty("msg", "success");
            body.add("data", data);
        } catch (ApiError e) {
            body.addProperty("code", e.code);
            body.addProperty("msg", e.getMessage());
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
