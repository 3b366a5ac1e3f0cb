/*
 * Stand-in server (test sources): one request to the backend HTTP stand-in, as the route sees it: method, path,
 * the path's {variables}, query, form or JSON body, headers.
 */
package standin.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Call {

    private final String method;
    private final String path;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final byte[] bytes;
    private final String body;
    private final String contentType;
    private JsonElement json;
    Map<String, String> pathVars = Collections.emptyMap();

    Call(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] bytes) {
        this.method = method;
        this.path = path;
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) {
                this.headers.put(e.getKey(), e.getValue().get(0));
            }
        }
        this.contentType = this.headers.getOrDefault("Content-Type", "");
        this.bytes = bytes;
        this.body = new String(bytes, StandardCharsets.UTF_8);
        this.query = parseForm(rawQuery);
        this.form = contentType.startsWith("application/x-www-form-urlencoded") ? parseForm(body)
                : Collections.<String, String>emptyMap();
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public String body() {
        return body;
    }

    /** The body as sent (a multipart upload's file bytes stay whole here). */
    public byte[] bytes() {
        return bytes;
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** The app sends its login token as "token" and, when it has one, as "authorization". */
    public String token() {
        String token = header("authorization");
        if (token == null || token.isEmpty()) {
            token = header("token");
        }
        return token == null || token.isEmpty() ? null : token;
    }

    public String pathVar(String name) {
        return pathVars.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public Map<String, String> queries() {
        return query;
    }

    public Map<String, String> form() {
        return form;
    }

    /** The body as JSON, or null when it is none. */
    public JsonElement json() {
        if (json == null && body != null && !body.isEmpty() && (body.startsWith("{") || body.startsWith("["))) {
            try {
                json = new JsonParser().parse(body);
            } catch (RuntimeException e) {
                json = null;
            }
        }
        return json;
    }

    /** A named value from the path, the query, the form body or the JSON body's top level, in that order. */
    public String param(String name) {
        String value = pathVars.get(name);
        if (value == null) {
            value = query.get(name);
        }
        if (value == null) {
            value = form.get(name);
        }
        if (value == null && json() != null && json().isJsonObject()) {
            JsonElement e = ((JsonObject) json()).get(name);
            if (e != null && !e.isJsonNull()) {
                value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return value;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(key, value);
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query) + (form.isEmpty() ? "" : " form " + form)
                + (json() != null ? " json " + json() : "");
    }
}
