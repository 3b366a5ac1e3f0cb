/*
 * Stand-in server (test sources): the search service of NewStockApi (rjhy-gmg-quote/api/1/search and
 * rjhy-gmg-quote/api/1/stock/hotSearch). A search matches the keyword against the stand-in market's instruments
 * (stubs/data/quote/market.json: name or code), the plates of stubs/data/backend/quotelist.json (name or code)
 * and the news of stubs/data/backend/news.json (title, the matches highlighted), for the types asked (HK, US, A, PLATE, NEWS), the stocks
 * of the markets asked alone where the app names them (markets "sh,sz": the chat and similar K-line searches), one page
 * at a time (pageNo from 0). Each stock a search returns counts as one hit; the hot list is the most hit stocks,
 * then the market's order; a stock added to a search history (stock/hotSearch/add) counts as one hit too. Success
 * is code 0; a blank keyword answers code 1 with no data.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.quote.Market;

public class SearchRoutes implements Routes {

    private final Map<String, Integer> hits = new HashMap<>();

    @Override
    public void register(Backend backend) {
        backend.get("rjhy-gmg-quote/api/1/search", this::search);
        backend.get("rjhy-gmg-quote/api/1/stock/hotSearch", this::hot);
        backend.post("rjhy-gmg-quote/api/1/stock/hotSearch/add", this::addHot);
    }

    private static String kind(Market.Instrument i) {
        String m = i.market.toUpperCase(Locale.ROOT);
        if (m.startsWith("HK")) {
            return "HK";
        }
        if (m.startsWith("US")) {
            return "US";
        }
        return "A";
    }

    private static JsonObject stockBean(Market.Instrument i) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", i.name);
        o.addProperty("Symbol", i.code);
        o.addProperty("Market", i.market.toLowerCase(Locale.ROOT));
        o.addProperty("Exchange", i.exchange);
        return o;
    }

    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, pageNo) * Math.max(1, pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private Object search(Call call) {
        String keyword = call.param("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Backend.error(1, "keyword is empty");
        }
        String k = keyword.toLowerCase(Locale.ROOT);
        Set<String> types = new HashSet<>(Arrays.asList(call.param("types", "HK,US,A,PLATE,NEWS").toUpperCase(Locale.ROOT).split(",")));
        String markets = call.param("markets", "").toLowerCase(Locale.ROOT);
        Set<String> inMarkets = new HashSet<>(Arrays.asList(markets.split(",")));
        int pageNo = call.intParam("pageNo", 0);
        int pageSize = call.intParam("pageSize", 30);
        JsonObject data = new JsonObject();

        List<Market.Instrument> stocks = new ArrayList<>();
        for (Market.Instrument i : Market.get().instruments) {
            if (types.contains(kind(i)) && (markets.isEmpty() || inMarkets.contains(i.market.toLowerCase(Locale.ROOT))) && (i.name.toLowerCase(Locale.ROOT).contains(k) || i.code.toLowerCase(Locale.ROOT).contains(k))) {
                stocks.add(i);
            }
        }
        JsonArray stockArray = new JsonArray();
        synchronized (hits) {
            for (Market.Instrument i : page(stocks, pageNo, pageSize)) {
                stockArray.add(stockBean(i));
                hits.merge(i.market + i.code, 1, Integer::sum);
            }
        }
        data.add("stock", stockArray);

        JsonArray plates = new JsonArray();
        if (types.contains("PLATE")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : Backend.data("quotelist").getAsJsonObject().getAsJsonArray("plates")) {
                JsonObject p = e.getAsJsonObject();
                String name = p.get("name").getAsString();
                String code = p.get("code").getAsString();
                if (name.toLowerCase(Locale.ROOT).contains(k) || code.toLowerCase(Locale.ROOT).contains(k)) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("InstrumentID", code);
                    bean.addProperty("InstrumentName", name);
                    bean.addProperty("ExchangeID", "BK");
                    bean.addProperty("ExchangeName", "板块");
                    found.add(bean);
                }
            }
            page(found, pageNo, pageSize).forEach(plates::add);
        }
        data.add("plate", plates);

        JsonArray news = new JsonArray();
        if (types.contains("NEWS")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : Backend.data("news").getAsJsonObject().getAsJsonArray("articles")) {
                JsonObject n = e.getAsJsonObject();
                String title = n.get("title").getAsString();
                if (title.toLowerCase(Locale.ROOT).contains(k)) {
                    // the search engine's highlight: the title with each match wrapped in <highlight>
                    JsonObject hit = n.deepCopy();
                    JsonObject highlight = new JsonObject();
                    JsonArray parts = new JsonArray();
                    parts.add(title.replaceAll("(?i)(" + java.util.regex.Pattern.quote(keyword) + ")", "<highlight>$1</highlight>"));
                    highlight.add("title", parts);
                    hit.add("hightlightFields", highlight);
                    found.add(hit);
                }
            }
            page(found, pageNo, pageSize).forEach(news::add);
        }
        data.add("news", news);
        return Backend.result(0, data);
    }

    /** One more hit for the stock (market and symbol) that the app added to a search history. */
    private Object addHot(Call call) {
        Market.Instrument i = Market.get().findByMarketCode(call.param("market", "") + call.param("symbol", ""));
        if (i == null) {
            return Backend.error(1, "no such stock");
        }
        synchronized (hits) {
            hits.merge(i.market + i.code, 1, Integer::sum);
        }
        return Backend.result(0, null);
    }

    private Object hot(Call call) {
        int limit = call.intParam("limit", 15);
        List<Market.Instrument> all = new ArrayList<>();
        for (Market.Instrument i : Market.get().instruments) {
            if ("stock".equals(i.type)) {
                all.add(i);
            }
        }
        JsonArray list = new JsonArray();
        synchronized (hits) {
            all.sort((a, b) -> hits.getOrDefault(b.market + b.code, 0) - hits.getOrDefault(a.market + a.code, 0));
        }
        for (Market.Instrument i : all.subList(0, Math.min(limit, all.size()))) {
            list.add(stockBean(i));
        }
        return Backend.result(0, list);
    }
}
