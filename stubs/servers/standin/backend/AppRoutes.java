/*
 * Stand-in server (test sources): the app management server (ServerConfig APP_MANAGER) that hands the app its
 * online config and tells it whether a newer version is out. Answers come from stubs/data/backend/app.json and
 * from what the app sent: the config of the app id asked; the newest version above the app's version code,
 * forced when the app is older than that version's minForceFrom, with a download address on this server.
 */
package standin.backend;

import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AppRoutes implements Routes {

    private static final String[] BASES = {"api/app-management-production/", "api/app-management-dev/"};

    private final JsonObject apps = Backend.data("app").getAsJsonObject().getAsJsonObject("apps");

    @Override
    public void register(Backend backend) {
        for (String base : BASES) {
            backend.get(base + "config", call -> config(call.param("appId")));
            backend.get(base + "version/check", call -> check(base, call));
            backend.get(base + "apk/{appId}/{versionCode}", call -> apk(call.pathVar("appId"), call.pathVar("versionCode")));
        }
    }

    private JsonObject app(String appId) {
        return appId == null ? null : apps.getAsJsonObject(appId);
    }

    private Object config(String appId) {
        JsonObject app = app(appId);
        if (app == null) {
            return Backend.error(404, "unknown app " + appId);
        }
        return Backend.result(0, app.get("config"));
    }

    /**
     * {"appId","versionName","versionCode","description","forceUpdate","url"} of the newest version above the
     * app's; without "url" when there is none.
     */
    private Object check(String base, Call call) {
        String appId = call.param("appId");
        JsonObject app = app(appId);
        if (app == null) {
            return Reply.json(404, Backend.error(404, "unknown app " + appId));
        }
        long current = parseLong(call.param("versionCode"), 0);
        JsonObject newest = null;
        for (JsonElement e : app.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            long code = v.get("versionCode").getAsLong();
            if (code > current && (newest == null || code > newest.get("versionCode").getAsLong())) {
                newest = v;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("appId", appId);
        if (newest == null) {
            answer.addProperty("versionCode", current);
            return answer;
        }
        long code = newest.get("versionCode").getAsLong();
        boolean force = newest.get("forceUpdate").getAsBoolean()
                || (newest.has("minForceFrom") && current < newest.get("minForceFrom").getAsLong());
        answer.addProperty("versionName", newest.get("versionName").getAsString());
        answer.addProperty("versionCode", code);
        answer.addProperty("description", newest.get("description").getAsString());
        answer.addProperty("forceUpdate", force);
        answer.addProperty("url", call.header("Host") == null ? null
                : "http://" + call.header("Host") + "/" + base + "apk/" + appId + "/" + code);
        return answer;
    }

    private Object apk(String appId, String versionCode) {
        JsonObject app = app(appId);
        if (app == null) {
            return Reply.json(404, Backend.error(404, "unknown app " + appId));
        }
        for (JsonElement e : app.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("versionCode").getAsString().equals(versionCode)) {
                byte[] body = ("apk " + appId + " " + v.get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8);
                return Reply.of(200, "application/vnd.android.package-archive", body);
            }
        }
        return Reply.json(404, Backend.error(404, "unknown version " + versionCode));
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
