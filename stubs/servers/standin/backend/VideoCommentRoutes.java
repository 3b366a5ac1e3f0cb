/*
 * Stand-in server (test sources): the video comment service (ServerConfig VIDEO_DETAIL_COMMENT, portal-circle).
 * A video's comments start from stubs/data/backend/news.json; a logged-in user's comment is added to them, newest
 * first, pageNo from 1; likes of a comment or a video are kept per user and counted; a video's detail gives its
 * counts and whether the user liked it. Liking needs a login (an unknown token gets the expired answer). Success
 * is code 1.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VideoCommentRoutes implements Routes {

    private static final String BASE = "portal-circle/api/1/";

    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, Set<String>> commentLikes = new HashMap<>();
    private final Map<String, Set<String>> videoLikes = new HashMap<>();
    private boolean loaded;

    @Override
    public void register(Backend backend) {
        backend.get(BASE + "review/list/{channel}", this::list);
        backend.post(BASE + "review/customer/reviews/{channel}", this::send);
        backend.post(BASE + "review/customer/support/review/{channel}", call -> likeComment(call, true));
        backend.post(BASE + "review/customer/unSupport/review/{channel}", call -> likeComment(call, false));
        backend.post(BASE + "review/customer/support/news/{channel}", call -> likeVideo(call, true));
        backend.post(BASE + "review/customer/unSupport/news/{channel}", call -> likeVideo(call, false));
        backend.get(BASE + "news/customer/news/detail/{channel}", this::detail);
    }

    private synchronized List<JsonObject> all() {
        if (!loaded) {
            loaded = true;
            for (JsonElement e : Backend.data("news").getAsJsonObject().getAsJsonArray("comments")) {
                comments.add(e.getAsJsonObject().deepCopy());
            }
        }
        return comments;
    }

    /** The user of the call's token header or of its token parameter (as these APIs send it). */
    private static String user(Call call) {
        String user = Sessions.user(call);
        return user != null ? user : Sessions.userOfToken(call.param("token"));
    }

    private synchronized Object list(Call call) {
        String newsId = call.param("newsId", "");
        String user = user(call);
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", 20));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : all()) {
            if (c.get("newsId").getAsString().equals(newsId)) {
                found.add(c);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            JsonObject c = found.get(i).deepCopy();
            Set<String> likes = commentLikes.getOrDefault(c.get("id").getAsString(), new HashSet<>());
            c.addProperty("supportCount", c.get("supportCount").getAsInt() + likes.size());
            c.addProperty("isSupport", user != null && likes.contains(user) ? 1 : 0);
            out.add(c);
        }
        return Backend.result(1, out);
    }

    private synchronized Object send(Call call) {
        if (user(call) == null) {
            return Sessions.expiredAnswer();
        }
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            return Backend.error(0, "content is empty");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", "c" + (all().size() + 1));
        c.addProperty("newsId", call.param("newsId", ""));
        c.addProperty("content", content);
        c.addProperty("createTime", System.currentTimeMillis());
        JsonObject creator = new JsonObject();
        creator.addProperty("nickName", user(call));
        creator.addProperty("image", "");
        c.add("creator", creator);
        c.addProperty("supportCount", 0);
        all().add(c);
        return Backend.result(1, c);
    }

    private synchronized Object likeComment(Call call, boolean like) {
        String user = user(call);
        if (user == null) {
            return Sessions.expiredAnswer();
        }
        Set<String> likes = commentLikes.computeIfAbsent(call.param("reviewId", ""), k -> new HashSet<>());
        boolean changed = like ? likes.add(user) : likes.remove(user);
        return changed ? Backend.result(1, null) : Backend.error(0, like ? "already liked" : "not liked");
    }

    private synchronized Object likeVideo(Call call, boolean like) {
        String user = user(call);
        if (user == null) {
            return Sessions.expiredAnswer();
        }
        Set<String> likes = videoLikes.computeIfAbsent(call.param("newsId", ""), k -> new HashSet<>());
        if (like) {
            likes.add(user);
        } else {
            likes.remove(user);
        }
        return detail(call);
    }

    private synchronized Object detail(Call call) {
        String newsId = call.param("newsId", "");
        String user = user(call);
        Set<String> likes = videoLikes.getOrDefault(newsId, new HashSet<>());
        int reviews = 0;
        for (JsonObject c : all()) {
            if (c.get("newsId").getAsString().equals(newsId)) {
                reviews++;
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("isSupport", user != null && likes.contains(user) ? 1 : 0);
        JsonObject out = new JsonObject();
        out.addProperty("supportCount", likes.size());
        out.addProperty("reviewCount", reviews);
        out.addProperty("shareCount", 0);
        out.add("newsBean", bean);
        return Backend.result(1, out);
    }
}
