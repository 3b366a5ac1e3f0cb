/*
 * Stand-in server (test sources): the backend HTTP stand-in for the app's Retrofit APIs (the bases of
 * com.sina.ggt.domain.config.ServerConfig and com.lorneza.httpprovider.server.ServerUrls, rebased onto this
 * server with their paths kept). A JDK HttpServer with a route table by method and path ("{name}" matches one
 * segment); the areas' routes (standin.backend.*Routes) answer from their data in stubs/data/backend/*.json and
 * from what the app sent, keeping their state in memory. While the system property "standin.backend.down" holds a
 * path prefix, the calls under it answer 503, as a service that is down (a test's way to make a request fail).
 */
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class Backend {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static Backend instance;

    private final List<Route> routes = new ArrayList<>();
    private final List<String> areas = new ArrayList<>();
    private HttpServer server;

    private Backend() {
    }

    /** Starts the server and registers every Routes class of this package; once per class loader. */
    public static synchronized Backend start(String host, int port) throws IOException {
        if (instance == null) {
            Backend backend = new Backend();
            backend.registerAll();
            backend.listen(host, port);
            instance = backend;
        }
        return instance;
    }

    public static Gson gson() {
        return GSON;
    }

    /** An area's data: stubs/data/backend/<area>.json (on the test class path as backend/<area>.json). */
    public static JsonElement data(String area) {
        String name = "backend/" + area + ".json";
        InputStream in = Backend.class.getClassLoader().getResourceAsStream(name);
        try {
            if (in == null) {
                File file = new File("stubs/data/" + name);
                if (!file.isFile()) {
                    throw new IllegalArgumentException("no stand-in data " + name);
                }
                in = Files.newInputStream(file.toPath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader);
            }
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** The app's answer envelope: {"code", "msg", "message", "data", "timestamp"}; which code means success is the API's own. */
    public static JsonObject result(int code, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", "");
        o.addProperty("message", "");
        o.add("data", GSON.toJsonTree(data));
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    /** The envelope of the Sina-style APIs: {"result": {"status": {"code": code}, "data": ...}}. */
    public static JsonObject sina(int code, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        JsonObject result = new JsonObject();
        result.add("status", status);
        result.add("data", data);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** An error envelope with the API's own code and message. */
    public static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    public void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    public void put(String path, Handler handler) {
        route("PUT", path, handler);
    }

    public void delete(String path, Handler handler) {
        route("DELETE", path, handler);
    }

    /** Registers a route; the same method and path twice is a mistake of two areas and fails the start. */
    public synchronized void route(String method, String path, Handler handler) {
        Route route = new Route(method, path, handler, areas.isEmpty() ? "?" : areas.get(areas.size() - 1));
        for (Route r : routes) {
            if (r.method.equals(route.method) && r.template.equals(route.template)) {
                throw new IllegalStateException(method + " " + path + " registered by " + r.area + " and " + route.area);
            }
        }
        routes.add(route);
    }

    private void registerAll() throws IOException {
        TreeSet<String> names = new TreeSet<>();
        String pkg = Backend.class.getPackage().getName();
        Enumeration<URL> dirs = Backend.class.getClassLoader().getResources(pkg.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                String n = f.getName();
                if (n.endsWith("Routes.class") && !n.contains("$")) {
                    names.add(pkg + "." + n.substring(0, n.length() - ".class".length()));
                }
            }
        }
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, true, Backend.class.getClassLoader());
                if (Routes.class.isAssignableFrom(type) && !type.isInterface()) {
                    areas.add(type.getSimpleName());
                    ((Routes) type.getDeclaredConstructor().newInstance()).register(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stand-in routes " + name, e);
            }
        }
    }

    private void listen(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            Route route = find(call);
            String down = System.getProperty("standin.backend.down");
            if (down != null && path.startsWith("/" + down)) {
                reply = Reply.json(503, error(503, "service down"));
            } else if (route == null) {
                System.err.println("[standin.backend] no route: " + call);
                reply = Reply.json(404, error(404, "no stand-in route for " + call.method() + " " + path));
            } else {
                Object answer = route.handler.handle(call);
                reply = answer instanceof Reply ? (Reply) answer : Reply.json(200, answer == null ? "" : answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, error(500, String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private synchronized Route find(Call call) {
        Route best = null;
        Map<String, String> bestVars = null;
        for (Route r : routes) {
            if (!r.method.equals(call.method())) {
                continue;
            }
            Map<String, String> vars = r.match(call.path());
            if (vars != null && (best == null || r.literals > best.literals)) {
                best = r;
                bestVars = vars;
            }
        }
        if (best != null) {
            call.pathVars = bestVars;
        }
        return best;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static final class Route {
        final String method;
        final String template;
        final String[] segments;
        final int literals;
        final Handler handler;
        final String area;

        Route(String method, String path, Handler handler, String area) {
            this.method = method.toUpperCase();
            this.template = normalize(path);
            this.segments = template.isEmpty() ? new String[0] : template.split("/");
            int n = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) {
                    n++;
                }
            }
            this.literals = n;
            this.handler = handler;
            this.area = area;
        }

        Map<String, String> match(String path) {
            String p = normalize(path);
            String[] parts = p.isEmpty() ? new String[0] : p.split("/");
            if (parts.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                int close = s.indexOf('}');
                if (s.startsWith("{") && close > 0) {
                    // "{roomNo}.json": the variable is the segment less the literal after it
                    String suffix = s.substring(close + 1);
                    if (!parts[i].endsWith(suffix) || parts[i].length() == suffix.length()) {
                        return null;
                    }
                    vars.put(s.substring(1, close), parts[i].substring(0, parts[i].length() - suffix.length()));
                } else if (!s.equals(parts[i])) {
                    return null;
                }
            }
            return vars;
        }

        /** Leading, trailing and doubled slashes don't count: the app's bases end in '/' and some paths begin with one. */
        static String normalize(String path) {
            StringBuilder sb = new StringBuilder();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : "/").append(s);
                }
            }
            return sb.toString();
        }
    }
}
