/*
 * Stand-in server (test sources): the course backend (NewStockApi rjhy-edu, rjhy-edu-proxy and the news
 * service's columns): the course mall, a user's courses, a course's detail and video address, opinion and
 * voice columns with their news pages, and the invest group's holdings, trades and stock combine picture, from
 * stubs/data/backend/course.json. Nobody has bought anything: a paid course or column answers unpaid.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class CourseRoutes implements Routes {

    private static final String EDU = "rjhy-edu/api/1/education/android/";
    private static final String NEWS = "rjhy-news/api/1/android/";

    private final JsonObject data = Backend.data("course").getAsJsonObject();
    /** The news times are relative to the server's start, so the lists read as today's. */
    private final long start = System.currentTimeMillis();

    /** The news list (NewsRoutes' route) hands a course column's page to this instance. */
    private static CourseRoutes registered;

    /**
     * A course column's news page for NewsRoutes' news/list, newest first, after the sortTimestamp cursor
     * (a paid column lists nothing); null where the column is not a course column.
     */
    static Object columnNews(Call call) {
        JsonObject column = registered == null ? null : registered.column(call.param("columnCodes", ""));
        if (column == null) {
            return null;
        }
        return Backend.result(1, paid(column) ? new JsonArray() : registered.page(column, call));
    }

    @Override
    public void register(Backend backend) {
        registered = this;
        backend.get(EDU + "course/choice/list", call -> {
            JsonObject mall = new JsonObject();
            JsonArray payment = new JsonArray();
            JsonArray free = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                (paid(c) ? payment : free).add(courseBean(c));
            }
            mall.add("payment", payment);
            mall.add("free", free);
            return Backend.result(1, mall);
        });
        backend.get(EDU + "course/list", this::myCourses);
        backend.get(EDU + "course/package/more/list", call -> {
            Object denied = denied(call);
            if (denied != null) {
                return denied;
            }
            JsonArray packages = new JsonArray();
            for (JsonElement no : data.getAsJsonObject("my").getAsJsonArray("package")) {
                packages.add(courseBean(course(no.getAsString())));
            }
            return Backend.result(1, packages);
        });
        backend.get(EDU + "course/detail", this::courseDetail);
        backend.get(EDU + "course/video/url", this::videoUrl);
        backend.get(NEWS + "column/detail", call -> {
            JsonObject column = column(call.param("columnCode", ""));
            if (column == null) {
                return Backend.error(0, "栏目不存在");
            }
            JsonObject head = new JsonObject();
            head.add("code", column.get("code"));
            head.add("name", column.get("name"));
            head.add("introduction", column.get("introduction"));
            head.addProperty("image", "");
            head.addProperty("backImage", "");
            return Backend.result(1, head);
        });
        // a course's columns (opinions or voice): the user must be logged in and have the column
        backend.get("rjhy-edu/api/1/education/news/course/news/list", call -> {
            Object denied = denied(call);
            if (denied != null) {
                return denied;
            }
            JsonObject column = column(call.param("columnCodes", ""));
            if (column == null) {
                return Backend.error(0, "栏目不存在");
            }
            if (paid(column)) {
                return Backend.error(0, "您还没有该课程的权限");
            }
            return Backend.result(1, page(column, call));
        });
        backend.get(EDU + "course/news/detail", call -> {
            Object denied = denied(call);
            if (denied != null) {
                return denied;
            }
            for (JsonElement e : data.getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("newsId").getAsString().equals(call.param("newsId", ""))) {
                    JsonObject column = column(n.get("column").getAsString());
                    if (paid(column) || !n.has("audio")) {
                        return Backend.error(0, "您还没有该课程的权限");
                    }
                    JsonObject voice = new JsonObject();
                    voice.add("url", n.get("audio"));
                    voice.addProperty("duration", n.get("duration").getAsString());
                    voice.addProperty("coverURL", "");
                    return Backend.result(1, voice);
                }
            }
            return Backend.error(0, "内容不存在");
        });
        backend.get("rjhy-edu-proxy/api/1/user/plan/brief/android", this::investGroup);
        backend.get("media/{plnId}.png", this::combinePicture);
    }

    /**
     * An invest group's stock combine picture (its prepic): one bar a holding, as long as the holding's share of the
     * total asset at cost, on a 600-pixel-wide PNG.
     */
    private Object combinePicture(Call call) throws IOException {
        JsonObject group = group(call.pathVar("plnId"));
        if (group == null) {
            return Reply.json(404, Backend.error(0, "图片不存在"));
        }
        JsonArray holdings = group.getAsJsonArray("holdings");
        double total = group.get("cash").getAsDouble();
        for (JsonElement e : holdings) {
            total += e.getAsJsonObject().get("num").getAsInt() * e.getAsJsonObject().get("hold_avg_cost").getAsDouble();
        }
        BufferedImage picture = new BufferedImage(600, 40 * Math.max(1, holdings.size()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.setColor(new Color(0xE0, 0x3C, 0x31));
        for (int i = 0; i < holdings.size(); i++) {
            JsonObject h = holdings.get(i).getAsJsonObject();
            double share = h.get("num").getAsInt() * h.get("hold_avg_cost").getAsDouble() / total;
            g.fillRect(0, 40 * i + 8, (int) Math.round(600 * share), 24);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return Reply.of(200, "image/png", png.toByteArray());
    }

    private Object denied(Call call) {
        if (Sessions.user(call) == null) {
            return Sessions.expired(call) ? Sessions.expiredAnswer() : Backend.error(0, "请先登录");
        }
        return null;
    }

    private static boolean paid(JsonObject o) {
        return o.get("payment").getAsInt() != 0;
    }

    private JsonObject course(String courseNo) {
        for (JsonElement e : data.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("courseNo").getAsString().equals(courseNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject column(String code) {
        for (JsonElement e : data.getAsJsonArray("columns")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject group(String plnId) {
        for (JsonElement e : data.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("plnId").getAsString().equals(plnId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject courseBean(JsonObject c) {
        JsonObject bean = new JsonObject();
        bean.add("courseNo", c.get("courseNo"));
        bean.add("name", c.get("name"));
        bean.add("courseType", c.get("courseType"));
        bean.add("payment", c.get("payment"));
        bean.addProperty("coverImage", "");
        bean.addProperty("introductionImage", "");
        return bean;
    }

    private long minutesAgo(JsonObject o) {
        return start - o.get("minutesAgo").getAsLong() * 60_000L;
    }

    /** The column's news older than the cursor, newest first, at most limit of them. */
    private JsonArray page(JsonObject column, Call call) {
        String after = call.param("sortTimestamp", "");
        long cursor = after.isEmpty() ? 0 : Long.parseLong(after);
        int limit = Math.max(1, call.intParam("limit", 10));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("column").getAsString().equals(column.get("code").getAsString())
                    && (cursor <= 0 || minutesAgo(n) < cursor)) {
                items.add(n);
            }
        }
        items.sort((a, b) -> Long.compare(minutesAgo(b), minutesAgo(a)));
        JsonArray page = new JsonArray();
        for (JsonObject n : items.subList(0, Math.min(limit, items.size()))) {
            long time = minutesAgo(n);
            JsonObject news = new JsonObject();
            news.add("newsId", n.get("newsId"));
            news.add("title", n.get("title"));
            news.addProperty("introduction", n.has("introduction") ? n.get("introduction").getAsString() : "");
            news.addProperty("showTime", time);
            news.addProperty("publishTime", time);
            news.addProperty("sortTimestamp", time);
            JsonObject attribute = new JsonObject();
            attribute.addProperty("imageUrl", "");
            // the news service's kinds of item, which the lists filter on: 3 an article, 5 an audio
            attribute.addProperty("dataType", n.has("audio") ? "5" : "3");
            if (n.has("audio")) {
                attribute.addProperty("audioSource", "0");
                attribute.addProperty("audioDuration", n.get("duration").getAsString());
                attribute.addProperty("articleAudio", "");
            }
            news.add("attribute", attribute);
            JsonArray labels = new JsonArray();
            if (n.has("labels")) {
                for (JsonElement l : n.getAsJsonArray("labels")) {
                    JsonObject label = new JsonObject();
                    label.add("name", l);
                    labels.add(label);
                }
            }
            news.add("labels", labels);
            page.add(news);
        }
        return page;
    }

    /** The logged-in user's courses, columns, invest groups and live rooms. */
    private Object myCourses(Call call) {
        Object denied = denied(call);
        if (denied != null) {
            return denied;
        }
        JsonObject my = data.getAsJsonObject("my");
        JsonObject result = new JsonObject();
        JsonArray packages = new JsonArray();
        for (JsonElement no : my.getAsJsonArray("package")) {
            packages.add(courseBean(course(no.getAsString())));
        }
        JsonArray news = new JsonArray();
        for (JsonElement code : my.getAsJsonArray("news")) {
            JsonObject column = column(code.getAsString());
            JsonObject bean = new JsonObject();
            bean.add("courseNo", column.get("courseNo"));
            bean.add("name", column.get("name"));
            bean.add("refId", column.get("code"));
            bean.add("isVoice", column.get("isVoice"));
            bean.add("payment", column.get("payment"));
            news.add(bean);
        }
        JsonArray pro = new JsonArray();
        for (JsonElement id : my.getAsJsonArray("pro")) {
            JsonObject group = group(id.getAsString());
            JsonObject bean = new JsonObject();
            bean.add("refId", group.get("plnId"));
            bean.add("name", group.get("name"));
            bean.add("relateCourse", group.get("relateCourse"));
            bean.addProperty("courseNo", group.get("relateCourse").getAsString());
            pro.add(bean);
        }
        result.add("package", packages);
        result.add("news", news);
        result.add("pro", pro);
        result.add("live", my.getAsJsonArray("live"));
        return Backend.result(1, result);
    }

    /** A course's introduction and catalog; isBuy is "0" for every user, so a paid course stays locked. */
    private Object courseDetail(Call call) {
        JsonObject c = course(call.param("courseNo", ""));
        if (c == null) {
            return Backend.error(0, "课程不存在");
        }
        JsonObject catalog = courseBean(c);
        catalog.add("introduction", c.get("introduction"));
        catalog.add("shortIntroduction", c.get("introduction"));
        catalog.add("price", c.get("price"));
        catalog.add("updFrequency", c.get("updFrequency"));
        JsonObject teacher = data.getAsJsonObject("teachers").getAsJsonObject(c.get("teacher").getAsString()).deepCopy();
        teacher.add("courseNo", c.get("courseNo"));
        catalog.add("teachers", teacher);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("isBuy", "0");
        attributes.addProperty("courseEndTime", "");
        JsonArray contents = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("contents")) {
            JsonObject content = new JsonObject();
            content.add("contentName", e.getAsJsonObject().get("contentName"));
            content.add("courseNo", c.get("courseNo"));
            JsonArray subs = new JsonArray();
            int sort = 0;
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subs")) {
                JsonObject sub = s.getAsJsonObject().deepCopy();
                sub.remove("video");
                sub.add("parentNo", c.get("courseNo"));
                sub.addProperty("sort", sort++);
                subs.add(sub);
            }
            content.add("courseSubs", subs);
            contents.add(content);
        }
        attributes.add("contents", contents);
        catalog.add("attributes", attributes);
        catalog.add("labels", new JsonArray());
        JsonObject detail = new JsonObject();
        detail.addProperty("code", 1);
        detail.addProperty("msg", "");
        detail.add("data", catalog);
        detail.addProperty("currentTime", System.currentTimeMillis());
        return detail;
    }

    /** A lesson's video address: free courses only, since no user has bought a paid one. */
    private Object videoUrl(Call call) {
        JsonObject c = course(call.param("courseNo", ""));
        if (c == null) {
            return Backend.error(0, "课程不存在");
        }
        if (paid(c)) {
            return Backend.error(0, "您还没有该课程的权限");
        }
        for (JsonElement e : c.getAsJsonArray("contents")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subs")) {
                if (s.getAsJsonObject().get("courseNo").getAsString().equals(call.param("subCourseNo", ""))) {
                    JsonObject video = new JsonObject();
                    video.add("url", s.getAsJsonObject().get("video"));
                    return Backend.result(1, video);
                }
            }
        }
        return Backend.error(0, "课时不存在");
    }

    /**
     * An invest group: its holdings and total asset (cash plus holdings at cost), its cover picture, and its
     * trades newest first, one page of them when ext is "transactions" and pageNo/pageSize are given.
     */
    private Object investGroup(Call call) {
        JsonObject group = group(call.param("plnId", ""));
        if (group == null) {
            return Backend.error(0, "组合不存在");
        }
        JsonObject result = new JsonObject();
        double total = group.get("cash").getAsDouble();
        JsonArray stocks = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            total += h.get("num").getAsInt() * h.get("hold_avg_cost").getAsDouble();
            JsonObject stock = h.deepCopy();
            stock.addProperty("avg_cost", h.get("hold_avg_cost").getAsString());
            stocks.add(stock);
        }
        JsonObject asset = new JsonObject();
        asset.addProperty("total", total);
        asset.add("stocks", stocks);
        result.add("asset_data", asset);
        JsonObject prepic = new JsonObject();
        prepic.add("img", group.get("prepic"));
        prepic.add("title", group.get("name"));
        result.add("prepic", prepic);

        List<JsonObject> trades = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("transactions")) {
            trades.add(e.getAsJsonObject());
        }
        trades.sort((a, b) -> Long.compare(minutesAgo(b), minutesAgo(a)));
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int pageSize = call.intParam("pageSize", trades.size());
        pageSize = Math.max(1, pageSize);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(trades.size(), pageNo * pageSize); i++) {
            JsonObject t = trades.get(i).deepCopy();
            t.addProperty("c_time", String.valueOf(minutesAgo(trades.get(i))));
            t.addProperty("type", t.get("type").getAsString());
            t.add("pln_id", group.get("plnId"));
            t.remove("minutesAgo");
            page.add(t);
        }
        JsonObject transactions = new JsonObject();
        transactions.add("data", page);
        transactions.addProperty("total", String.valueOf(trades.size()));
        transactions.addProperty("page", String.valueOf(pageNo));
        transactions.addProperty("pages", String.valueOf((trades.size() + pageSize - 1) / pageSize));
        result.add("transactions", transactions);
        return Backend.result(1, result);
    }
}
