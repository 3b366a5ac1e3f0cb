/*
 * Stand-in server (test sources): the financial news screens' other sources, from stubs/data/backend/news.json:
 * the LIVE server's articles (api/article: DJJP "推送文章" and NC "研报" by type; page is the page size and
 * index the page number, as the app sends them), GGT's securities news (api/1/news/list, older than the
 * publishTime cursor, from/size) and hot searches (api/1/stock/hotSearch: the stand-in market's stocks), and
 * Sina's securities news and the news of the stocks asked for (GgtService.getStockNewsList / getOptionalNews,
 * symbols comma-separated). Success is code 0 (Sina: result.status.code 0).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.quote.Market;

public class FinancialNewsRoutes implements Routes {

    @Override
    public void register(Backend backend) {
        backend.get("api/article", this::articles);
        backend.get("api/1/news/list", this::ggtNews);
        backend.get("api/1/stock/hotSearch", this::hotSearch);
        backend.get("api/openapi.php/GgtService.getStockNewsList", call -> Backend.sina(0, data().get("securities")));
        backend.get("api/openapi.php/GgtService.getOptionalNews", this::optionalNews);
    }

    private static JsonObject data() {
        return Backend.data("news").getAsJsonObject();
    }


    private Object articles(Call call) {
        String type = call.param("type", "");
        int size = Math.max(1, call.intParam("page", 10));
        int pageNo = Math.max(0, call.intParam("index", 0));
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("reports")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                found.add(e);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = pageNo * size; i < Math.min(found.size(), (pageNo + 1) * size); i++) {
            out.add(found.get(i));
        }
        return Backend.result(0, out);
    }

    private Object ggtNews(Call call) {
        String cursor = call.param("publishTime");
        int from = Math.max(0, call.intParam("from", 0));
        int size = Math.max(1, call.intParam("size", 20));
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("securities")) {
            long t = e.getAsJsonObject().get("publishTime").getAsLong();
            if (cursor == null || cursor.isEmpty() || t < Long.parseLong(cursor)) {
                found.add(e);
            }
        }
        JsonArray news = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            news.add(found.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("news", news);
        return Backend.result(0, out);
    }

    private Object hotSearch(Call call) {
        JsonArray out = new JsonArray();
        for (Market.Instrument i : Market.get().instruments) {
            if ("stock".equals(i.type) && out.size() < 5) {
                JsonObject q = new JsonObject();
                q.addProperty("name", i.name);
                q.addProperty("code", i.code);
                q.addProperty("market", i.market.toLowerCase(Locale.ROOT));
                q.addProperty("exchange", i.exchange);
                out.add(q);
            }
        }
        return Backend.result(0, out);
    }

    private Object optionalNews(Call call) {
        Set<String> symbols = new HashSet<>(Arrays.asList(call.param("symbols", "").toLowerCase(Locale.ROOT).split(",")));
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("optional")) {
            if (symbols.contains(e.getAsJsonObject().get("symbol").getAsString().toLowerCase(Locale.ROOT))) {
                out.add(e);
            }
        }
        return Backend.sina(0, out);
    }
}
