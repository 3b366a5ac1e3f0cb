/*
 * Stand-in server (test sources): the backend routes of the quote detail screens (news and notices, capital
 * analysis, A-share finance, profile, holders, managers, dividends and fund flow, F10 data, concepts, abnormal
 * plates, US index components and related stocks, price alerts, the limit-up gene). Every route answers for each
 * instrument of the stand-in market (stubs/data/quote/market.json): texts fill the templates of stubs/data/backend/
 * quotedetail.json with the asked stock's name and code; figures are worked out from the instrument (shares,
 * profits, income, net assets per share) with the template's shares and ratios, and from its days (flows, holders,
 * limit-up gene). Flows split a day's amount (or a few minutes') by order size, each size leaning with where the
 * close lies in the day's range. Reports end each quarter back from the template's latest: the latest quarter is
 * the instrument's own, earlier ones a quarter of last year's figures, the years before falling back by the stock's
 * growth (its latest quarter over a quarter of last year's, within bounds); equity is today's net assets less the
 * profit kept since. An index's components are the market's instruments of the index's exchange. A stock's themes
 * are those of the data that list it, with their stocks' average change and the stock's correlation with them over
 * its days; abnormal plates come from the data as they are. Pages are cut from the lists, alarms are placed on the
 * asked day, F10 parts are picked as asked (a single statement inside proBalsheet), components are sorted as asked,
 * and each user's alerts are kept in memory.
 */
