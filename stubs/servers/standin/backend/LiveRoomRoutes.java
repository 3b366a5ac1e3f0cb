/*
 * Stand-in server (test sources): the live rooms' backend (ServerConfig NewLive and QUESTION, both portal-minilive)
 * and the question disclaimer (SCRIPT_DISCLAIMER, portal-dynamic): a room's teachers, previous periods, bulletins,
 * comments (all, the teachers', the teachers' selected views) and questions, from stubs/data/backend/live.json.
 * A comment that the app sends is kept (next sequence number) and pushed to the room's MQTT topic
 * (minilive_<roomNo>_<periodNo>, cmd "message"); a question is kept and counted against the user's asks per room,
 * and a moment later the room's teacher stand-in answers it with the teacher's latest view in the room and pushes it
 * to the asker's topic (minilive:script:roomNo:<roomNo>:user:<userName>, cmd "script"). The room itself is
 * HomeRoutes' getRoomByRoomNo (rooms of stubs/data/backend/home.json).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.mqtt.MqttBroker;

public class LiveRoomRoutes implements Routes {

    private static final String LIVE = "portal-minilive/api/v1/";
    private static final int PAGE = 20;
    private static final int QUESTION_PAGE = 10;

    private final JsonObject data = Backend.data("live").getAsJsonObject();
    private final JsonObject users = Backend.data("user").getAsJsonObject();
    private final JsonArray rooms = Backend.data("home").getAsJsonObject().getAsJsonArray("rooms");
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    /** The teacher stand-in, who answers a question a moment after it is asked. */
    private final ScheduledExecutorService teacher = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-teacher");
        t.setDaemon(true);
        return t;
    });

    public LiveRoomRoutes() {
        for (JsonElement e : data.getAsJsonArray("messages")) {
            messages.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("questions")) {
            questions.add(e.getAsJsonObject());
        }
    }

    @Override
    public void register(Backend backend) {
        backend.get(LIVE + "teacher/android/200/getTeachersByRoomId.json", call -> {
            JsonElement teachers = data.getAsJsonObject("teachers").get(call.param("roomNo", ""));
            return Backend.result(1, teachers == null ? new JsonArray() : teachers);
        });
        backend.get(LIVE + "period/android/getPeriodPage.json", this::periods);
        backend.get(LIVE + "bulletin/android/room.json", call -> {
            long before = Long.parseLong(call.param("createTime", String.valueOf(Long.MAX_VALUE)));
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("bulletins")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("roomNo").getAsString().equals(call.param("roomNo", "")) && b.get("createTime").getAsLong() < before
                        && list.size() < 10) {
                    list.add(b);
                }
            }
            return Backend.result(1, list);
        });
        backend.get(LIVE + "message/room/all/list/android/{roomNo}/down.json", call -> comments(call, false));
        backend.get(LIVE + "message/room/teacher/list/android/{roomNo}/down.json", call -> comments(call, true));
        backend.get(LIVE + "view/top/android/{roomNo}/listuserView.json", call -> {
            String periodNo = call.param("periodNo", "");
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject m : room(call.pathVar("roomNo"))) {
                if (m.get("userType").getAsInt() == 0 && m.get("dataType").getAsInt() == 1
                        && (periodNo.isEmpty() || periodNo.equals(m.get("periodNo").getAsString()))) {
                    views.add(0, m);
                }
            }
            return commentResult(views);
        });
        backend.post(LIVE + "message/android/{roomNo}/send.json", this::send);
        backend.get(LIVE + "room/android/aliyunLubo/video/getVideoUrlByRoomNo.json", call -> {
            JsonObject period = period(call.param("roomNo", ""), call.param("periodNo", ""));
            if (period == null) {
                return Backend.error(-1, "录像不存在");
            }
            JsonObject url = new JsonObject();
            url.add("coverURL", period.get("coverImage"));
            url.add("url", period.getAsJsonObject("roomVideo").getAsJsonObject("config").get("aliyunLubo"));
            return Backend.result(1, url);
        });
        backend.get(LIVE + "script/{channel}/getAskCount.json", call -> {
            String user = call.param("token", "");
            if (user.isEmpty()) {
                return Backend.error(-2, "请先登录");
            }
            return Backend.result(1, remaining(user, call.param("roomNo", "")));
        });
        backend.get(LIVE + "script/{channel}/userscript.json", this::userScripts);
        backend.post(LIVE + "script/{channel}/sendscript.json", this::sendScript);
        backend.get("portal-dynamic/api/1/config/analysis", call -> {
            if (!"minilive_script_disclaimer".equals(call.param("key"))) {
                return Backend.error(-1, "配置不存在");
            }
            JsonObject disclaimer = new JsonObject();
            disclaimer.add("disclaimer", data.get("disclaimer"));
            return Backend.result(1, disclaimer);
        });
    }

    /** A room's previous periods, newest first (sortType 2) or oldest first, only those with a recording when asked. */
    private Object periods(Call call) {
        String roomNo = call.param("roomNo", "");
        boolean hasVideo = Boolean.parseBoolean(call.param("hasVideo", "false"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("periods")) {
            JsonObject p = e.getAsJsonObject();
            boolean recorded = p.getAsJsonObject("roomVideo").getAsJsonObject("config").get("aliyunEnable").getAsInt() == 1;
            if (p.get("roomNo").getAsString().equals(roomNo) && (!hasVideo || recorded)) {
                list.add(p);
            }
        }
        Comparator<JsonObject> bySort = Comparator.comparingInt(p -> p.get("sortNum").getAsInt());
        list.sort(call.intParam("sortType", 2) == 2 ? bySort.reversed() : bySort);
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", 30));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            page.add(list.get(i));
        }
        return Backend.result(1, page);
    }

    private JsonObject period(String roomNo, String periodNo) {
        for (JsonElement e : data.getAsJsonArray("periods")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("roomNo").getAsString().equals(roomNo) && p.get("periodNo").getAsString().equals(periodNo)) {
                return p;
            }
        }
        return null;
    }

    private synchronized List<JsonObject> room(String roomNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages) {
            if (m.get("roomNo").getAsString().equals(roomNo)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The page of a room's comments (or its teachers') before the asked sequence number, oldest first. */
    private Object comments(Call call, boolean teachers) {
        long before = Long.parseLong(call.param("sequenceNo", String.valueOf(Long.MAX_VALUE)));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : room(call.pathVar("roomNo"))) {
            if (m.get("sequenceNo").getAsLong() < before && (!teachers || m.get("userType").getAsInt() == 0)) {
                list.add(m);
            }
        }
        return commentResult(list.subList(Math.max(0, list.size() - PAGE), list.size()));
    }

    private static Object commentResult(List<JsonObject> list) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.addProperty("msg", "");
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        result.add("list", array);
        result.addProperty("timestamp", System.currentTimeMillis());
        return result;
    }

    private JsonObject user(String username) {
        for (JsonElement e : users.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(username)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject liveRoom(String roomNo) {
        for (JsonElement e : rooms) {
            if (e.getAsJsonObject().get("roomNo").getAsString().equals(roomNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the comment of the sending user (known in rooms by the room token) and pushes it to the room. */
    private Object send(Call call) {
        String token = call.param("token", "");
        String text = call.param("message", "").trim();
        JsonObject room = liveRoom(call.pathVar("roomNo"));
        if (token.isEmpty()) {
            return Backend.error(-2, "请先登录");
        }
        if (room == null) {
            return Backend.error(-1, "直播间不存在");
        }
        if (text.isEmpty()) {
            return Backend.error(-1, "发言内容不能为空");
        }
        JsonObject sender = user(token);
        String periodNo = room.getAsJsonObject("periodBean").get("periodNo").getAsString();
        JsonObject m = new JsonObject();
        synchronized (this) {
            long sequenceNo = 1;
            for (JsonObject old : messages) {
                if (old.get("roomNo").getAsString().equals(call.pathVar("roomNo"))) {
                    sequenceNo = Math.max(sequenceNo, old.get("sequenceNo").getAsLong() + 1);
                }
            }
            m.addProperty("roomNo", call.pathVar("roomNo"));
            m.addProperty("periodNo", periodNo);
            m.addProperty("sequenceNo", sequenceNo);
            m.addProperty("createDate", System.currentTimeMillis());
            m.addProperty("createUser", token);
            m.addProperty("userType", 1);
            m.addProperty("dataType", 0);
            m.addProperty("messageType", "text");
            m.addProperty("messageNo", "M" + sequenceNo);
            m.addProperty("message", text);
            m.addProperty("nickName", sender == null ? token : sender.get("nickname").getAsString());
            m.addProperty("realName", "");
            m.addProperty("photoUrl", sender == null ? "" : sender.get("headImage").getAsString());
            messages.add(m);
        }
        JsonObject push = new JsonObject();
        push.addProperty("cmd", "message");
        push.add("data", m);
        MqttBroker.publish("minilive_" + call.pathVar("roomNo") + "_" + periodNo, push.toString());
        return Backend.result(0, m.get("messageNo").getAsString());
    }

    private synchronized int remaining(String user, String roomNo) {
        int asked = 0;
        for (JsonObject q : questions) {
            if (q.get("userName").getAsString().equals(user) && q.get("roomNo").getAsString().equals(roomNo)) {
                asked++;
            }
        }
        return Math.max(0, data.get("askLimit").getAsInt() - asked);
    }

    /** The user's questions in the room with their answers, newest first, the page after the asked id. */
    private synchronized Object userScripts(Call call) {
        String user = call.param("userName", "");
        long after = Long.parseLong(call.param("scriptId", String.valueOf(Long.MAX_VALUE)));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject q : questions) {
            if (q.get("userName").getAsString().equals(user) && q.get("roomNo").getAsString().equals(call.param("roomNo", ""))
                    && q.get("id").getAsLong() < after) {
                mine.add(q);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject q) -> q.get("id").getAsLong()).reversed());
        JsonArray page = new JsonArray();
        mine.stream().limit(QUESTION_PAGE).forEach(q -> page.add(q.deepCopy()));
        return Backend.result(1, page);
    }

    /** Codes as the app reads them: -2 not logged in, 0 no asks left, 1 asked. */
    private synchronized Object sendScript(Call call) {
        String user = call.param("userName", "");
        String roomNo = call.param("roomNo", "");
        String text = call.param("question", "").trim();
        if (user.isEmpty()) {
            return Backend.error(-2, "请先登录");
        }
        if (remaining(user, roomNo) == 0) {
            return Backend.error(0, "今日提问次数已用完");
        }
        if (text.isEmpty()) {
            return Backend.error(-1, "问题不能为空");
        }
        long id = 9001;
        for (JsonObject q : questions) {
            id = Math.max(id, q.get("id").getAsLong() + 1);
        }
        JsonObject sender = user(user);
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("roomNo", roomNo);
        q.addProperty("periodNo", call.param("periodNo", ""));
        q.addProperty("userName", user);
        q.addProperty("nickName", sender == null ? user : sender.get("nickname").getAsString());
        q.addProperty("userPhoto", sender == null ? "" : sender.get("headImage").getAsString());
        q.addProperty("question", text);
        q.addProperty("askTime", System.currentTimeMillis());
        q.addProperty("status", 0);
        questions.add(q);
        teacher.schedule(() -> answer(q), 1, TimeUnit.SECONDS);
        JsonObject answer = Backend.result(1, String.valueOf(id));
        answer.addProperty("message", "提问成功");
        return answer;
    }

    /** The room's teacher answers with their latest view in the room and tells the asker on the asker's script topic. */
    private void answer(JsonObject q) {
        String roomNo = q.get("roomNo").getAsString();
        JsonObject data;
        synchronized (this) {
            JsonObject view = null;
            for (JsonObject m : room(roomNo)) {
                if (m.get("userType").getAsInt() == 0) {
                    view = m;
                }
            }
            if (view == null) {
                return;
            }
            q.addProperty("status", 1);
            q.add("answer", view.get("message"));
            q.addProperty("answerTime", System.currentTimeMillis());
            q.add("teacherNo", view.get("createUser"));
            q.add("teacherName", view.get("nickName"));
            q.add("teacherRealName", view.get("realName"));
            q.add("teacherPhoto", view.get("photoUrl"));
            data = q.deepCopy();
        }
        JsonObject push = new JsonObject();
        push.addProperty("cmd", "script");
        push.add("data", data);
        MqttBroker.publish("minilive:script:roomNo:" + roomNo + ":user:" + q.get("userName").getAsString(), push.toString());
    }
}
