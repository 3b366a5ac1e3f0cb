/*
 * Stand-in server (test sources): the user center and the SMS gateway of the backend stand-in. An SMS code is
 * drawn at random for the phone that asks and "delivered" to the phone's inbox (GET portal-sms/inbox, which a
 * test reads as the phone's owner would); a login by phone and that code opens a session (Sessions) for the
 * phone's user, who is taken from stubs/data/backend/user.json or made on first login. The session's user can be
 * read, renamed (an empty name is refused), given a new head image (the uploaded picture, kept and served at the
 * address handed out), and logged out. Permissions: none is bought;
 * a test may grant a phone's user some (system property "standin.permissions.<phone>": functions, comma-separated).
 * A WeChat mini-program login scene is issued but never confirmed: no WeChat runs here.
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UserRoutes implements Routes {

    private static final String SMS = "portal-sms/";
    private static final String USER = "portal-user/api/1/";
    private static final String EDU = "rjhy-edu/api/1/education/android/";
    private static final String PERMISSION = "rjhy-permission/api/rest/1/users/";
    private static final String WECHAT = "rjhy-wechat-platform/api/platform/auth/";

    private final JsonObject data = Backend.data("user").getAsJsonObject();
    private final SecureRandom random = new SecureRandom();
    /** phone -> user, in the order they were made. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** verify token -> {phone, code}. */
    private final Map<String, String[]> codes = new LinkedHashMap<>();
    /** mini-program login scene -> the token of the user who confirmed it in WeChat (none here). */
    private final Map<String, String> scenes = new LinkedHashMap<>();
    /** head image name (<username>-<n>) -> the picture uploaded under it. */
    private final Map<String, byte[]> headImages = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it. */
    private final Map<String, String> inbox = new LinkedHashMap<>();

    public UserRoutes() {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            users.put(user.get("phone").getAsString(), user);
        }
    }

    @Override
    public void register(Backend backend) {
        backend.post(SMS + "api/1/sms/code", this::sendCode);
        backend.get(SMS + "inbox", call -> {
            String code = inbox.get(call.param("phone"));
            return code == null ? Backend.error(-1, "no message") : Backend.result(1, code);
        });
        backend.post(USER + "user/login/sms", this::loginBySms);
        backend.get(USER + "user/info", call -> {
            JsonObject user = userOf(call);
            return user == null ? Sessions.expiredAnswer() : Backend.result(1, user);
        });
        backend.post(USER + "user/logout", call -> {
            if (userOf(call) == null) {
                return Sessions.expiredAnswer();
            }
            Sessions.close(call.token());
            return Backend.result(1, null);
        });
        backend.post(USER + "user/nickname", this::changeNickname);
        backend.post(USER + "user/headImage", this::changeHeadImage);
        backend.get(USER + "user/headImage/{image}.jpg", call -> {
            byte[] image = headImages.get(call.pathVar("image"));
            return image == null ? Reply.json(404, Backend.error(404, "没有这张图片")) : Reply.of(200, "image/jpeg", image);
        });
        backend.get(WECHAT + "getScene", call -> {
            String scene = UUID.randomUUID().toString().replace("-", "");
            scenes.put(scene, null);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("result", scene);
            return answer;
        });
        backend.get(WECHAT + "getWxLogin", call -> {
            // A scene becomes a login only once someone confirms it in WeChat's mini program.
            String token = scenes.get(call.param("scene"));
            JsonObject answer = new JsonObject();
            if (token == null) {
                answer.addProperty("code", scenes.containsKey(call.param("scene")) ? 1 : -1);
                answer.addProperty("msg", "等待微信确认");
            } else {
                JsonObject result = new JsonObject();
                result.addProperty("token", token);
                answer.addProperty("code", 0);
                answer.add("result", result);
            }
            return answer;
        });
        backend.get(PERMISSION + "permissions/list", call -> {
            JsonObject user = userOf(call);
            if (user == null) {
                return Sessions.expiredAnswer();
            }
            ArrayList<Map<String, Object>> granted = new ArrayList<>();
            for (String func : System.getProperty("standin.permissions." + user.get("phone").getAsString(), "").split(",")) {
                if (!func.isEmpty()) {
                    granted.add(Map.of("func", func, "permission", 1));
                }
            }
            return Backend.result(1, granted);
        });
        backend.post(EDU + "userPermission/search", call ->
                userOf(call) == null ? Sessions.expiredAnswer() : Backend.result(1, new ArrayList<>()));
    }

    private Object sendCode(Call call) {
        String phone = call.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Backend.error(-1, "手机号格式不正确");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < data.get("codeLength").getAsInt(); i++) {
            code.append(random.nextInt(10));
        }
        String verifyToken = UUID.randomUUID().toString().replace("-", "");
        codes.put(verifyToken, new String[]{phone, code.toString()});
        inbox.put(phone, code.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "");
        answer.addProperty("token", verifyToken);
        return answer;
    }

    private Object loginBySms(Call call) {
        String phone = call.param("phone");
        String[] sent = codes.get(call.param("token"));
        if (sent == null || !sent[0].equals(phone)) {
            return Backend.error(-1, "请先获取验证码");
        }
        if (!sent[1].equals(call.param("code"))) {
            return Backend.error(-1, "验证码错误");
        }
        codes.remove(call.param("token"));
        JsonObject user = users.get(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("username", "u" + (10001 + users.size()));
            user.addProperty("phone", phone);
            user.addProperty("nickname", data.get("newUserNicknamePrefix").getAsString() + phone.substring(7));
            user.addProperty("headImage", "");
            user.addProperty("userType", 1);
            users.put(phone, user);
        }
        user.addProperty("token", Sessions.open(user.get("username").getAsString()));
        user.addProperty("roomToken", user.get("username").getAsString());
        return Backend.result(1, user);
    }

    private Object changeNickname(Call call) {
        JsonObject user = userOf(call);
        if (user == null) {
            return Sessions.expiredAnswer();
        }
        String nickname = call.param("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            return Backend.error(-1, "昵称不能为空");
        }
        user.addProperty("nickname", nickname.trim());
        return Backend.result(1, withToken(user, call));
    }

    private Object changeHeadImage(Call call) {
        JsonObject user = userOf(call);
        if (user == null) {
            return Sessions.expiredAnswer();
        }
        byte[] image = filePart(call);
        if (image == null) {
            return Backend.error(-1, "没有收到图片");
        }
        String name = user.get("username").getAsString() + "-" + call.body().length();
        headImages.put(name, image);
        user.addProperty("headImage", "http://127.0.0.1:18080/" + USER + "user/headImage/" + name + ".jpg");
        return Backend.result(1, withToken(user, call));
    }

    /** The content of the multipart body's file part (the one with a filename), or null. */
    private static byte[] filePart(Call call) {
        String type = String.valueOf(call.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String text = new String(call.bytes(), StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(at + "boundary=".length()).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=")) {
                // the part ends with the line break before the next boundary
                return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private JsonObject userOf(Call call) {
        String username = Sessions.user(call);
        if (username == null) {
            return null;
        }
        for (JsonObject user : users.values()) {
            if (user.get("username").getAsString().equals(username)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject withToken(JsonObject user, Call call) {
        JsonObject answer = user.deepCopy();
        answer.addProperty("token", call.token());
        return answer;
    }
}
