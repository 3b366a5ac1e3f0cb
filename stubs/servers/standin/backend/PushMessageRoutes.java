/*
 * Stand-in server (test sources): the push message centre of the backend HTTP stand-in (NewStockApi's
 * rjhy-push-dispatch notice routes). The messages come from stubs/data/backend/pushmessages.json, newest
 * first, one page at a time (pageNo counts from 1); which of them each logged-in user has read is kept here, so
 * the list, the unread list and "mark all read" answer from what that user did. Success is code 1.
 */
package standin.backend;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PushMessageRoutes implements Routes {
    private static final String BASE = "rjhy-push-dispatch/api/1/android/notice/ipo/";

    /** user id -> ids of the messages that user has read. */
    private final Map<String, Set<String>> read = new ConcurrentHashMap<>();

    @Override
    public void register(Backend backend) {
        backend.get(BASE + "defined/list", call -> {
            if (Sessions.expired(call)) {
                return Sessions.expiredAnswer();
            }
            JsonArray all = messages(call, call.param("msgType"), false);
            int size = call.intParam("pageSize", 20);
            int from = (Math.max(1, call.intParam("pageNo", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i));
            }
            return answer(page, all.size());
        });
        backend.get(BASE + "no/read/count", call -> {
            if (Sessions.expired(call)) {
                return Sessions.expiredAnswer();
            }
            JsonArray unread = messages(call, call.param("msgType"), true);
            return answer(unread, unread.size());
        });
        backend.post(BASE + "set/read/message", call -> {
            String user = Sessions.user(call);
            if (user == null) {
                return Sessions.expiredAnswer();
            }
            Set<String> done = read.computeIfAbsent(user, u -> new HashSet<>());
            for (JsonElement e : messages(call, call.param("msgType"), false)) {
                done.add(e.getAsJsonObject().get("id").getAsString());
            }
            return Backend.result(1, null);
        });
    }

    private JsonArray messages(Call call, String msgType, boolean unreadOnly) {
        String user = Sessions.user(call);
        Set<String> done = user == null ? new HashSet<>() : read.getOrDefault(user, new HashSet<>());
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.data("pushmessages").getAsJsonObject().getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            if (msgType != null && !msgType.equals(message.get("msgType").getAsString())) {
                continue;
            }
            boolean isRead = done.contains(message.get("id").getAsString());
            if (unreadOnly && isRead) {
                continue;
            }
            message.addProperty("readStatus", isRead ? "1" : "0");
            message.addProperty("username", user == null ? "" : user);
            list.add(message);
        }
        return list;
    }

    private static JsonObject answer(JsonArray data, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        o.addProperty("total", total);
        o.addProperty("currentTime", String.valueOf(System.currentTimeMillis()));
        o.add("data", data);
        return o;
    }
}
