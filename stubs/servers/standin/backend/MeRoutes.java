/*
 * Stand-in server (test sources): the backend routes of the "me" lists: the logged-in user's orders and coupons
 * from stubs/data/backend/me.json, paged as asked, and the account status with the account-opening page.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MeRoutes implements Routes {

    private static final String ORDER = "rjhy-order/api/1/android/";

    private final JsonObject data = Backend.data("me").getAsJsonObject();

    @Override
    public void register(Backend backend) {
        backend.get(ORDER + "query/order", call -> page(call, "orders", null));
        backend.get(ORDER + "user/coupon", call -> page(call, "coupons", call.param("type")));
        backend.get("portal-open-account/api/account/status", call -> {
            JsonObject status = new JsonObject();
            status.add("saxo", data.get("openAccountUrl"));
            status.add("list", new JsonArray());
            return Backend.result(1, status);
        });
    }

    /** The user's entries of the list (of the type, when one is asked), cut to the asked page. */
    private Object page(Call call, String list, String type) {
        String user = Sessions.user(call);
        if (user == null) {
            return Sessions.expired(call) ? Sessions.expiredAnswer() : Backend.error(-1, "请先登录");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("username").getAsString().equals(user)
                    && (type == null || type.equals(o.get("type").getAsString()))) {
                mine.add(o);
            }
        }
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
            page.add(mine.get(i));
        }
        return Backend.result(1, page);
    }
}