package standin.backend;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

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
    private final JsonObject company = data.getAsJsonObject("company");
    private final JsonObject finance = data.getAsJsonObject("finance");
    private final JsonArray sizes = data.getAsJsonObject("flows").getAsJsonArray("sizes");
    /** uid -> rule_id -> alert, in the order they were set. */
    private final Map<String, Map<String, JsonObject>> alerts = new LinkedHashMap<>();
    /** The instance that Backend registered (one per JVM); FundFlowRoutes asks it for a day's flows. */
    static QuoteDetailRoutes registered;

    @Override
    public void register(Backend backend) {
        registered = this;
        backend.get(QUOTE + "api/1/stock/articles", this::articles);
        backend.get(QUOTE + "api/1/stock/quotes/capitalAnalysis", call ->
                found(of(stock(call.param("market"), call.param("symbol")), this::capital)));
        backend.get(QUOTE + "api/1/stock/quote/finance/report", call ->
                bare(of(companyOf(call.param("market"), call.param("code")), this::financeReport)));
        backend.get(QUOTE + "api/1/stock/quote/finance/report/index", this::financeIndex);
        backend.get(QUOTE + "api/1/stock/quote/finance/report/businessYear", call ->
                found(of(companyOf(call.param("market"), call.param("code")), i -> {
                    JsonObject year = new JsonObject();
                    year.addProperty("year", String.valueOf(quarterEnd(yearEnds(1).get(0)).getYear()));
                    year.addProperty("date_type", 3);
                    JsonArray years = new JsonArray();
                    years.add(year);
                    return years;
                })));
        backend.post(QUOTE + "api/1/stock/quotes/getAShareProfile", call -> hsAnswer(of(ei(call), this::profile)));
        backend.post(QUOTE + "api/1/stock/quotes/getAShareHolder", call -> hsAnswer(of(ei(call), this::holders)));
        backend.post(QUOTE + "api/1/stock/quotes/getStockNDayFinance", call ->
                hsAnswer(of(byCode(call.param("Ei")), this::nDayFunds)));
        backend.post(QUOTE + "api/1/stock/quotes/getDividendDistribution", call ->
                hsAnswer(of(ei(call), this::dividends)));
        backend.get(QUOTE + "api/1/stock/quote/finance/corpManager", call ->
                hsAnswer(of(companyOf(call.param("market"), call.param("code")), this::managers)));
        backend.get(QUOTE + "api/1/stock/quotes/getStockThemes", call -> sina(themes(call.param("symbol"))));
        backend.get(QUOTE + "api/1/stock/quotes/getLv2AdayInfo", call ->
                sina(of(byCode(call.param("symbol")), i -> flowDay(i.today()))));
        backend.get(QUOTE + "api/1/stock/quotes/getLv2Day5Info", call -> sina(of(byCode(call.param("symbol")), i -> {
            JsonObject days = new JsonObject();
            for (Market.Bar day : flowDays(i)) {
                days.add(day.day.toString(), flowDay(day));
            }
            return days;
        })));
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

    private static Market.Instrument stock(String market, String code) {
        return Market.get().find(market, code);
    }

    /** A stock by its market code ("sh600000"). */
    private static Market.Instrument byCode(String marketCode) {
        return marketCode == null ? null : Market.get().findByMarketCode(marketCode);
    }

    /** A company (a stock, not an index), which has reports and holders. */
    private static Market.Instrument companyOf(String market, String code) {
        Market.Instrument i = stock(market, code);
        return i == null || i.isIndex() ? null : i;
    }

    /** The company of the market code sent in a JSON body as {"Ei": ...}. */
    private static Market.Instrument ei(Call call) {
        Market.Instrument i = byCode(call.param("Ei"));
        return i == null || i.isIndex() ? null : i;
    }

    /** What the stock answers, or null for no stock. */
    private static JsonElement of(Market.Instrument i, Function<Market.Instrument, JsonElement> answer) {
        return i == null ? null : answer.apply(i);
    }

    /** A template's text for a stock: its name, code, market code, exchange, shares and city. */
    private String fill(String template, Market.Instrument i) {
        JsonElement city = company.getAsJsonObject("cities").get(i.exchange);
        return template.replace("{name}", i.name).replace("{code}", i.code).replace("{key}", i.marketCode())
                .replace("{exchangeName}", i.exchangeName).replace("{totStock}", amount(i.totStock))
                .replace("{cirStock}", amount(i.cirStock)).replace("{city}", city == null ? "" : city.getAsString());
    }

    private static String amount(double v) {
        return String.format(Locale.ROOT, "%.0f", v);
    }

    private static String decimals(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static double ratio(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    private static double number(JsonObject o, String key) {
        return o.get(key).getAsDouble();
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

    /** The template's news (one a trading day back) or notices (one a week of trading days back) of the stock. */
    private Object articles(Call call) {
        Market.Instrument i = stock(call.param("market"), call.param("symbol"));
        String types = call.param("types", "news");
        boolean news = types.equals("news");
        JsonObject t = data.getAsJsonObject("articles").getAsJsonObject(types);
        JsonArray all = new JsonArray();
        for (int n = 1; i != null && t != null && n <= t.get("count").getAsInt(); n++) {
            JsonArray kinds = t.getAsJsonArray("kinds");
            String title = fill(t.get("title").getAsString(), i).replace("{n}", String.valueOf(n))
                    .replace("{kind}", kinds.get((n - 1) % kinds.size()).getAsString());
            String url = fill(t.get("url").getAsString(), i).replace("{n}", String.valueOf(n));
            LocalDate day = i.history.get(Math.max(0, i.history.size() - (news ? n : 5 * n))).day;
            JsonObject o = new JsonObject();
            if (news) {
                JsonArray media = t.getAsJsonArray("media");
                o.addProperty("news_id", i.marketCode() + "-n" + n);
                o.addProperty("title", title);
                o.addProperty("ctime_str", String.format(Locale.ROOT, "%s 10:%02d:00", day, n % 60));
                o.addProperty("media", media.get((n - 1) % media.size()).getAsString());
            } else {
                o.addProperty("eventId", i.marketCode() + "-e" + n);
                o.addProperty("eventName", title);
                o.addProperty("eventDate", day.toString());
                o.addProperty("title", title.substring(0, Math.max(0, title.indexOf('：'))));
            }
            o.addProperty("url", url);
            all.add(o);
        }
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

    // ---- themes

    /**
     * The themes that list the stock (by its code, as the 盘口 tab asks), each with the average change of its
     * stocks and how closely (in percent) the stock's daily moves followed the theme's average over the last days.
     */
    private JsonElement themes(String code) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("themes")) {
            List<Market.Instrument> members = new ArrayList<>();
            Market.Instrument stock = null;
            for (String marketCode : e.getAsJsonObject().get("stocks").getAsString().split(",")) {
                Market.Instrument i = byCode(marketCode.trim());
                members.add(i);
                stock = i != null && i.code.equalsIgnoreCase(String.valueOf(code)) ? i : stock;
            }
            members.remove(null);
            if (stock != null) {
                double change = 0;
                for (Market.Instrument i : members) {
                    change += i.changePercent() / members.size();
                }
                JsonObject theme = e.getAsJsonObject().deepCopy();
                theme.addProperty("ratio", Math.round(10000 * correlation(stock, members)) / 100.0);
                theme.addProperty("upDownPercent", Math.round(100 * change) / 100.0);
                out.add(theme);
            }
        }
        return out.size() == 0 ? null : out;
    }

    /** The correlation of a stock's daily moves with its theme's average over the last 60 days. */
    private static double correlation(Market.Instrument stock, List<Market.Instrument> members) {
        int days = Math.min(60, stock.history.size() - 1);
        double[] x = new double[days];
        double[] y = new double[days];
        for (int d = 0; d < days; d++) {
            x[d] = move(stock, d);
            for (Market.Instrument i : members) {
                y[d] += move(i, d) / members.size();
            }
        }
        double mx = java.util.Arrays.stream(x).average().orElse(0);
        double my = java.util.Arrays.stream(y).average().orElse(0);
        double sxy = 0;
        double sxx = 0;
        double syy = 0;
        for (int d = 0; d < days; d++) {
            sxy += (x[d] - mx) * (y[d] - my);
            sxx += (x[d] - mx) * (x[d] - mx);
            syy += (y[d] - my) * (y[d] - my);
        }
        return sxx == 0 || syy == 0 ? 0 : sxy / Math.sqrt(sxx * syy);
    }

    /** The move of the day d days before the last of the stock's history. */
    private static double move(Market.Instrument i, int d) {
        List<Market.Bar> days = i.history;
        return days.get(days.size() - 1 - d).close / days.get(days.size() - 2 - d).close - 1;
    }

    // ---- fund flow and capital analysis

    /**
     * A bar's amount split by the template's order sizes (very large, large, middle, small): in and out of each,
     * in turn. Each size takes its share of the amount, half in and half out, leaning in as far as its lean times
     * where the close lies in the bar's range (1 at the high, -1 at the low). FundFlowRoutes' watchlist asks here too.
     */
    double[] flows(Market.Bar b) {
        double range = b.high - b.low;
        double close = range <= 0 ? 0 : (2 * b.close - b.high - b.low) / range;
        double[] f = new double[2 * sizes.size()];
        for (int s = 0; s < sizes.size(); s++) {
            JsonObject size = sizes.get(s).getAsJsonObject();
            double half = b.amount * number(size, "share") / 2;
            double lean = number(size, "lean") * close;
            f[2 * s] = half * (1 + lean);
            f[2 * s + 1] = half * (1 - lean);
        }
        return f;
    }

    /** The days of the fund flow: the last of the stock's history and today, oldest first. */
    private List<Market.Bar> flowDays(Market.Instrument i) {
        int n = data.getAsJsonObject("flows").get("days").getAsInt();
        List<Market.Bar> days = new ArrayList<>(i.history.subList(Math.max(0, i.history.size() - n + 1),
                i.history.size()));
        days.add(i.today());
        return days;
    }

    /** One day's flows: {date, veryLargeIn, veryLargeOut, ...}. */
    private JsonObject flowDay(Market.Bar day) {
        double[] f = flows(day);
        JsonObject o = new JsonObject();
        o.addProperty("date", day.day.toString());
        for (int s = 0; s < sizes.size(); s++) {
            String name = sizes.get(s).getAsJsonObject().get("name").getAsString();
            o.addProperty(name + "In", Math.round(f[2 * s]));
            o.addProperty(name + "Out", Math.round(f[2 * s + 1]));
        }
        return o;
    }

    /** The A-share fund tab's days: main (very large and large) in and out, and each size's net. */
    private JsonElement nDayFunds(Market.Instrument i) {
        JsonArray days = new JsonArray();
        for (Market.Bar day : flowDays(i)) {
            double[] f = flows(day);
            JsonObject o = new JsonObject();
            o.addProperty("Trad", day.day.toString());
            o.addProperty("MainIn", Math.round(f[0] + f[2]));
            o.addProperty("MainOut", Math.round(f[1] + f[3]));
            o.addProperty("NetMainIn", Math.round(f[0] + f[2] - f[1] - f[3]));
            o.addProperty("NetMaxFund", Math.round(f[0] - f[1]));
            o.addProperty("NetBigFund", Math.round(f[2] - f[3]));
            o.addProperty("NetMidFund", Math.round(f[4] - f[5]));
            o.addProperty("NetMinFund", Math.round(f[6] - f[7]));
            days.add(o);
        }
        return days;
    }

    /**
     * The HK and US fund tab: today's in and out by size (big: very large and large) with the shares of all in
     * and out, each size's net, and the net so far at each bar of the template's minutes.
     */
    private JsonElement capital(Market.Instrument i) {
        Market market = Market.get();
        double[] f = flows(i.today());
        double in = f[0] + f[2] + f[4] + f[6];
        double out = f[1] + f[3] + f[5] + f[7];
        JsonObject day = new JsonObject();
        day.addProperty("date", String.valueOf(market.tickSeconds(market.currentTick())));
        day.addProperty("flowInBigCapital", amount(f[0] + f[2]));
        day.addProperty("flowInMidCapital", amount(f[4]));
        day.addProperty("flowInLittleCapital", amount(f[6]));
        day.addProperty("flowOutBigCapital", amount(f[1] + f[3]));
        day.addProperty("flowOutMidCapital", amount(f[5]));
        day.addProperty("flowOutLittleCapital", amount(f[7]));
        day.addProperty("flowInTotalCapital", decimals(100 * ratio(in, in + out)));
        day.addProperty("flowOutTotalCapital", decimals(100 * ratio(out, in + out)));
        JsonObject net = new JsonObject();
        net.addProperty("flowBigCapital", amount(f[0] + f[2] - f[1] - f[3]));
        net.addProperty("flowMidCapital", amount(f[4] - f[5]));
        net.addProperty("flowLittleCapital", amount(f[6] - f[7]));
        net.addProperty("flowTotalCapital", amount(in - out));
        JsonArray line = new JsonArray();
        double sum = 0;
        for (Market.Bar b : i.bars(data.getAsJsonObject("flows").get("lineMinutes").getAsInt(), 0)) {
            double[] g = flows(b);
            sum += g[0] + g[2] + g[4] + g[6] - g[1] - g[3] - g[5] - g[7];
            JsonObject point = new JsonObject();
            point.addProperty("tradingDay", String.valueOf(Market.daySeconds(market.tradingDay)));
            point.addProperty("time", String.valueOf(b.time));
            point.addProperty("flowTotalCapital", amount(sum));
            line.add(point);
        }
        JsonObject o = new JsonObject();
        o.add("capitalDayData", day);
        o.add("capitalDistributionData", net);
        o.add("capitalMinData", line);
        return o;
    }

    // ---- reports

    /** The end of the quarter k quarters before the template's latest report. */
    private LocalDate quarterEnd(int k) {
        return YearMonth.from(LocalDate.parse(finance.get("latest").getAsString())).minusMonths(3L * k).atEndOfMonth();
    }

    /** The quarters back of the latest n years' ends, newest first. */
    private List<Integer> yearEnds(int n) {
        List<Integer> ends = new ArrayList<>();
        for (int k = 0; ends.size() < n; k++) {
            if (quarterEnd(k).getMonthValue() == 12) {
                ends.add(k);
            }
        }
        return ends;
    }

    /** The stock's yearly growth: its latest quarter's profit over a quarter of last year's, within the bounds. */
    private double growth(Market.Instrument i) {
        double bound = number(finance, "maxGrowth");
        return Math.max(-bound, Math.min(bound, i.yearProfit == 0 ? 0 : 4 * i.quarterProfit / i.yearProfit - 1));
    }

    /** Income or profit of the quarter k quarters back. */
    private double quarter(Market.Instrument i, boolean income, int k) {
        if (k == 0) {
            return income ? i.quarterIncome : i.quarterProfit;
        }
        double g = growth(i);
        double lastYear = income ? 4 * i.quarterIncome / (1 + g) : i.yearProfit;
        int year = quarterEnd(yearEnds(1).get(0)).getYear();
        return lastYear / 4 * Math.pow(1 + g, quarterEnd(k).getYear() - year);
    }

    /** Income or profit of the report that ends with quarter k: from the start of its year, or the quarter alone. */
    private double period(Market.Instrument i, boolean income, int k, boolean cumulative) {
        double sum = quarter(i, income, k);
        for (int q = k + 1; cumulative && quarterEnd(q).getYear() == quarterEnd(k).getYear(); q++) {
            sum += quarter(i, income, q);
        }
        return sum;
    }

    /** Equity at the end of quarter k: today's net assets less the profit kept since. */
    private double equity(Market.Instrument i, int k) {
        double e = i.netAssetPerShare * i.totStock;
        for (int q = 0; q < k; q++) {
            e -= quarter(i, false, q) * (1 - number(finance, "payout"));
        }
        return e;
    }

    /** One statement's row (proinc, probal or procf) of the report that ends with quarter k. */
    private JsonObject statementRow(Market.Instrument i, String statement, int k, boolean cumulative) {
        double income = period(i, true, k, cumulative);
        double profit = period(i, false, k, cumulative);
        double equity = equity(i, k);
        double assets = equity * number(finance, "leverage");
        Map<String, Double> bases = Map.of("income", income, "profit", profit, "equity", equity, "assets", assets);
        JsonObject row = new JsonObject();
        row.addProperty(statement.equals("proinc") ? "ENDDATE" : "enddate",
                quarterEnd(k).format(DateTimeFormatter.BASIC_ISO_DATE));
        JsonObject template = finance.getAsJsonObject("statements").getAsJsonObject(statement);
        for (Map.Entry<String, JsonElement> base : template.entrySet()) {
            for (Map.Entry<String, JsonElement> item : base.getValue().getAsJsonObject().entrySet()) {
                row.addProperty(item.getKey(), amount(bases.get(base.getKey()) * item.getValue().getAsDouble()));
            }
        }
        if (statement.equals("proinc")) {
            row.addProperty("BASICEPS", decimals(ratio(profit, i.totStock)));
            row.addProperty("DILUTEDEPS", decimals(ratio(profit, i.totStock)));
        } else if (statement.equals("probal")) {
            row.addProperty("totliab", amount(assets - equity));
            row.addProperty("paidincapi", amount(i.totStock));
            row.addProperty("naps", decimals(ratio(equity, i.totStock)));
            row.addProperty("roediluted", decimals(100 * ratio(profit, equity)));
        } else {
            row.addProperty("ncfps", decimals(ratio(row.get("mananetr").getAsDouble(), i.totStock)));
        }
        return row;
    }

    /** A statement's reports of the latest quarters, or of the latest years. */
    private JsonArray statementRows(Market.Instrument i, String statement, boolean years) {
        JsonArray rows = new JsonArray();
        List<Integer> ends = yearEnds(finance.get("years").getAsInt());
        for (int n = 0; n < (years ? ends.size() : finance.get("quarters").getAsInt()); n++) {
            rows.add(statementRow(i, statement, years ? ends.get(n) : n, true));
        }
        return rows;
    }

    /** The value of a finance tab's item (statement and key name it) in the report that ends with quarter k. */
    private String itemValue(Market.Instrument i, JsonObject item, int k) {
        JsonObject row = statementRow(i, item.get("statement").getAsString(), k, true);
        return row.get(item.get("key").getAsString()).getAsString();
    }

    /** The finance tab: the template's items of each table with their values in the latest year's report. */
    private JsonElement financeReport(Market.Instrument i) {
        int k = yearEnds(1).get(0);
        JsonObject report = new JsonObject();
        report.addProperty("report_date_descip", quarterEnd(k).getYear() + "年报");
        for (Map.Entry<String, JsonElement> table : finance.getAsJsonObject("items").entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonElement e : table.getValue().getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("value", itemValue(i, item, k));
                item.remove("statement");
                item.remove("key");
                items.add(item);
            }
            report.add(table.getKey(), items);
        }
        return report;
    }

    /** One item's values (source and field name it) in the years' reports, oldest first, with each one's growth. */
    private Object financeIndex(Call call) {
        Market.Instrument i = companyOf(call.param("market"), call.param("code"));
        JsonElement table = finance.getAsJsonObject("items").get(String.valueOf(call.param("source")));
        JsonObject item = null;
        for (JsonElement e : table == null ? new JsonArray() : table.getAsJsonArray()) {
            boolean asked = e.getAsJsonObject().get("field").getAsString().equals(call.param("field"));
            item = asked ? e.getAsJsonObject() : item;
        }
        if (i == null || item == null) {
            return bare(null);
        }
        JsonArray values = new JsonArray();
        List<Integer> ends = yearEnds(finance.get("years").getAsInt() + 1);
        for (int n = ends.size() - 2; n >= 0 && call.intParam("type", 3) == 3; n--) {
            String value = itemValue(i, item, ends.get(n));
            double before = Double.parseDouble(itemValue(i, item, ends.get(n + 1)));
            JsonObject row = new JsonObject();
            row.addProperty("type", 3);
            row.addProperty("description", quarterEnd(ends.get(n)).getYear() + "年报");
            row.addProperty("value", value);
            row.addProperty("tongbi", decimals(100 * ratio(Double.parseDouble(value) - before, Math.abs(before))));
            values.add(row);
        }
        JsonObject reports = new JsonObject();
        reports.add("list", values);
        return bare(reports);
    }

    // ---- company: profile, holders, managers, dividends

    /** The latest year's business, each part of the template with its share of the year's income. */
    private List<Object[]> business(Market.Instrument i) {
        List<Object[]> parts = new ArrayList<>();
        double income = period(i, true, yearEnds(1).get(0), true);
        for (JsonElement e : company.getAsJsonArray("business")) {
            JsonObject part = e.getAsJsonObject();
            double share = number(part, "share");
            parts.add(new Object[]{part.get("name").getAsString(), income * share, share});
        }
        return parts;
    }

    /**
     * The largest holders: each of the template's holds its ratio of the floating shares, the first also the
     * shares not yet floating. {name, shares, floating shares}.
     */
    private List<Object[]> holderList(Market.Instrument i) {
        List<Object[]> holders = new ArrayList<>();
        for (JsonElement e : company.getAsJsonArray("holders")) {
            JsonObject h = e.getAsJsonObject();
            double floating = i.cirStock * number(h, "ratio");
            holders.add(new Object[]{fill(h.get("name").getAsString(), i),
                    floating + (holders.isEmpty() ? i.totStock - i.cirStock : 0), floating});
        }
        return holders;
    }

    /** The number of holders on a day: the floating shares' value then over the template's holding per holder. */
    private long holderCount(Market.Instrument i, Market.Bar day) {
        return Math.max(1, Math.round(i.cirStock * day.close / number(company, "holdingValue")));
    }

    /** The annual reports' dividends: the payout of each year's earnings, per 10 shares. {year, amount}. */
    private List<Object[]> dividendList(Market.Instrument i) {
        List<Object[]> years = new ArrayList<>();
        for (int k : yearEnds(company.getAsJsonObject("dividends").get("years").getAsInt())) {
            years.add(new Object[]{quarterEnd(k).getYear(),
                    10 * number(finance, "payout") * ratio(period(i, false, k, true), i.totStock)});
        }
        return years;
    }

    private JsonElement profile(Market.Instrument i) {
        int k = yearEnds(1).get(0);
        Market.Bar first = i.history.get(0);
        JsonObject profile = new JsonObject();
        profile.addProperty("compName", fill(company.get("compName").getAsString(), i));
        profile.addProperty("compIntro", fill(company.get("compIntro").getAsString(), i));
        profile.addProperty("industry", industry(i));
        profile.addProperty("listDate", first.day.toString());
        profile.addProperty("issPrice", decimals(first.open));
        profile.addProperty("officeAddr", fill(company.get("officeAddr").getAsString(), i));
        profile.addProperty("majorBiz", fill(company.get("majorBiz").getAsString(), i));
        double eps = ratio(period(i, false, k, true), i.totStock);
        double naps = ratio(equity(i, k), i.totStock);
        JsonObject index = new JsonObject();
        index.addProperty("endDate", quarterEnd(k).format(DateTimeFormatter.BASIC_ISO_DATE));
        index.addProperty("pe", ratio(i.last(), eps));
        index.addProperty("nav", ratio(i.last(), naps));
        index.addProperty("basiceps", eps);
        index.addProperty("naps", naps);
        index.addProperty("bizTotinco", period(i, true, k, true));
        index.addProperty("netProfit", period(i, false, k, true));
        index.addProperty("tagrt", 100 * ratio(period(i, true, k, true), period(i, true, k + 4, true)) - 100);
        index.addProperty("npgrt", 100 * ratio(period(i, false, k, true), period(i, false, k + 4, true)) - 100);
        List<Object[]> holders = holderList(i);
        double total = 0;
        double floating = 0;
        for (Object[] h : holders) {
            total += (double) h[1];
            floating += (double) h[2];
        }
        List<Market.Bar> days = i.history;
        long count = holderCount(i, days.get(days.size() - 1));
        JsonObject equity = new JsonObject();
        equity.addProperty("totalShare", i.totStock);
        equity.addProperty("circSkamt", i.cirStock);
        equity.addProperty("totalShamt", count);
        equity.addProperty("totalShrto", 100.0 * count / holderCount(i, days.get(Math.max(0, days.size() - 61))) - 100);
        equity.addProperty("kavgsh", Math.round(i.cirStock / count));
        equity.addProperty("top1Holder", (String) holders.get(0)[0]);
        equity.addProperty("holderRto", 100 * ratio(total, i.totStock));
        equity.addProperty("othoLderRto", 100 * ratio(floating, i.cirStock));
        JsonArray business = new JsonArray();
        for (Object[] part : business(i)) {
            JsonObject o = new JsonObject();
            o.addProperty("className", (String) part[0]);
            o.addProperty("tcoreBizIncome", Math.round((double) part[1]));
            business.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("companyProfile", profile);
        o.add("mainIndex", index);
        o.add("shareholderEquity", equity);
        o.add("dividendsDistribution", dividends(i));
        o.add("mainBusinessComposition", business);
        return o;
    }

    /** The name of the market's plate of the stock's industry. */
    private static String industry(Market.Instrument i) {
        for (Market.Instrument plate : Market.get().instruments) {
            if (plate.type.equals("plate") && plate.code.equalsIgnoreCase(String.valueOf(i.industry))) {
                return plate.name;
            }
        }
        return "--";
    }

    private JsonElement dividends(Market.Instrument i) {
        JsonObject t = company.getAsJsonObject("dividends");
        JsonArray list = new JsonArray();
        for (Object[] year : dividendList(i)) {
            JsonObject o = new JsonObject();
            o.addProperty("endDate", year[0] + "年报");
            o.addProperty("divPlan", (double) year[1] > 0 ? "10派" + decimals((double) year[1]) + "元" : "不分配");
            o.addProperty("exDivDate", ((int) year[0] + 1) + "-" + t.get("exDay").getAsString());
            list.add(o);
        }
        return list;
    }

    /** The largest holders and floating holders at the latest report, and the shares still to float. */
    private JsonElement holders(Market.Instrument i) {
        String date = quarterEnd(0).toString();
        JsonArray largest = new JsonArray();
        JsonArray floating = new JsonArray();
        List<Object[]> holders = holderList(i);
        for (int n = 0; n < holders.size(); n++) {
            for (JsonArray list : List.of(largest, floating)) {
                JsonObject o = new JsonObject();
                o.addProperty("ShHolderName", (String) holders.get(n)[0]);
                o.addProperty("HolderRto", Math.round(list == largest
                        ? 10000 * ratio((double) holders.get(n)[1], i.totStock)
                        : 10000 * ratio((double) holders.get(n)[2], i.cirStock)) / 100.0);
                o.addProperty("HolderSumChg", "0");
                o.addProperty("DateTim", date);
                o.addProperty("Rank", String.valueOf(n + 1));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("LargestShareholder", largest);
        o.add("MajorShareholdersCirculation", floating);
        if (i.totStock > i.cirStock) {
            JsonObject lift = company.getAsJsonObject("lift");
            JsonObject shares = new JsonObject();
            shares.addProperty("NewListingSkamt", amount(i.totStock - i.cirStock));
            shares.addProperty("NewListingRto", decimals(100 * (i.totStock - i.cirStock) / i.totStock));
            shares.addProperty("LimEventType", lift.get("type").getAsString());
            shares.addProperty("Symbol", i.code);
            LocalDate free = Market.get().tradingDay.plusDays(lift.get("afterDays").getAsInt());
            shares.addProperty("ListDate", free.toString());
            o.add("LiftingSaleShares", shares);
        }
        return o;
    }

    /** The template's posts, each with a name picked by the stock's code and its post's pay of last year's profit. */
    private JsonElement managers(Market.Instrument i) {
        JsonObject t = company.getAsJsonObject("managers");
        String surnames = t.get("surnames").getAsString();
        JsonArray given = t.getAsJsonArray("given");
        int seed = Math.floorMod(i.code.hashCode(), 9973);
        JsonArray list = new JsonArray();
        JsonArray posts = t.getAsJsonArray("posts");
        for (int n = 0; n < posts.size(); n++) {
            JsonObject post = posts.get(n).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("name", surnames.charAt((seed + 3 * n) % surnames.length())
                    + given.get((seed / 7 + 5 * n) % given.size()).getAsString());
            o.addProperty("post", post.get("post").getAsString());
            double pay = Math.abs(i.yearProfit) * number(t, "payOfProfit") * number(post, "pay");
            o.addProperty("salary", Math.round(pay / 1000) * 1000);
            list.add(o);
        }
        return list;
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

    // ---- index components

    /** The market's instruments of the index's exchange (indexes and plates aside), with their live change. */
    private Object components(Call call) {
        Market.Instrument index = stock("USINDEX", call.param("symbol"));
        List<JsonObject> rows = new ArrayList<>();
        for (Market.Instrument i : index == null ? List.<Market.Instrument>of() : Market.get().instruments) {
            if (!i.isIndex() && i.exchange.equals(index.exchange)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", i.name);
                o.addProperty("symbol", i.code);
                o.addProperty("market", i.market);
                o.addProperty("exchange", i.exchange);
                o.addProperty("lastPrice", i.last());
                o.addProperty("profit", i.changePercent() / 100);
                rows.add(o);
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
        Market.Instrument i = byCode(call.param("symbol"));
        if (i == null || i.isIndex()) {
            return Reply.json(404, Backend.error(404, "no F10 data"));
        }
        JsonObject out = new JsonObject();
        JsonElement parts = call.json() == null ? null : call.json().getAsJsonObject().get("parts");
        for (JsonElement p : parts != null && parts.isJsonArray() ? parts.getAsJsonArray() : new JsonArray()) {
            String name = p.getAsString();
            if (STATEMENTS.contains(name) || name.equals("proBalsheet")) {
                // a single statement comes inside proBalsheet, where the app reads it
                JsonObject sheets = out.has("proBalsheet") ? out.getAsJsonObject("proBalsheet") : new JsonObject();
                for (String statement : STATEMENTS.contains(name) ? List.of(name) : STATEMENTS) {
                    sheets.add(statement, statement(i, statement));
                }
                out.add("proBalsheet", sheets);
            } else {
                JsonElement part = f10Part(i, name);
                if (part != null) {
                    out.add(name, part);
                }
            }
        }
        return out;
    }

    /** A statement's lists: the reports of the latest quarters, then (in each list after it) the latest years'. */
    private JsonObject statement(Market.Instrument i, String statement) {
        JsonObject o = new JsonObject();
        String[] names = statement.equals("proinc") ? new String[]{"proinc_1", "proinc_2", "proinc_3"}
                : statement.equals("probal") ? new String[]{"probal_1", "probal_2"}
                : new String[]{"procfReports", "procfYears"};
        for (int n = 0; n < names.length; n++) {
            o.add(names[n], statementRows(i, statement, n > 0));
        }
        return o;
    }

    /** The F10 parts of the company pages, from the same figures as the A-share profile and holders. */
    private JsonElement f10Part(Market.Instrument i, String name) {
        JsonObject profile = profile(i).getAsJsonObject();
        JsonObject info = profile.getAsJsonObject("companyProfile");
        JsonObject equity = profile.getAsJsonObject("shareholderEquity");
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        switch (name) {
            case "proindicData":
                JsonObject latest = statementRow(i, "probal", 0, true);
                JsonObject index = new JsonObject();
                index.addProperty("tagrt", decimals(profile.getAsJsonObject("mainIndex").get("tagrt").getAsDouble()));
                index.addProperty("npgrt", decimals(profile.getAsJsonObject("mainIndex").get("npgrt").getAsDouble()));
                index.addProperty("naps", latest.get("naps").getAsString());
                index.addProperty("roediluted", latest.get("roediluted").getAsString());
                index.addProperty("ncfps", statementRow(i, "procf", 0, true).get("ncfps").getAsString());
                index.addProperty("enddate", latest.get("enddate").getAsString());
                list.add(index);
                o.add("type_1", list);
                return o;
            case "companyInfo":
                for (String key : new String[]{"compName", "compIntro", "industry", "listDate", "officeAddr"}) {
                    o.add(lower(key), info.get(key));
                }
                return o;
            case "ipoInfo":
                o.add("issprice", info.get("issPrice"));
                return o;
            case "compBizscope":
                o.add("majorbiz", info.get("majorBiz"));
                return o;
            case "corebizIncrtos":
                for (Object[] part : business(i)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("classname", (String) part[0]);
                    row.addProperty("tcorebizincome", amount((double) part[1]));
                    row.addProperty("corebizincrto", decimals(100 * (double) part[2]));
                    list.add(row);
                }
                o.add("professions", list);
                JsonObject byDate = new JsonObject();
                byDate.add(quarterEnd(yearEnds(1).get(0)).toString(), o);
                return byDate;
            case "compShareStructs":
                o.addProperty("totalshare", amount(i.totStock / 10000));
                o.addProperty("circskamt", amount(i.cirStock / 10000));
                list.add(o);
                return list;
            case "stockHolderNumList":
                o.addProperty("totalshamt", amount(equity.get("totalShamt").getAsDouble()));
                o.addProperty("totalshrto", decimals(equity.get("totalShrto").getAsDouble()));
                o.addProperty("kavgsh", amount(equity.get("kavgsh").getAsDouble()));
                list.add(o);
                return list;
            case "stockHolders":
            case "flowStockHolders":
                List<Object[]> holders = holderList(i);
                for (int n = 0; n < holders.size(); n++) {
                    double shares = (double) holders.get(n)[name.equals("stockHolders") ? 1 : 2];
                    JsonObject row = new JsonObject();
                    row.addProperty("shholdername", (String) holders.get(n)[0]);
                    double of = name.equals("stockHolders") ? i.totStock : i.cirStock;
                    row.addProperty("holderrto", decimals(100 * ratio(shares, of)));
                    row.addProperty("rank", String.valueOf(n + 1));
                    row.addProperty("holderamt", amount(shares));
                    row.addProperty("holdersumchg", "0");
                    list.add(row);
                }
                o.add(quarterEnd(0).toString(), list);
                return o;
            case "comDividents":
                JsonObject t = company.getAsJsonObject("dividends");
                for (JsonElement e : dividends(i).getAsJsonArray()) {
                    int year = Integer.parseInt(e.getAsJsonObject().get("endDate").getAsString().substring(0, 4)) + 1;
                    JsonObject row = new JsonObject();
                    row.add("projecttype", e.getAsJsonObject().get("divPlan"));
                    row.addProperty("xdrdate", year + "/" + t.get("exDay").getAsString().replace('-', '/'));
                    row.addProperty("shcadate", year + "/" + t.get("recordDay").getAsString().replace('-', '/'));
                    list.add(row);
                }
                return list;
            default:
                return null;
        }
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
