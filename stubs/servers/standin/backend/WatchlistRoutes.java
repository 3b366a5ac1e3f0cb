/*
 * Stand-in server (test sources): the watchlist of the backend HTTP stand-in (NewStockApi's rjhy-optional
 * routes). Each logged-in user's groups of optional stocks are kept here: fetched whole, replaced by a sync,
 * and changed by adding or deleting stocks. A user who never synced gets the default groups of
 * stubs/data/backend/watchlist.json, empty. Success is code 1, as the app reads it.
 */
package standin.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class WatchlistRoutes implements Routes {
    private static final String BASE = "rjhy-optional/api/1/";

    /** user id -> its groups, in the app's own shape (groupName, isDisplay, isDefault, stockList). */
    private final Map<String, JsonArray> groups = new ConcurrentHashMap<>();

    @Override
    public void register(Backend backend) {
        backend.get(BASE + "group/all", call -> withUser(call, user -> Backend.result(1, groupsOf(user))));
        backend.post(BASE + "group/sync", call -> withUser(call, user -> {
            JsonElement json = parse(call.param("json"));
            if (json == null || !json.isJsonArray()) {
                return Backend.error(0, "json is not a list of groups");
            }
            groups.put(user, json.getAsJsonArray());
            return Backend.result(1, null);
        }));
        backend.post(BASE + "stock/add", call -> withUser(call, user -> {
            String names = call.param("groupNames", "");
            JsonObject stock = new JsonObject();
            for (String key : new String[]{"eicode", "exchange", "securityMarket", "securityNo", "securityName"}) {
                stock.addProperty(key, call.param(key));
            }
            stock.addProperty("isTop", 0);
            for (String name : names.split(",")) {
                JsonObject group = group(user, name.trim());
                if (group != null && indexOf(group.getAsJsonArray("stockList"), stock) < 0) {
                    // A new stock goes first, as the app inserts it.
                    JsonArray list = new JsonArray();
                    list.add(stock);
                    list.addAll(group.getAsJsonArray("stockList"));
                    group.add("stockList", list);
                }
            }
            return Backend.result(1, null);
        }));
        backend.post(BASE + "stock/delete", call -> withUser(call, user -> {
            JsonElement stocks = parse(call.param("stockList"));
            if (stocks == null || !stocks.isJsonArray()) {
                return Backend.error(0, "stockList is not a list of stocks");
            }
            boolean everyGroup = "1".equals(call.param("deleteType"));
            for (JsonElement each : groupsOf(user)) {
                JsonObject group = each.getAsJsonObject();
                if (!everyGroup && !group.get("groupName").getAsString().equals(call.param("groupName"))) {
                    continue;
                }
                JsonArray list = group.getAsJsonArray("stockList");
                for (JsonElement stock : stocks.getAsJsonArray()) {
                    int index = indexOf(list, stock.getAsJsonObject());
                    if (index >= 0) {
                        list.remove(index);
                    }
                }
            }
            return Backend.result(1, null);
        }));
    }

    private interface UserHandler {
        Object handle(String user);
    }

    private static Object withUser(Call call, UserHandler handler) {
        String user = Sessions.user(call);
        if (user == null) {
            return Sessions.expiredAnswer();
        }
        return handler.handle(user);
    }

    private JsonArray groupsOf(String user) {
        return groups.computeIfAbsent(user, u -> {
            JsonArray list = new JsonArray();
            for (JsonElement name : Backend.data("watchlist").getAsJsonObject().getAsJsonArray("defaultGroups")) {
                JsonObject group = new JsonObject();
                group.addProperty("groupName", name.getAsString());
                group.addProperty("isDisplay", 1);
                group.addProperty("isDefault", 1);
                group.add("stockList", new JsonArray());
                list.add(group);
            }
            return list;
        });
    }

    private JsonObject group(String user, String name) {
        for (JsonElement each : groupsOf(user)) {
            if (each.getAsJsonObject().get("groupName").getAsString().equals(name)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** A stock is the same when its market and code are, in any case. */
    private static int indexOf(JsonArray list, JsonObject stock) {
        for (int i = 0; i < list.size(); i++) {
            JsonObject each = list.get(i).getAsJsonObject();
            if (same(each, stock, "securityMarket") && same(each, stock, "securityNo")) {
                return i;
            }
        }
        return -1;
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        JsonElement x = a.get(key);
        JsonElement y = b.get(key);
        return x != null && y != null && !x.isJsonNull() && !y.isJsonNull() && x.getAsString().equalsIgnoreCase(y.getAsString());
    }

    private static JsonElement parse(String text) {
        try {
            return text == null ? null : new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
