/*
 * Stand-in server (test sources): the backend routes of the app shell's home, record and watch tabs and of the
 * collections: strategies with their stocks, profit curve and record (the trades closed with a gain; the curve and
 * the rates are worked out from all the trades in stubs/data/backend/home.json), the ring columns and their paged
 * feed, collecting and un-collecting a ring item per logged-in user (kept in memory; the feed shows each item's
 * count and the user's own mark), the user's collections, the banners of a position and the live room.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HomeRoutes implements Routes {

    private static final String STRATEGY = "rjhy-strategy/api/1/android/strategy/";
    private static final String COLLECTION = "rjhy-collection/api/1/android/";

    private final JsonObject data = Backend.data("home").getAsJsonObject();
    /** username -> collected ring ids, in the order collected. */
    private final Map<String, Set<String>> collections = new LinkedHashMap<>();

    @Override
    public void register(Backend backend) {
        backend.get(STRATEGY + "info", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("strategies")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject bean = new JsonObject();
                for (String key : new String[]{"strategyId", "strategyName", "teacherImage", "indexNo", "liveStatus", "content"}) {
                    bean.add(key, s.get(key));
                }
                bean.addProperty("sumProfitRate", round(sum(s)));
                list.add(bean);
            }
            return ok(list);
        });
        backend.get(STRATEGY + "profit", call -> {
            JsonObject s = strategy(call.param("strategyId"));
            return s == null ? Backend.error(-1, "策略不存在") : ok(profit(s));
        });
        backend.get(STRATEGY + "record", call -> {
            JsonObject s = strategy(call.param("strategyId"));
            if (s == null) {
                return Backend.error(-1, "策略不存在");
            }
            JsonObject bean = new JsonObject();
            bean.add("strategyId", s.get("strategyId"));
            bean.add("strategyName", s.get("strategyName"));
            bean.add("recordIntro", s.get("recordIntro"));
            bean.addProperty("sumSectionGain", round(sum(s)));
            // the 战绩 list: the trades closed with a gain
            JsonArray gains = new JsonArray();
            for (JsonElement r : s.getAsJsonArray("records")) {
                if (r.getAsJsonObject().get("sectionGain").getAsDouble() > 0) {
                    gains.add(r);
                }
            }
            bean.add("strategyRecordPO", gains);
            return ok(bean);
        });
        backend.get("rjhy-mgr/api/admin/1/circle/column/android/all/list/appCode", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("columns")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("appCode", call.param("appCode", ""));
                c.add("data", new JsonArray());
                list.add(c);
            }
            JsonObject answer = ok(list);
            answer.addProperty("total", list.size());
            answer.addProperty("currentTime", System.currentTimeMillis());
            return answer;
        });
        backend.get("rjhy-circle/api/1/news/customer/topic/android", this::ringPage);
        backend.get("rjhy-file/api/1/video/url/android", call -> {
            JsonObject ring = ringByNews(call.param("videoId"));
            if (ring == null) {
                return Backend.error(-1, "视频不存在");
            }
            JsonObject url = new JsonObject();
            url.add("url", ring.get("address"));
            url.addProperty("coverURL", ring.has("headImage") ? ring.get("headImage").getAsString() : "");
            url.addProperty("duration", String.valueOf(ring.get("duration")));
            return ok(url);
        });
        backend.post(COLLECTION + "collection/add", call -> collect(call, true));
        backend.post(COLLECTION + "collection/remove", call -> collect(call, false));
        backend.get(COLLECTION + "user/collection", this::userCollections);
        backend.get("portal-activity-manage/api/1/activity/banner/list", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("banners")) {
                if (e.getAsJsonObject().get("position").getAsString().equals(call.param("position", ""))) {
                    list.add(e);
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalNumber", list.size());
            page.add("list", list);
            return Backend.result(0, page);
        });
        backend.get("portal-minilive/api/v1/room/android/200/getRoomByRoomNo/{roomNo}.json", call -> {
            for (JsonElement e : data.getAsJsonArray("rooms")) {
                if (e.getAsJsonObject().get("roomNo").getAsString().equals(call.pathVar("roomNo"))) {
                    return Backend.result(1, e);
                }
            }
            return Backend.error(-1, "直播间不存在");
        });
    }

    // ---- strategies

    private JsonObject strategy(String id) {
        for (JsonElement e : data.getAsJsonArray("strategies")) {
            if (e.getAsJsonObject().get("strategyId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double sum(JsonObject s) {
        double total = 0;
        for (JsonElement r : s.getAsJsonArray("records")) {
            total += r.getAsJsonObject().get("sectionGain").getAsDouble();
        }
        return total;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The curve: the profit summed over the trades closed so far, one point per closed trade. */
    private static JsonObject profit(JsonObject s) {
        JsonArray points = new JsonArray();
        double total = 0;
        int wins = 0;
        int n = 0;
        for (JsonElement e : s.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            total += r.get("sectionGain").getAsDouble();
            n++;
            if (r.get("sectionGain").getAsDouble() > 0) {
                wins++;
            }
            JsonObject p = new JsonObject();
            p.addProperty("profitRate", round(total));
            p.addProperty("winRate", round(100.0 * wins / n));
            p.add("profitDate", r.get("reapTime"));
            p.addProperty("summary", r.get("stockName").getAsString() + " " + r.get("sectionGain").getAsString() + "%");
            points.add(p);
        }
        JsonArray records = s.getAsJsonArray("records");
        JsonObject last = records.size() == 0 ? null : records.get(records.size() - 1).getAsJsonObject();
        JsonObject bean = new JsonObject();
        bean.add("strategyId", s.get("strategyId"));
        bean.add("strategyName", s.get("strategyName"));
        bean.add("teacherImage", s.get("teacherImage"));
        bean.add("liveStatus", s.get("liveStatus"));
        bean.addProperty("sumProfitRate", round(total));
        bean.addProperty("lastProfitRate", last == null ? 0 : last.get("sectionGain").getAsDouble());
        bean.addProperty("lastWinRate", n == 0 ? 0 : round(100.0 * wins / n));
        bean.addProperty("lastSummary", last == null ? "" : "最近一笔：" + last.get("stockName").getAsString()
                + " " + last.get("sectionGain").getAsString() + "%");
        bean.add("strategyProfitPO", points);
        return bean;
    }

    // ---- ring feed and collections

    private JsonObject ringByNews(String newsCode) {
        for (JsonElement e : data.getAsJsonArray("rings")) {
            JsonElement code = e.getAsJsonObject().get("newsCode");
            if (code != null && code.getAsString().equals(newsCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int collectedCount(String ringId, JsonObject ring) {
        int count = ring.has("collectionCount") ? ring.get("collectionCount").getAsInt() : 0;
        for (Set<String> ids : collections.values()) {
            if (ids.contains(ringId)) {
                count++;
            }
        }
        return count;
    }

    /** A ring item as the app's RingBean: its media, and the count and the caller's own collection mark. */
    private JsonObject ringBean(JsonObject r, String user) {
        String id = r.get("id").getAsString();
        JsonObject content = new JsonObject();
        content.addProperty("headImage", r.has("headImage") ? r.get("headImage").getAsString() : "");
        content.addProperty("price", 0);
        content.addProperty("name", "");
        content.addProperty("direction", "");
        content.add("sendTime", r.get("createTime"));
        JsonArray medias = new JsonArray();
        if (r.has("title")) {
            JsonObject media = new JsonObject();
            media.add("address", r.get("address"));
            media.addProperty("remark", "");
            media.addProperty("source", "");
            media.add("title", r.get("title"));
            media.add("content", content);
            media.add("newsCode", r.get("newsCode"));
            media.addProperty("articleSource", "");
            media.addProperty("duration", r.has("duration") ? r.get("duration").getAsLong() : 0);
            media.addProperty("clicks", 0);
            media.addProperty("height", 0);
            media.addProperty("width", 0);
            media.addProperty("videoType", "1");
            medias.add(media);
        }
        JsonObject news = new JsonObject();
        news.addProperty("content", r.has("content") ? r.get("content").getAsString() : "");
        news.add("medias", medias);
        news.addProperty("isSupport", "0");
        news.add("supports", new JsonArray());
        JsonObject bean = new JsonObject();
        bean.add("areas", new JsonArray());
        bean.add("contentType", r.get("contentType"));
        bean.addProperty("creatorCode", "");
        bean.addProperty("creatorType", 0);
        bean.addProperty("id", id);
        bean.add("newsBean", news);
        bean.addProperty("recommendation", 0);
        bean.add("reviews", new JsonArray());
        bean.add("createTime", r.get("createTime"));
        bean.addProperty("reviewCount", 0);
        bean.addProperty("supportCount", 0);
        JsonArray columns = new JsonArray();
        columns.add(r.get("columnCode"));
        bean.add("columnCodes", columns);
        bean.addProperty("collectionCount", String.valueOf(collectedCount(id, r)));
        bean.addProperty("isCollection", user != null && collections.getOrDefault(user, new LinkedHashSet<>()).contains(id) ? 1 : 0);
        return bean;
    }

    private Object ringPage(Call call) {
        String column = call.param("columnCode", "");
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", 20));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("rings")) {
            if (e.getAsJsonObject().get("columnCode").getAsString().equals(column)) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        String user = Sessions.user(call);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) {
            page.add(ringBean(items.get(i), user));
        }
        return ok(page);
    }

    private Object collect(Call call, boolean add) {
        String user = Sessions.user(call);
        if (user == null) {
            return Sessions.expired(call) ? Sessions.expiredAnswer() : Backend.error(-1, "请先登录");
        }
        String id = call.param("collectionId");
        JsonObject ring = null;
        for (JsonElement e : data.getAsJsonArray("rings")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                ring = e.getAsJsonObject();
            }
        }
        if (ring == null) {
            return Backend.error(-1, "内容不存在");
        }
        Set<String> ids = collections.computeIfAbsent(user, k -> new LinkedHashSet<>());
        if (add) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        JsonObject answer = ok(new JsonArray());
        answer.addProperty("total", ids.size());
        answer.addProperty("currentTime", System.currentTimeMillis());
        return answer;
    }

    private Object userCollections(Call call) {
        String user = Sessions.user(call);
        if (user == null) {
            return Sessions.expired(call) ? Sessions.expiredAnswer() : Backend.error(-1, "请先登录");
        }
        List<String> ids = new ArrayList<>(collections.getOrDefault(user, new LinkedHashSet<>()));
        java.util.Collections.reverse(ids);
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(ids.size(), pageNo * pageSize); i++) {
            for (JsonElement e : data.getAsJsonArray("rings")) {
                JsonObject r = e.getAsJsonObject();
                if (!r.get("id").getAsString().equals(ids.get(i))) {
                    continue;
                }
                JsonObject content = new JsonObject();
                content.add("title", r.has("title") ? r.get("title") : r.get("content"));
                content.add("address", r.get("address"));
                content.addProperty("headImage", r.has("headImage") ? r.get("headImage").getAsString() : "");
                content.add("newsCode", r.get("newsCode"));
                content.addProperty("duration", r.has("duration") ? r.get("duration").getAsLong() : 0);
                content.addProperty("remark", "");
                content.add("createTime", r.get("createTime"));
                JsonObject bean = new JsonObject();
                bean.addProperty("id", user + "-" + ids.get(i));
                bean.addProperty("appCode", call.param("appCode", ""));
                bean.addProperty("username", user);
                bean.addProperty("serverType", "circle");
                bean.addProperty("collectionId", ids.get(i));
                bean.addProperty("collectionType", r.get("contentType").getAsInt() == 3 ? "video" : "article");
                bean.add("newsContent", content);
                bean.addProperty("collectionNumber", String.valueOf(collectedCount(ids.get(i), r)));
                list.add(bean);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", ids.size());
        page.add("data", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "");
        answer.addProperty("currentTime", System.currentTimeMillis());
        answer.add("data", page);
        return answer;
    }

    /** The envelope of these services: code 1 with the data. */
    private static JsonObject ok(Object data) {
        return Backend.result(1, data);
    }
}
