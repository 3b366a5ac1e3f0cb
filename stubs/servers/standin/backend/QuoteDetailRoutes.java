/*
 * Stand-in server (test sources): the backend routes of the quote detail screens (news and notices, capital
 * analysis, A-share finance, profile, holders, managers, dividends and fund flow, F10 data, concepts, abnormal
 * plates, US index components and related stocks, price alerts, the limit-up gene). Answers come from stubs/data/
 * backend/quotedetail.json, the stand-in market (the limit-up gene, from a stock's days) and what the app sent: pages are cut from the lists, alarms are placed on the asked day,
 * F10 parts are picked as asked (a single statement inside proBalsheet), components are sorted as asked, and
 * each user's alerts are kept in memory.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import standin.quote.Market;

public class QuoteDetailRoutes implements Routes {

    private static final String QUOTE = "portal-gmg-quote/";
    private static final String MESSAGE = "gmg-app/";
    private static final String PROXY = "quote-proxy/";

    private final JsonObject data = Backend.data("quotedetail").getAsJsonObject();
    /** uid -> rule_id -> alert, in the order they were set. */
    private final Map<String, Map<String, JsonObject>> alerts = new LinkedHashMap<>();

    @Override
    public void register(Backend backend) {
        backend.get(QUOTE + "api/1/stock/articles", this::articles);
        backend.get(QUOTE + "api/1/stock/quotes/capitalAnalysis", call ->
                found(lookup("capital", key(call.param("market"), call.param("symbol")))));
        backend.get(QUOTE + "api/1/stock/quote/finance/report", call ->
                bare(lookup("hsFinance", key(call.param("market"), call.param("code")))));
        backend.get(QUOTE + "api/1/stock/quote/finance/report/index", this::financeIndex);
        backend.get(QUOTE + "api/1/stock/quote/finance/report/businessYear", call ->
                found(lookup("hsBusinessYears", key(call.param("market"), call.param("code")))));
        backend.post(QUOTE + "api/1/stock/quotes/getAShareProfile", call -> hsAnswer(lookup("hsIntro", ei(call))));
        backend.post(QUOTE + "api/1/stock/quotes/getAShareHolder", call -> hsAnswer(lookup("hsHolders", ei(call))));
        backend.post(QUOTE + "api/1/stock/quotes/getStockNDayFinance", call -> hsAnswer(lookup("hsFund", ei(call))));
        backend.post(QUOTE + "api/1/stock/quotes/getDividendDistribution", call ->
                hsAnswer(lookup("hsDividends", ei(call))));
        backend.get(QUOTE + "api/1/stock/quote/finance/corpManager", call ->
                hsAnswer(lookup("hsManagers", key(call.param("market"), call.param("code")))));
        backend.get(QUOTE + "api/1/stock/quotes/getStockThemes", call -> sina(lookup("themes", call.param("symbol"))));
        backend.get(QUOTE + "api/1/stock/quotes/getLv2AdayInfo", call -> sina(today(call.param("symbol"))));
        backend.get(QUOTE + "api/1/stock/quotes/getLv2Day5Info", call -> sina(fiveDays(call.param("symbol"))));
        backend.get(QUOTE + "api/1/stock/quote/alarms", this::alarms);
        backend.get("rjhy-gmg-quote/api/1/stock/quote/gene", this::ztGene);
        backend.get(QUOTE + "api/1/stock/quotes/getComponent", this::components);
        backend.get(QUOTE + "api/1/stock/quotes/getRjhyBack", call -> {
            JsonElement related = QuoteListRoutes.gzBoard(lower(call.param("code")), call.param("sort"));
            if (related == null) {
                return Backend.error(1, "no related stocks");
            }
            JsonObject list = new JsonObject();
            list.add("list", related);
            return Backend.result(0, list);
        });
        backend.post(PROXY + "api/1/f10", this::f10);

        backend.post(MESSAGE + "v1/alarm/postAlarmRecord", this::saveAlert);
        backend.put(MESSAGE + "v1/alarm/putAlarmRecord", this::saveAlert);
        backend.delete(MESSAGE + "v1/alarm/deleteAlarmRecord", this::deleteAlert);
        backend.get(MESSAGE + "v1/alarm/fetchAllAlarmRecordByUid", call ->
                Backend.result(0, alertsOf(call.param("uid"), null, null)));
        backend.get(MESSAGE + "v1/alarm/fetchSingleStockRecordByUid", call ->
                Backend.result(0, alertsOf(call.param("uid"), call.param("market"), call.param("instrument"))));
    }

    // ---- lookups

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    /** The data key of a stock: market and code as the market holds it, lower case ("sh" + "600000" -> "sh600000"). */
    private static String key(String market, String code) {
        Market.Instrument i = Market.get().find(market, code);
        String m = lower(market);
        String c = lower(i != null ? i.code : code);
        return c.startsWith(m) ? c : m + c;
    }

    /** The market code sent in a JSON body as {"Ei": ...}. */
    private static String ei(Call call) {
        return lower(call.param("Ei"));
    }

    private JsonElement lookup(String table, String key) {
        JsonObject t = data.getAsJsonObject(table);
        JsonElement e = t == null || key == null ? null : t.get(lower(key));
        return e == null || e.isJsonNull() ? null : e.deepCopy();
    }

    private static Object found(JsonElement e) {
        return e == null ? Backend.error(1, "no such stock") : Backend.result(0, e);
    }

    /** A bare answer ({"code", "data"}) for the finance APIs that have no envelope of their own. */
    private static Object bare(JsonElement e) {
        JsonObject o = new JsonObject();
        o.addProperty("code", e == null ? 1 : 0);
        o.add("data", e == null ? JsonNull.INSTANCE : e);
        return o;
    }

    /** The A-share profile APIs' answer: {"Ei", "errorCode", "errorMsg", "data"}. */
    private static Object hsAnswer(JsonElement e) {
        JsonObject o = new JsonObject();
        o.addProperty("Ei", 0);
        o.addProperty("errorCode", e == null ? 1 : 0);
        o.addProperty("errorMsg", e == null ? "no such stock" : "");
        o.add("data", e == null ? JsonNull.INSTANCE : e);
        return o;
    }

    /** The {"result": {"status": {"code"}, "data"}} envelope of the Sina APIs. */
    private static Object sina(JsonElement e) {
        return Backend.sina(e == null ? 1 : 0, e == null ? JsonNull.INSTANCE : e);
    }

    // ---- news and notices

    private Object articles(Call call) {
        JsonElement byType = lookup("articles", key(call.param("market"), call.param("symbol")));
        String types = call.param("types", "news");
        JsonArray all = byType == null || !byType.getAsJsonObject().has(types)
                ? new JsonArray() : byType.getAsJsonObject().getAsJsonArray(types);
        JsonObject list = new JsonObject();
        list.add("list", page(all, call.intParam("pageNo", 1), call.intParam("pageSize", 20)));
        return Backend.result(0, list);
    }

    private static JsonArray page(JsonArray all, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---- A-share finance

    /** One metric's values over the periods of the asked date type (source and field name the metric). */
    private Object financeIndex(Call call) {
        JsonElement stock = lookup("hsFinanceIndex", key(call.param("market"), call.param("code")));
        String metric = call.param("source") + "." + call.param("field");
        if (stock == null || !stock.getAsJsonObject().has(metric)) {
            return bare(null);
        }
        int type = call.intParam("type", 3);
        JsonArray values = new JsonArray();
        for (JsonElement e : stock.getAsJsonObject().getAsJsonArray(metric)) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has("type") || row.get("type").getAsInt() == type) {
                values.add(row);
            }
        }
        JsonObject reports = new JsonObject();
        reports.add("list", values);
        return bare(reports);
    }

    // ---- fund flow

    private JsonElement flows(String symbol) {
        return lookup("fundFlow", symbol);
    }

    /** Today's flows: the last day of the stock's flows. */
    private JsonElement today(String symbol) {
        JsonElement days = flows(symbol);
        if (days == null || days.getAsJsonArray().size() == 0) {
            return null;
        }
        JsonArray a = days.getAsJsonArray();
        return a.get(a.size() - 1);
    }

    /** The last five days' flows, keyed by date, oldest first. */
    private JsonElement fiveDays(String symbol) {
        JsonElement days = flows(symbol);
        if (days == null) {
            return null;
        }
        JsonArray a = days.getAsJsonArray();
        JsonObject map = new JsonObject();
        for (int i = Math.max(0, a.size() - 5); i < a.size(); i++) {
            JsonObject day = a.get(i).getAsJsonObject();
            map.add(day.get("date").getAsString(), day);
        }
        return map;
    }

    // ---- limit-up gene (涨停基因)

    /**
     * From the stock's last year of days in the stand-in market: the days that closed at the limit (10% over the
     * day before, 20% for 300/688 codes), the share of the days touching it that closed there, and the average
     * open and close of the day after, as fractions; the last such day.
     */
    private Object ztGene(Call call) {
        Market.Instrument i = Market.get().find(call.param("market"), call.param("symbol"));
        if (i == null) {
            return Backend.error(1, "no stock " + call.param("symbol"));
        }
        List<Market.Bar> days = i.history;
        double rise = i.code.startsWith("300") || i.code.startsWith("688") ? 1.2 : 1.1;
        int touched = 0;
        int closed = 0;
        int after = 0;
        double open = 0;
        double close = 0;
        String last = "";
        for (int d = Math.max(1, days.size() - 250); d < days.size(); d++) {
            Market.Bar day = days.get(d);
            double top = Math.round(days.get(d - 1).close * rise * 100) / 100.0;
            if (day.high >= top) {
                touched++;
            }
            if (day.close >= top) {
                closed++;
                last = day.day.toString();
                if (d + 1 < days.size()) {
                    open += days.get(d + 1).open / day.close - 1;
                    close += days.get(d + 1).close / day.close - 1;
                    after++;
                }
            }
        }
        JsonObject gene = new JsonObject();
        gene.addProperty("TopStopClDate", last);
        gene.addProperty("TopYearNum", closed);
        gene.addProperty("TopStopRate", touched == 0 ? 0 : (double) closed / touched);
        gene.addProperty("TopStopOpRate", after == 0 ? 0 : open / after);
        gene.addProperty("TopStopClRate", after == 0 ? 0 : close / after);
        return Backend.result(0, gene);
    }

    // ---- abnormal plates

    /**
     * The alarms between to and from (seconds, from being the later), newest first, at most limit. The data holds
     * each alarm's time of day; it is placed on every day of the window.
     */
    private Object alarms(Call call) {
        long from = Long.parseLong(call.param("from", "0"));
        long to = Long.parseLong(call.param("to", "0"));
        int limit = call.intParam("limit", 20);
        int ruleType = call.intParam("ruleType", 0);
        long upper = Math.max(from, to);
        long lower = Math.min(from, to);
        List<JsonObject> out = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(upper * 1000);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (day.getTimeInMillis() / 1000 + 24 * 3600 > lower && out.size() < limit) {
            long dayStart = day.getTimeInMillis() / 1000;
            List<JsonObject> ofDay = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("alarms")) {
                JsonObject alarm = e.getAsJsonObject().deepCopy();
                String[] hm = alarm.remove("time").getAsString().split(":");
                long at = dayStart + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
                if (at <= upper && at >= lower && (ruleType == 0 || alarm.get("RuleType").getAsInt() == ruleType)) {
                    alarm.addProperty("AlarmTime", at);
                    ofDay.add(alarm);
                }
            }
            ofDay.sort(Comparator.comparingLong((JsonObject a) -> a.get("AlarmTime").getAsLong()).reversed());
            for (JsonObject a : ofDay) {
                if (out.size() < limit) {
                    out.add(a);
                }
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return Backend.result(0, out);
    }

    // ---- US index components

    private Object components(Call call) {
        JsonElement list = lookup("components", lower(call.param("symbol")));
        List<JsonObject> rows = new ArrayList<>();
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                rows.add(e.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byProfit = Comparator.comparingDouble(o -> o.get("profit").getAsDouble());
        rows.sort(call.intParam("asc", 1) == 1 ? byProfit : byProfit.reversed());
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject inner = new JsonObject();
        inner.add("data", page(all, call.intParam("pageNo", 1), call.intParam("pageSize", 15)));
        JsonObject o = new JsonObject();
        o.add("result", Backend.result(0, inner));
        return o;
    }

    // ---- F10

    /** The statements that can be asked one by one: income, balance sheet, cash flow. */
    private static final List<String> STATEMENTS = List.of("proinc", "probal", "procf");

    /** The parts of a stock's F10 data that the request names. */
    private Object f10(Call call) {
        JsonElement stock = lookup("f10", call.param("symbol"));
        JsonObject out = new JsonObject();
        if (stock == null) {
            return Reply.json(404, Backend.error(404, "no F10 data"));
        }
        JsonElement parts = call.json() == null ? null : call.json().getAsJsonObject().get("parts");
        if (parts != null && parts.isJsonArray()) {
            JsonObject sheets = stock.getAsJsonObject().getAsJsonObject("proBalsheet");
            for (JsonElement p : parts.getAsJsonArray()) {
                String name = p.getAsString();
                if (STATEMENTS.contains(name)) {
                    // One statement alone comes inside proBalsheet, where the app reads it.
                    JsonElement sheet = sheets == null ? null : sheets.get(name);
                    if (sheet != null) {
                        if (!out.has("proBalsheet")) {
                            out.add("proBalsheet", new JsonObject());
                        }
                        out.getAsJsonObject("proBalsheet").add(name, sheet);
                    }
                    continue;
                }
                JsonElement part = stock.getAsJsonObject().get(name);
                if (part != null) {
                    out.add(name, part);
                }
            }
        }
        return out;
    }

    // ---- price alerts

    /** Adds or replaces one alert rule of a user ("CURRENT_PRICE > 12.5" and the like). */
    private Object saveAlert(Call call) {
        String uid = call.param("uid");
        String ruleId = call.param("rule_id");
        String rule = call.param("rule", "");
        if (uid == null || uid.isEmpty() || ruleId == null || ruleId.isEmpty()) {
            return Backend.error(1, "no user or rule id");
        }
        String[] parts = rule.trim().split(" ");
        if (parts.length != 3 || !(parts[1].equals(">") || parts[1].equals("<"))) {
            return Backend.error(1, "rule not understood: " + rule);
        }
        try {
            Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return Backend.error(1, "rule not understood: " + rule);
        }
        JsonObject alert = new JsonObject();
        alert.addProperty("ruleId", ruleId);
        alert.addProperty("rule", rule);
        alert.addProperty("market", call.param("market"));
        alert.addProperty("instrument", call.param("instrument"));
        alert.addProperty("exchange", call.param("exchange"));
        alert.addProperty("stockName", call.param("stock_name"));
        alert.addProperty("org", call.param("org"));
        synchronized (alerts) {
            alerts.computeIfAbsent(uid, u -> new LinkedHashMap<>()).put(ruleId, alert);
        }
        return Backend.result(0, null);
    }

    private Object deleteAlert(Call call) {
        synchronized (alerts) {
            Map<String, JsonObject> of = alerts.get(call.param("uid"));
            if (of == null || of.remove(call.param("rule_id")) == null) {
                return Backend.error(1, "no such alert");
            }
        }
        return Backend.result(0, null);
    }

    /** A user's alerts, of one stock when market and instrument are given (market in any case). */
    private List<JsonObject> alertsOf(String uid, String market, String instrument) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (alerts) {
            Map<String, JsonObject> of = alerts.get(uid);
            if (of != null) {
                for (JsonObject a : of.values()) {
                    if (market == null || (market.equalsIgnoreCase(a.get("market").getAsString())
                            && String.valueOf(instrument).equalsIgnoreCase(a.get("instrument").getAsString()))) {
                        out.add(a.deepCopy());
                    }
                }
            }
        }
        return out;
    }
}
