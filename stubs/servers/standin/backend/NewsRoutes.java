/*
 * Stand-in server (test sources): the news service of NewStockApi (rjhy-news) for the headline tab, subjects,
 * publishers, real-time news and videos, from stubs/data/backend/news.json. Lists are the items whose
 * columnCodes hold the asked column (subject or columnCodes), newest first, paged by sortTimestamp ("DOWN"
 * gives the older ones) and limit; a subject's stocks come from its entry; a publisher's feed is its articles
 * (its videos for "short.video"); the 24-hour news pages by id ("DOWN" older, "UP" newer) and tag (0 all); a
 * hit counts one more view of the item, which the lists then show; video addresses are built from the news id; a
 * teacher's live rooms are the rooms of home.json whose teachers (live.json) hold the teacher; the live teachers
 * (authors/appCode/business) are the publishers who teach in those rooms, in the rooms' order.
 * Success is code 1; an unknown publisher or subject answers code 0 with no data.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NewsRoutes implements Routes {

    private final Map<String, Integer> hits = new HashMap<>();

    @Override
    public void register(Backend backend) {
        backend.get("rjhy-news/api/1/android/news/list", this::newsList);
        backend.get("rjhy-news/api/1/android/column/query/attribute", this::subject);
        backend.get("rjhy-news/api/1/android/xl/stock/news/list", this::hkUs);
        backend.get("rjhy-news/api/1/android/xl/twenty-four-hour", this::realTime);
        backend.get("rjhy-news/api/1/android/author/detail", this::author);
        backend.get("rjhy-news/api/1/android/author/news/list", this::authorNews);
        backend.get("rjhy-edu/api/1/education/android/course/teacher/list", this::courses);
        backend.get("rjhy-news/api/1/android/video/url", this::videoUrl);
        backend.get("rjhy-news/api/1/android/news/hitCount/application", this::hit);
        backend.get("rjhy-minilive/api/v1/room/android/getRoomListByTeacherNo.json", this::teacherRooms);
        backend.get("rjhy-news/api/1/android/authors/appCode/business", this::liveTeachers);
    }

    private static JsonObject data() {
        return Backend.data("news").getAsJsonObject();
    }

    private static boolean hasColumn(JsonObject item, String column) {
        for (JsonElement c : item.getAsJsonArray("columnCodes")) {
            if (c.getAsString().equals(column)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject withHits(JsonObject item) {
        JsonObject copy = item.deepCopy();
        synchronized (hits) {
            copy.addProperty("hitCount", item.get("hitCount").getAsLong() + hits.getOrDefault(item.get("newsId").getAsString(), 0));
        }
        return copy;
    }

    /** Newest first; with a cursor, "UP" keeps the newer items and anything else the older ones. */
    private JsonArray page(List<JsonObject> items, Call call) {
        items.sort((a, b) -> Long.compare(b.get("sortTimestamp").getAsLong(), a.get("sortTimestamp").getAsLong()));
        String cursor = call.param("sortTimestamp");
        boolean up = "UP".equalsIgnoreCase(call.param("direction", ""));
        int limit = call.intParam("limit", 20);
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            long ts = item.get("sortTimestamp").getAsLong();
            if (cursor != null && !cursor.isEmpty() && (up ? ts <= Long.parseLong(cursor) : ts >= Long.parseLong(cursor))) {
                continue;
            }
            if (out.size() < limit) {
                out.add(withHits(item));
            }
        }
        return out;
    }

    private Object newsList(Call call) {
        Object courseColumn = CourseRoutes.columnNews(call);
        if (courseColumn != null) {
            return courseColumn;
        }
        String column = call.param("columnCodes");
        if (column == null || column.isEmpty()) {
            column = call.param("subject", "");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("articles")) {
            if (hasColumn(e.getAsJsonObject(), column)) {
                items.add(e.getAsJsonObject());
            }
        }
        return Backend.result(1, page(items, call));
    }

    private Object subject(Call call) {
        String code = call.param("columnCode", "");
        for (JsonElement e : data().getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("code").getAsString().equals(code)) {
                JsonObject out = new JsonObject();
                out.addProperty("type", 1);
                out.add("stock", s.get("stocks"));
                return Backend.result(1, out);
            }
        }
        return Backend.error(0, "no such subject");
    }

    private Object hkUs(Call call) {
        String type = call.param("type", "");
        String order = call.param("order");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("hkus")) {
            JsonObject n = e.getAsJsonObject();
            if ((type.isEmpty() || type.equalsIgnoreCase(n.get("type").getAsString()))
                    && (order == null || order.isEmpty() || n.get("order").getAsLong() < Long.parseLong(order))) {
                items.add(n);
            }
        }
        items.sort((a, b) -> Long.compare(b.get("order").getAsLong(), a.get("order").getAsLong()));
        JsonArray out = new JsonArray();
        items.stream().limit(20).forEach(out::add);
        return Backend.result(1, out);
    }

    private Object realTime(Call call) {
        JsonObject rt = data().getAsJsonObject("realtime");
        int tag = call.intParam("tag", 0);
        String id = call.param("id");
        boolean up = "UP".equalsIgnoreCase(call.param("dire", ""));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : rt.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (tag != 0 && n.get("tag").getAsInt() != tag) {
                continue;
            }
            if (id != null && !id.isEmpty()) {
                long nid = n.get("id").getAsLong();
                if (up ? nid <= Long.parseLong(id) : nid >= Long.parseLong(id)) {
                    continue;
                }
            }
            items.add(n);
        }
        items.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray news = new JsonArray();
        items.stream().limit(20).forEach(news::add);
        JsonObject out = new JsonObject();
        out.add("news", news);
        out.add("tags", rt.get("tags"));
        return Backend.result(1, out);
    }

    private static JsonObject findAuthor(String id) {
        for (JsonElement e : data().getAsJsonArray("authors")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object author(Call call) {
        JsonObject a = findAuthor(call.param("id", ""));
        if (a == null) {
            return Backend.error(0, "no such author");
        }
        JsonObject out = a.deepCopy();
        JsonArray types = new JsonArray();
        types.add("recommend_type_all");
        out.add("functionTypeList", types);
        return Backend.result(1, out);
    }

    private Object authorNews(Call call) {
        String author = call.param("authorId", "");
        boolean videos = "short.video".equals(call.param("columnCodes", ""));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("articles")) {
            JsonObject n = e.getAsJsonObject();
            if (n.getAsJsonObject("author").get("id").getAsString().equals(author)
                    && (!videos || "4".equals(n.getAsJsonObject("attribute").get("dataType").getAsString()))) {
                items.add(n);
            }
        }
        return Backend.result(1, page(items, call));
    }

    /** The live rooms (of home.json) whose teachers (of live.json) hold the asked teacher. */
    private Object teacherRooms(Call call) {
        String teacher = call.param("teacherNo", "");
        JsonObject teachers = Backend.data("live").getAsJsonObject().getAsJsonObject("teachers");
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.data("home").getAsJsonObject().getAsJsonArray("rooms")) {
            JsonElement inRoom = teachers.get(e.getAsJsonObject().get("roomNo").getAsString());
            for (JsonElement t : inRoom == null ? new JsonArray() : inRoom.getAsJsonArray()) {
                if (t.getAsJsonObject().get("teacherNo").getAsString().equals(teacher)) {
                    JsonObject room = e.getAsJsonObject().deepCopy();
                    JsonObject video = room.getAsJsonObject("roomVideoBean");
                    if (video != null && video.has("config") && video.get("config").isJsonObject()) {
                        video.addProperty("config", video.get("config").toString()); // this API sends it as JSON text
                    }
                    out.add(room);
                    break;
                }
            }
        }
        return Backend.result(1, out);
    }

    /** The publishers (news.json) who teach in a live room of home.json (teachers of live.json), in the rooms' order. */
    private Object liveTeachers(Call call) {
        JsonObject teachers = Backend.data("live").getAsJsonObject().getAsJsonObject("teachers");
        JsonArray out = new JsonArray();
        for (JsonElement room : Backend.data("home").getAsJsonObject().getAsJsonArray("rooms")) {
            JsonElement inRoom = teachers.get(room.getAsJsonObject().get("roomNo").getAsString());
            for (JsonElement t : inRoom == null ? new JsonArray() : inRoom.getAsJsonArray()) {
                JsonObject author = findAuthor(t.getAsJsonObject().get("teacherNo").getAsString());
                if (author != null && !out.contains(author)) {
                    out.add(author);
                }
            }
        }
        return Backend.result(1, out);
    }

    private Object courses(Call call) {
        String teacher = call.param("teacherNo", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("teacherNo").getAsString().equals(teacher)) {
                out.add(e);
            }
        }
        return Backend.result(1, out);
    }

    private Object videoUrl(Call call) {
        String id = call.param("newsId", "");
        for (JsonElement e : data().getAsJsonArray("articles")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("newsId").getAsString().equals(id) && "4".equals(n.getAsJsonObject("attribute").get("dataType").getAsString())) {
                JsonObject out = new JsonObject();
                out.addProperty("url", "http://" + call.header("Host") + "/video/" + id + ".mp4");
                return Backend.result(1, out);
            }
        }
        return Backend.error(0, "no such video");
    }

    private Object hit(Call call) {
        String id = call.param("newsId", "");
        synchronized (hits) {
            hits.merge(id, 1, Integer::sum);
        }
        return Backend.result(1, null);
    }
}
