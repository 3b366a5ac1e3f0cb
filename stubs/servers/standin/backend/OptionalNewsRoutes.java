/*
 * Stand-in server (test sources): news and notices of the watchlist's stocks (NewStockApi's
 * rjhy-gmg-quote/api/1/stock/optional/news). From stubs/data/backend/optionalnews.json it answers the items
 * about the stocks that the app sent, of the kinds it asked for (1 news, 2 notices), newest first, one page at a
 * time (pageNo counts from 0). Success is code 0.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OptionalNewsRoutes implements Routes {

    @Override
    public void register(Backend backend) {
        backend.post("rjhy-gmg-quote/api/1/stock/optional/news", call -> {
            JsonObject body = call.json() == null ? new JsonObject() : call.json().getAsJsonObject();
            Set<String> stocks = new HashSet<>();
            if (body.has("stocks") && body.get("stocks").isJsonArray()) {
                for (JsonElement s : body.getAsJsonArray("stocks")) {
                    JsonObject stock = s.getAsJsonObject();
                    stocks.add(key(stock.get("market"), stock.get("symbol")));
                }
            }
            Set<Integer> types = new HashSet<>();
            if (body.has("types") && body.get("types").isJsonArray()) {
                for (JsonElement t : body.getAsJsonArray("types")) {
                    types.add(t.getAsInt());
                }
            }
            JsonObject data = Backend.data("optionalnews").getAsJsonObject();
            List<JsonObject> items = new ArrayList<>();
            if (types.contains(1)) {
                for (JsonElement e : data.getAsJsonArray("news")) {
                    JsonObject news = e.getAsJsonObject();
                    if (stocks.contains(key(news.get("market"), news.get("symbol")))) {
                        JsonObject item = news.deepCopy();
                        item.addProperty("type", "1");
                        item.add("stock", stock(data, news));
                        items.add(item);
                    }
                }
            }
            if (types.contains(2)) {
                for (JsonElement e : data.getAsJsonArray("notices")) {
                    JsonObject notice = e.getAsJsonObject();
                    if (stocks.contains(key(notice.get("market"), notice.get("symbol")))) {
                        JsonObject item = notice.deepCopy();
                        item.addProperty("type", "2");
                        item.add("stock", stock(data, notice));
                        items.add(item);
                    }
                }
            }
            items.sort((a, b) -> time(b).compareTo(time(a)));
            int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
            int from = (body.has("pageNo") ? body.get("pageNo").getAsInt() : 0) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(items.size(), from + size); i++) {
                list.add(items.get(i));
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            return Backend.result(0, page);
        });
    }

    private static String key(JsonElement market, JsonElement symbol) {
        return (market == null ? "" : market.getAsString().trim().toLowerCase()) + (symbol == null ? "" : symbol.getAsString().trim());
    }

    private static JsonObject stock(JsonObject data, JsonObject item) {
        JsonObject stock = new JsonObject();
        String market = item.get("market").getAsString();
        String symbol = item.get("symbol").getAsString();
        stock.addProperty("market", market);
        stock.addProperty("symbol", symbol);
        JsonElement name = data.getAsJsonObject("names").get(market + symbol);
        stock.addProperty("name", name == null ? symbol : name.getAsString());
        return stock;
    }

    private static String time(JsonObject item) {
        return item.has("ctime_str") ? item.get("ctime_str").getAsString() : item.get("eventDate").getAsString() + " 00:00:00";
    }
}
