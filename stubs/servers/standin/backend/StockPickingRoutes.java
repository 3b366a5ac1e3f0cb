/*
 * Stand-in server (test sources): stock picking of the backend HTTP stand-in. NewStockApi's getRandomStocks
 * (hot stocks to add, leaving out those the app says are in the watchlist) and QuoteListApi's hot nugget lists
 * (all picks or those passing the asked filters), the free profit figures, today's position advice, the
 * multi-aspect (duokong) pool, the quantified strategy's history, and the stock diagnosis home (GodEyeApi) and
 * the Sina lists of the free pool and hot diagnosed stocks, from stubs/data/backend/stockpicking.json.
 */
package standin.backend;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StockPickingRoutes implements Routes {
    private static final String QUOTE = "portal-gmg-quote/api/1/stock/";

    @Override
    public void register(Backend backend) {
        backend.post("rjhy-gmg-quote/api/1/stock/quotes/getRandomStocks", call -> {
            Set<String> owned = new HashSet<>();
            for (String code : call.param("symbol", "").split(",")) {
                owned.add(code.trim().toLowerCase());
            }
            int num = call.intParam("num", 30);
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("hotPool")) {
                JsonObject stock = e.getAsJsonObject();
                String code = (stock.get("securityMarket").getAsString() + "-" + stock.get("securityNo").getAsString()).toLowerCase();
                if (!owned.contains(code) && list.size() < num) {
                    list.add(stock);
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("info", "");
            o.add("data", page);
            return o;
        });
        backend.get(QUOTE + "GetStock50List", call -> Backend.result(0, filtered("nuggets", call, false)));
        backend.get(QUOTE + "GetFilteredStock50List", call -> Backend.result(0, filtered("nuggets", call, true)));
        backend.get(QUOTE + "GetDKStockList", call -> {
            JsonArray all = filtered("dkStocks", call, true);
            int size = call.intParam("pageSize", 12);
            int from = (Math.max(1, call.intParam("pageNo", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i));
            }
            return Backend.result(0, page);
        });
        backend.get(QUOTE + "getStock50Free", call -> Backend.sina(0, data().get("profit")));
        backend.get(QUOTE + "getTodayPosition", call -> {
            JsonObject position = new JsonObject();
            position.add("position", data().get("todayPosition"));
            return Backend.sina(0, position);
        });
        backend.get(QUOTE + "GetStockTrendPublic", call -> Backend.result(0, data().get("quantificat")));
        // GodEyeApi: the diagnosis home with today's count (the last day of the history) and the hot stocks.
        backend.get("portal-stock-diagnosis/api/v1/diagnosis/home", call -> {
            JsonObject examine = data().getAsJsonObject("examine");
            JsonArray history = examine.getAsJsonArray("history");
            JsonObject home = new JsonObject();
            home.addProperty("currentCount", history.size() == 0 ? "0"
                    : history.get(history.size() - 1).getAsJsonObject().get("count").getAsString());
            home.add("totalCount", examine.get("totalCount"));
            home.add("hotStocks", examine.get("hotStocks"));
            return Backend.result(0, home);
        });
        // SinaTouZiApi: the free multi-aspect pool, 20 a page from page 1, and the hot diagnosed stocks.
        backend.get("api/openapi.php/GgtService.getDKStockList", call -> {
            JsonArray all = data().getAsJsonArray("dkStocks");
            int from = (Math.max(1, call.intParam("page", 1)) - 1) * 20;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + 20); i++) {
                page.add(all.get(i));
            }
            return Backend.sina(0, page);
        });
        backend.get("api/openapi.php/GgtService.getHotExamineStocks", call -> Backend.sina(0, data().get("hotExamine")));
    }

    /** The entries that have every filter flag the call set to 1 (whfl, zjlr, dtqs); none set gives all. */
    private static JsonArray filtered(String list, Call call, boolean useFilters) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray(list)) {
            JsonObject entry = e.getAsJsonObject();
            boolean pass = true;
            for (String flag : new String[]{"whfl", "zjlr", "dtqs"}) {
                if (useFilters && call.intParam(flag, 0) == 1 && entry.get(flag).getAsInt() != 1) {
                    pass = false;
                }
            }
            if (pass) {
                out.add(entry);
            }
        }
        return out;
    }


    private static JsonObject data() {
        return Backend.data("stockpicking").getAsJsonObject();
    }
}
