/*
 * Stand-in server (test sources): the quote lists of the backend HTTP stand-in. QuoteListApi's rank lists, plates,
 * hot lists, ETF plates, market overview and theme stocks, XlggMessageApi's stock cloud, XltgStockApi's daily
 * picks and NewStockApi's choice subjects, futures index list and COMEX list, and the index page's boards (Hang
 * Seng, ETF) that QuoteDetailRoutes' getRjhyBack hands here. Prices come from the stand-in
 * Market (stubs/data/quote/market.json) where it holds the instrument, else from stubs/data/backend/quotelist.json;
 * plates, hot lists, picks and subjects are held there. Rates, sums, flows and rankings are computed on each call
 * and sorted and paged as the app asks.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.quote.Market;

public class QuoteListRoutes implements Routes {
    /** ServerConfig's QUOTE_LIST path plus the API paths. */
    private static final String LIST = "portal-gmg-quote/api/1/stock/";
    /** XLGG_MESSAGE and XLTG_STOCK share this path. */
    private static final String GMG = "gmg-app/";
    private static final String NEW_STOCK = "rjhy-gmg-quote/api/1/";
    private static final int NO_SUCH_THEME = 1;

    /** The instance that Backend registered (one per JVM). */
    private static QuoteListRoutes registered;
    private final Market market = Market.get();
    private final JsonObject data = Backend.data("quotelist").getAsJsonObject();

    /** One instrument's quote as the lists show it. */
    static final class Q {
        String market;
        String code;
        String name;
        String exchange;
        int ei;
        double price;
        double preClose;
        double open;
        double high;
        double low;
        double volume;
        double amount;
        double shares;
        double fiveMinutesAgo;
        double averageVolume;

        double rate() {
            return preClose == 0 ? 0 : (price - preClose) / preClose;
        }

        double change() {
            return price - preClose;
        }

        String marketCode() {
            return (market + code).toLowerCase(Locale.ROOT);
        }

        /** "sh600000", as the rank and plate APIs name a security. */
        String securityCode() {
            return market.toLowerCase(Locale.ROOT) + code;
        }

        double percent() {
            return rate() * 100;
        }
    }

    @Override
    public void register(Backend backend) {
        registered = this;
        backend.post(LIST + "quote/plateRank", this::plateRank);
        backend.post(LIST + "quote/cloudPlateRank", this::cloudPlates);
        backend.post(LIST + "quote/queryPlateFinanceRank", this::financeRank);
        backend.post(LIST + "quote/components", this::components);
        backend.post(LIST + "quote/stockRank", this::stockRank);
        backend.get(LIST + "hotRank", this::hotRank);
        backend.get(LIST + "quote/caixun/market/waveDistribution", call -> Backend.result(0, distribution()));
        backend.get(LIST + "quotes/getHotBK", this::hotPlates);
        backend.get(LIST + "quotes/getBoardStocks", this::boardStocks);
        backend.get(LIST + "quotes/getHotStocks", this::hotStocks);
        backend.get(LIST + "quotes/getHKQuoteRank", call -> Backend.result(0, hkRank()));
        backend.get(LIST + "quotes/getHKMainBoardRank", this::hkMainBoard);
        backend.get(LIST + "quotes/getHKGemBoardRank", this::hkGemBoard);
        backend.get(LIST + "quotes/getQuoteRank", call -> Backend.result(0, usRank()));
        backend.get(LIST + "quotes/getQuoteRankPage", this::usRankPage);
        backend.get(LIST + "quotes/getETFBK", call -> Backend.result(0, etfPlates()));
        backend.get(LIST + "quotes/getQuoteETFDetail", this::etfDetail);
        backend.get(LIST + "quotes/getThemesStocks", this::themeStocks);
        backend.post(GMG + "v1/curhq/QueryStockCloudPlateRank", this::cloudPlateRank);
        backend.post(GMG + "v1/curhq/QueryStockCloudInPlateRank", this::cloudStockRank);
        backend.get(GMG + "api/1/stock/dayStocks", this::dayStocks);
        backend.get(NEW_STOCK + "symbol/choiceness", this::choice);
        backend.get("rjhy-quote-manage/api/v1/h5/stocks", call -> fd(futureIndexList()));
        backend.get(NEW_STOCK + "stock/quote/comexList", this::comexList);
    }

    // ---- quotes -------------------------------------------------------------------------------------------

    /** The quote of a market code ("sh600000", "hk00700", "usAAPL"), or null when nothing holds it. */
    Q quote(String marketCode) {
        Market.Instrument i = market.findByMarketCode(marketCode);
        if (i != null) {
            Q q = new Q();
            q.market = i.market;
            q.code = i.code;
            q.name = i.name;
            q.exchange = i.exchange;
            q.ei = parseInt(i.ei);
            q.price = i.last();
            q.preClose = i.preClose;
            q.open = i.open();
            q.high = i.high();
            q.low = i.low();
            q.volume = i.totalVolume();
            q.amount = i.totalAmount();
            q.shares = i.cirStock > 0 ? i.cirStock : i.totStock;
            int tick = market.currentTick();
            q.fiveMinutesAgo = i.priceAt(Math.max(0, tick - 5 * Market.TICKS_PER_MINUTE));
            double sum = 0;
            for (Market.Bar bar : i.history) {
                sum += bar.volume;
            }
            q.averageVolume = i.history.isEmpty() ? q.volume : sum / i.history.size();
            return q;
        }
        for (String list : new String[]{"instruments", "futures"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if ((str(o, "market") + str(o, "code")).equalsIgnoreCase(marketCode)) {
                    return held(o);
                }
            }
        }
        return null;
    }

    /** An instrument of quotelist.json: its price is its close moved by its rate. */
    private static Q held(JsonObject o) {
        Q q = new Q();
        q.market = str(o, "market");
        q.code = str(o, "code");
        q.name = str(o, "name");
        q.exchange = str(o, "exchange");
        q.preClose = num(o, "preClose");
        q.price = Math.round(q.preClose * (1 + num(o, "rate")) * 1000) / 1000.0;
        q.open = q.preClose;
        q.high = Math.max(q.price, q.preClose);
        q.low = Math.min(q.price, q.preClose);
        q.volume = num(o, "volume");
        q.amount = q.volume * q.price;
        q.shares = num(o, "totalShare");
        q.fiveMinutesAgo = q.preClose;
        q.averageVolume = q.volume;
        return q;
    }

    private List<Q> quotes(JsonArray marketCodes) {
        List<Q> list = new ArrayList<>();
        for (JsonElement e : marketCodes) {
            Q q = quote(e.isJsonObject() ? str(e.getAsJsonObject(), "code") : e.getAsString());
            if (q != null) {
                list.add(q);
            }
        }
        return list;
    }

    /** Every stock of a market ("SH", "SZ", "HK", "US") that the Market or quotelist.json holds. */
    private List<Q> stocksOf(String... markets) {
        List<Q> list = new ArrayList<>();
        for (Market.Instrument i : market.instruments) {
            for (String m : markets) {
                if (i.market.equalsIgnoreCase(m) && !i.isIndex()) {
                    list.add(quote(i.marketCode()));
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("instruments")) {
            for (String m : markets) {
                if (str(e.getAsJsonObject(), "market").equalsIgnoreCase(m)) {
                    list.add(held(e.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    // ---- plates -------------------------------------------------------------------------------------------

    /** A plate: its members' quotes, its rate (the members' mean), its turnover and its money flow. */
    final class Plate {
        final JsonObject def;
        final List<Q> members;

        Plate(JsonObject def) {
            this.def = def;
            this.members = quotes(def.getAsJsonArray("members"));
        }

        double rate() {
            double sum = 0;
            for (Q q : members) {
                sum += q.rate();
            }
            return members.isEmpty() ? 0 : sum / members.size();
        }

        /** The rate over the last days: 1 is today's, more days compare with that many closes ago. */
        double rate(int days) {
            if (days <= 1) {
                return rate();
            }
            double sum = 0;
            int n = 0;
            for (Q q : members) {
                Market.Instrument i = market.findByMarketCode(q.marketCode());
                if (i != null && i.history.size() >= days) {
                    double then = i.history.get(i.history.size() - days).close;
                    sum += (q.price - then) / then;
                    n++;
                }
            }
            return n == 0 ? rate() : sum / n;
        }

        double amount() {
            double sum = 0;
            for (Q q : members) {
                sum += q.amount;
            }
            return sum;
        }

        double mainIn() {
            double sum = 0;
            for (Q q : members) {
                sum += QuoteListRoutes.mainIn(q);
            }
            return sum;
        }

        double mainOut() {
            double sum = 0;
            for (Q q : members) {
                sum += QuoteListRoutes.mainOut(q);
            }
            return sum;
        }

        Q top() {
            Q top = null;
            for (Q q : members) {
                if (top == null || q.rate() > top.rate()) {
                    top = q;
                }
            }
            return top;
        }

        String code() {
            return str(def, "code");
        }

        String name() {
            return str(def, "name");
        }

        int ei() {
            return def.has("ei") ? def.get("ei").getAsInt() : 0;
        }
    }

    /** The main funds that bought a stock today: a third of its turnover, more as it rises. */
    private static double mainIn(Q q) {
        return q.amount * (0.3 + Math.max(q.rate(), 0) * 4);
    }

    private static double mainOut(Q q) {
        return q.amount * (0.3 + Math.max(-q.rate(), 0) * 4);
    }

    private List<Plate> plates(int type) {
        List<Plate> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("plates")) {
            if (type == 0 || e.getAsJsonObject().get("type").getAsInt() == type) {
                list.add(new Plate(e.getAsJsonObject()));
            }
        }
        return list;
    }

    private Plate plate(String codeOrEi) {
        for (Plate p : plates(0)) {
            if (p.code().equalsIgnoreCase(codeOrEi) || String.valueOf(p.ei()).equals(codeOrEi)) {
                return p;
            }
        }
        return null;
    }

    private List<Plate> hotPlatesOf(String marketName) {
        List<Plate> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("hotPlates")) {
            if (str(e.getAsJsonObject(), "market").equalsIgnoreCase(marketName)) {
                list.add(new Plate(e.getAsJsonObject()));
            }
        }
        return list;
    }

    /** QuoteListApi's plate type: 2 Hong Kong, any other the US. */
    private static String hotMarket(int type) {
        return type == 2 ? "HK" : "US";
    }

    /** BKPlateRequest: PlateType 1 industry, 2 concept, 3 region; RankType 0 falling rates first, 1 rising. */
    private Object plateRank(Call call) {
        List<Plate> list = plates(call.intParam("PlateType", 1));
        list.sort(order(Plate::rate, call.intParam("RankType", 0) == 1));
        JsonArray datas = new JsonArray();
        for (Plate p : page(list, call.intParam("Start", 0), call.intParam("Lmt", 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("PlateEi", p.ei());
            o.addProperty("PlateRate", p.rate());
            o.addProperty("PlateCode", p.code());
            o.addProperty("PlateName", p.name());
            Q top = p.top();
            if (top != null) {
                o.addProperty("TopEi", top.ei);
                o.addProperty("TopRate", top.rate());
                o.addProperty("TopLsPri", top.price);
                o.addProperty("TopSecurityCode", top.securityCode());
                o.addProperty("TopSecurityName", top.name);
            }
            datas.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("Datas", datas);
        return Backend.result(0, result);
    }

    /** BKCloudRequest: the plates of a type, the most risen first, each with its share of their turnover. */
    private Object cloudPlates(Call call) {
        int days = call.intParam("QryTm", 1);
        List<Plate> list = plates(call.intParam("PlateType", 1));
        list.sort(order(p -> p.rate(days), false));
        list = page(list, 0, call.intParam("Lmt", 20));
        double total = 0;
        for (Plate p : list) {
            total += p.amount();
        }
        JsonArray datas = new JsonArray();
        for (Plate p : list) {
            JsonObject o = new JsonObject();
            o.addProperty("PlateEi", p.ei());
            o.addProperty("PlateRate", p.rate(days));
            o.addProperty("PlateTuov", p.amount());
            o.addProperty("Proportion", total == 0 ? 1.0 / list.size() : p.amount() / total);
            o.addProperty("PlateCode", p.code());
            o.addProperty("PlateName", p.name());
            datas.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("datas", datas);
        return result;
    }

    /** BKFinanceRequest: each plate type's plates by net main inflow, the most first (RankType 1: the least). */
    private Object financeRank(Call call) {
        boolean ascending = call.intParam("RankType", 0) == 1;
        int limit = call.intParam("Lmt", 15);
        JsonObject result = new JsonObject();
        String[] names = {"IndustryPlate", "ConceptPlate", "RegionPlate"};
        for (int type = 1; type <= 3; type++) {
            List<Plate> list = plates(type);
            list.sort(order(p -> p.mainIn() - p.mainOut(), ascending));
            JsonArray plates = new JsonArray();
            for (Plate p : page(list, 0, limit)) {
                JsonObject o = new JsonObject();
                o.addProperty("PlateEi", p.ei());
                o.addProperty("PlateRate", p.rate());
                o.addProperty("NetMainIn", p.mainIn() - p.mainOut());
                o.addProperty("NetMaxOrd", (p.mainIn() - p.mainOut()) * 0.6);
                o.addProperty("MainIn", p.mainIn());
                o.addProperty("MainOut", p.mainOut());
                o.addProperty("SecurityCode", p.code());
                o.addProperty("SecurityName", p.name());
                plates.add(o);
            }
            result.add(names[type - 1], plates);
        }
        return Backend.result(0, result);
    }

    /** BKPlateComponentRequest: a plate's stocks by rate, RankType 1 rising; Start is the page and Lmt its size. */
    private Object components(Call call) {
        Plate plate = plate(call.param("PlateEi", ""));
        if (plate == null) {
            return Backend.error(1, "no plate " + call.param("PlateEi"));
        }
        List<Q> list = new ArrayList<>(plate.members);
        list.sort(order(Q::rate, call.intParam("RankType", 0) == 1));
        int size = call.intParam("Lmt", 20);
        JsonArray datas = new JsonArray();
        for (Q q : page(list, call.intParam("Start", 0) * size, size)) {
            datas.add(security(q, q.rate()));
        }
        JsonObject result = new JsonObject();
        result.add("Datas", datas);
        return Backend.result(0, result);
    }

    private JsonObject security(Q q, double rate) {
        JsonObject o = new JsonObject();
        o.addProperty("Ei", q.ei);
        o.addProperty("Rate", rate);
        o.addProperty("LsPri", q.price);
        o.addProperty("UpdTm", System.currentTimeMillis() / 1000);
        o.addProperty("PreClPri", q.preClose);
        o.addProperty("SecurityCode", q.securityCode());
        o.addProperty("SecurityName", q.name);
        return o;
    }

    // ---- Shanghai and Shenzhen ranks ----------------------------------------------------------------------

    /** HSRankQuoteRequest: allAEi picks the figure (rise, turnover, 5-minute speed, amplitude, volume ratio). */
    private Object stockRank(Call call) {
        int aei = call.intParam("allAEi", 1101);
        ToDoubleFunction<Q> figure;
        switch (aei) {
            case 1000002:
                figure = q -> q.shares == 0 ? 0 : q.volume / q.shares;
                break;
            case 1000006:
                figure = q -> q.fiveMinutesAgo == 0 ? 0 : (q.price - q.fiveMinutesAgo) / q.fiveMinutesAgo;
                break;
            case 1000003:
                figure = q -> q.preClose == 0 ? 0 : (q.high - q.low) / q.preClose;
                break;
            case 1000004:
                figure = q -> q.averageVolume == 0 ? 0 : q.volume / q.averageVolume;
                break;
            default:
                figure = Q::rate;
        }
        List<Q> list = stocksOf("SH", "SZ");
        list.sort(order(figure, call.intParam("RankType", 0) == 1));
        JsonArray datas = new JsonArray();
        for (Q q : page(list, call.intParam("Start", 0), call.intParam("Lmt", 10))) {
            datas.add(security(q, figure.applyAsDouble(q)));
        }
        JsonObject result = new JsonObject();
        result.add("Datas", datas);
        return Backend.result(0, result);
    }

    /** The full Shanghai and Shenzhen rank: sorted by the asked column, asc 1 rising; pageNo counts from 1. */
    private Object hotRank(Call call) {
        String sort = call.param("sort", "percent");
        ToDoubleFunction<Q> key;
        switch (sort) {
            case "price":
                key = q -> q.price;
                break;
            case "change":
                key = Q::change;
                break;
            case "prevclose":
                key = q -> q.preClose;
                break;
            case "open":
                key = q -> q.open;
                break;
            case "high":
                key = q -> q.high;
                break;
            case "low":
                key = q -> q.low;
                break;
            case "totalVolume":
                key = q -> q.volume;
                break;
            case "totalAmount":
                key = q -> q.amount;
                break;
            default:
                key = Q::rate;
        }
        List<Q> list = stocksOf("SH", "SZ");
        list.sort(order(key, call.intParam("asc", 0) == 1));
        int size = call.intParam("pageSize", 20);
        JsonArray rows = new JsonArray();
        for (Q q : page(list, (Math.max(1, call.intParam("pageNo", 1)) - 1) * size, size)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", q.name);
            o.addProperty("code", q.code);
            o.addProperty("exchange", q.market.toLowerCase(Locale.ROOT));
            o.addProperty("price", fmt(q.price));
            o.addProperty("prevClose", fmt(q.preClose));
            o.addProperty("open", fmt(q.open));
            o.addProperty("highest", fmt(q.high));
            o.addProperty("lowest", fmt(q.low));
            o.addProperty("priceLimit", fmt(q.percent()));
            o.addProperty("changeAmount", fmt(q.change()));
            o.addProperty("amount", fmt(q.amount));
            o.addProperty("volume", q.volume);
            rows.add(o);
        }
        return Backend.result(0, rows);
    }

    /** How many Shanghai and Shenzhen stocks rose or fell by how much, limit-up first. */
    private JsonObject distribution() {
        int[] n = new int[11];
        for (Q q : stocksOf("SH", "SZ")) {
            double p = q.percent();
            int bucket;
            if (p >= 9.5) {
                bucket = 0;
            } else if (p >= 7) {
                bucket = 1;
            } else if (p >= 5) {
                bucket = 2;
            } else if (p >= 2) {
                bucket = 3;
            } else if (p > 0) {
                bucket = 4;
            } else if (p == 0) {
                bucket = 5;
            } else if (p > -2) {
                bucket = 6;
            } else if (p > -5) {
                bucket = 7;
            } else if (p > -7) {
                bucket = 8;
            } else if (p > -9.5) {
                bucket = 9;
            } else {
                bucket = 10;
            }
            n[bucket]++;
        }
        String[] names = {"numTop", "nump4", "nump3", "nump2", "nump1", "num0", "numm1", "numm2", "numm3", "numm4", "numDown"};
        JsonObject o = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            o.addProperty(names[i], n[i]);
        }
        return o;
    }

    // ---- Hong Kong and US -------------------------------------------------------------------------------

    private Object hotPlates(Call call) {
        JsonArray list = new JsonArray();
        for (Plate p : hotPlatesOf(hotMarket(call.intParam("type", 2)))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", p.name());
            o.addProperty("code", p.code());
            o.addProperty("symbol", p.code());
            o.addProperty("market", str(p.def, "market"));
            o.addProperty("exchange", str(p.def, "exchange"));
            o.addProperty("profit", p.rate());
            JsonObject maxUp = new JsonObject();
            Q top = p.top();
            if (top != null) {
                maxUp.addProperty("maxUpInstru", top.code);
                maxUp.addProperty("maxUpExchang", top.exchange);
                maxUp.addProperty("maxUpValue", top.rate());
                maxUp.addProperty("maxUp", top.change());
                maxUp.addProperty("maxUpInstruName", top.name);
                maxUp.addProperty("maxUpLastPrice", top.price);
            }
            o.add("maxUp", maxUp);
            list.add(o);
        }
        return Backend.result(0, listOf(list));
    }

    private Object boardStocks(Call call) {
        String code = call.param("code", "");
        for (Plate p : hotPlatesOf(hotMarket(call.intParam("type", 2)))) {
            if (p.code().equalsIgnoreCase(code)) {
                JsonArray list = new JsonArray();
                for (Q q : p.members) {
                    JsonObject o = stockRow(q);
                    o.addProperty("lastPrice", q.price);
                    list.add(o);
                }
                return Backend.result(0, listOf(list));
            }
        }
        return Backend.error(1, "no plate " + code);
    }

    /** Type 2: Hong Kong stocks; 3: US stocks. */
    private Object hotStocks(Call call) {
        JsonArray list = new JsonArray();
        for (Q q : stocksOf(hotMarket(call.intParam("type", 2)))) {
            JsonObject o = stockRow(q);
            o.addProperty("price", q.price);
            o.addProperty("diff", q.change());
            list.add(o);
        }
        return Backend.result(0, listOf(list));
    }

    private static JsonObject stockRow(Q q) {
        JsonObject o = new JsonObject();
        o.addProperty("name", q.name);
        o.addProperty("symbol", q.code);
        o.addProperty("market", q.market);
        o.addProperty("exchange", q.exchange);
        o.addProperty("profit", q.rate());
        return o;
    }

    /** Hong Kong growth enterprise market codes begin with 08. */
    private static boolean gem(Q q) {
        return q.code.startsWith("08");
    }

    private List<Q> hkBoard(boolean gem) {
        List<Q> list = new ArrayList<>();
        for (Q q : stocksOf("HK")) {
            if (gem(q) == gem) {
                list.add(q);
            }
        }
        return list;
    }

    private JsonObject hkRank() {
        JsonObject o = new JsonObject();
        for (boolean gem : new boolean[]{false, true}) {
            List<Q> list = hkBoard(gem);
            list.sort(order(Q::rate, false));
            JsonArray rows = new JsonArray();
            for (Q q : page(list, 0, 10)) {
                JsonObject row = new JsonObject();
                row.addProperty("name", q.name);
                row.addProperty("symbol", q.code);
                row.addProperty("market", q.market);
                row.addProperty("exchange", q.exchange);
                row.addProperty("price", fmt(q.price));
                row.addProperty("changePercent", fmt(q.percent()));
                rows.add(row);
            }
            o.add(gem ? "gem" : "main", rows);
        }
        return o;
    }

    /** type hk_rise or hk_drop; page counts from 1. The answer is wrapped twice, as the app reads it. */
    private Object hkMainBoard(Call call) {
        List<Q> list = hkBoard(false);
        list.sort(order(Q::rate, "hk_drop".equals(call.param("type"))));
        int size = call.intParam("num", 20);
        JsonArray rows = new JsonArray();
        for (Q q : page(list, (Math.max(1, call.intParam("page", 1)) - 1) * size, size)) {
            JsonObject row = new JsonObject();
            row.addProperty("symbol", q.code);
            row.addProperty("market", q.market);
            row.addProperty("exchange", q.exchange);
            row.addProperty("price", fmt(q.price));
            row.addProperty("chg", fmt(q.percent()) + "%");
            row.addProperty("cn_name", q.name);
            row.addProperty("diff", fmt(q.change()));
            row.addProperty("amount", fmt(q.amount));
            row.addProperty("open", fmt(q.open));
            rows.add(row);
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("result", Backend.result(0, Backend.result(0, rows)));
        return wrapped;
    }

    /** sort lasttrade or changepercent, asc 1 rising; page counts from 1. */
    private Object hkGemBoard(Call call) {
        List<Q> list = hkBoard(true);
        list.sort(order("lasttrade".equals(call.param("sort")) ? q -> q.price : Q::rate, call.intParam("asc", 0) == 1));
        int size = call.intParam("num", 20);
        JsonArray rows = new JsonArray();
        for (Q q : page(list, (Math.max(1, call.intParam("page", 1)) - 1) * size, size)) {
            JsonObject row = new JsonObject();
            row.addProperty("name", q.name);
            row.addProperty("symbol", q.code);
            row.addProperty("market", q.market);
            row.addProperty("exchange", q.exchange);
            row.addProperty("lasttrade", fmt(q.price));
            row.addProperty("changepercent", fmt(q.percent()));
            row.addProperty("pricechange", fmt(q.change()));
            rows.add(row);
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("result", Backend.result(0, rows));
        return wrapped;
    }

    /** Per category, the four rank tabs' lists: rate falling, rate rising, volume falling, market value falling. */
    private JsonObject usRank() {
        JsonObject ranks = data.getAsJsonObject("usRanks");
        JsonObject o = new JsonObject();
        for (String category : new String[]{"china", "tech"}) {
            List<Q> list = quotes(ranks.getAsJsonArray(category));
            JsonArray tabs = new JsonArray();
            for (Comparator<Q> tab : List.<Comparator<Q>>of(order(Q::rate, false), order(Q::rate, true),
                    order(q -> q.volume, false), order(q -> q.shares * q.price, false))) {
                list.sort(tab);
                JsonArray rows = new JsonArray();
                for (Q q : list) {
                    JsonObject row = stockRow(q);
                    row.addProperty("lastPrice", q.price);
                    row.addProperty("volume", q.volume);
                    row.addProperty("totalShare", q.shares * q.price);
                    rows.add(row);
                }
                tabs.add(rows);
            }
            o.add(category, tabs);
        }
        return o;
    }

    /** market china or tech, sort price or percent, asc 1 rising; pageNo counts from 1. */
    private Object usRankPage(Call call) {
        JsonArray codes = data.getAsJsonObject("usRanks").getAsJsonArray(call.param("market", "china"));
        if (codes == null) {
            return Backend.error(1, "no category " + call.param("market"));
        }
        List<Q> list = quotes(codes);
        list.sort(order("price".equals(call.param("sort")) ? q -> q.price : Q::rate, call.intParam("asc", 0) == 1));
        int size = call.intParam("pageSize", 20);
        JsonArray rows = new JsonArray();
        for (Q q : page(list, (Math.max(1, call.intParam("pageNo", 1)) - 1) * size, size)) {
            JsonObject row = new JsonObject();
            row.addProperty("cn_name", q.name);
            row.addProperty("symbol", q.code);
            row.addProperty("market", q.market);
            row.addProperty("exchange", q.exchange);
            row.addProperty("price", fmt(q.price));
            row.addProperty("chg", fmt(q.percent()));
            rows.add(row);
        }
        JsonObject symbols = new JsonObject();
        symbols.add("symbol", rows);
        JsonObject wrapped = new JsonObject();
        wrapped.add("result", Backend.result(0, symbols));
        return wrapped;
    }

    private JsonObject etfPlates() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("etfPlates")) {
            Plate p = new Plate(e.getAsJsonObject());
            JsonObject o = new JsonObject();
            o.addProperty("name", p.name());
            o.addProperty("code", p.code());
            o.addProperty("exchange", str(p.def, "exchange"));
            JsonArray maxUp = new JsonArray();
            Q top = p.top();
            if (top != null) {
                JsonObject up = new JsonObject();
                up.addProperty("name", top.name);
                up.addProperty("exchange", top.exchange);
                up.addProperty("diff", top.price);
                up.addProperty("profit", top.rate());
                maxUp.add(up);
            }
            o.add("maxUp", listOf(maxUp));
            list.add(o);
        }
        return listOf(list);
    }

    private Object etfDetail(Call call) {
        String code = call.param("code", "");
        for (JsonElement e : data.getAsJsonArray("etfPlates")) {
            Plate p = new Plate(e.getAsJsonObject());
            if (p.code().equalsIgnoreCase(code)) {
                return Backend.result(0, listOf(rows(p.members)));
            }
        }
        return Backend.error(1, "no ETF plate " + code);
    }

    private static JsonArray rows(List<Q> quotes) {
        JsonArray list = new JsonArray();
        for (Q q : quotes) {
            JsonObject o = new JsonObject();
            o.addProperty("code", q.code);
            o.addProperty("name", q.name);
            o.addProperty("market", q.market);
            o.addProperty("exchange", q.exchange);
            o.addProperty("lastPrice", q.price);
            o.addProperty("profit", q.rate());
            o.addProperty("diff", q.change());
            list.add(o);
        }
        return list;
    }

    /**
     * The stocks of a board of the index page ("hezhi", "etf") with their quotes, by rate (sort 1 rising, else
     * falling); null for another code. getRjhyBack, registered by QuoteDetailRoutes for both, asks here.
     */
    static JsonArray gzBoard(String code, String sort) {
        JsonArray members = registered == null ? null : registered.data.getAsJsonObject("gzBoards").getAsJsonArray(code);
        if (members == null) {
            return null;
        }
        List<Q> quotes = registered.quotes(members);
        quotes.sort(Comparator.comparingDouble((Q q) -> "1".equals(sort) ? q.rate() : -q.rate()));
        return rows(quotes);
    }

    /** The rate of a plate of these members (market codes), the members' mean; FundFlowRoutes' plate ranking asks here. */
    static double plateRate(JsonArray members) {
        JsonObject def = new JsonObject();
        def.add("members", members);
        return registered.new Plate(def).rate();
    }

    // ---- themes, stock cloud, daily picks, choice subjects, futures ----------------------------------------

    /** The stocks of a theme that the stock detail's themes name (quotedetail.json), in the Sina envelope. */
    private Object themeStocks(Call call) {
        String id = call.param("themeId", "");
        for (JsonElement e : Backend.data("quotedetail").getAsJsonObject().getAsJsonArray("themes")) {
            JsonObject theme = e.getAsJsonObject();
            if (id.equals(str(theme, "id"))) {
                JsonArray stocks = new JsonArray();
                for (String marketCode : str(theme, "stocks").split(",")) {
                    Q q = quote(marketCode.trim());
                    JsonObject o = new JsonObject();
                    o.addProperty("marketCode", marketCode.trim());
                    o.addProperty("name", q == null ? marketCode.trim() : q.name);
                    stocks.add(o);
                }
                return Backend.sina(0, stocks);
            }
        }
        return Backend.sina(NO_SUCH_THEME, new JsonArray());
    }

    /** The stock cloud's plates of a type over QryTm days (Lmt 0: all), rate and net inflow each. */
    private Object cloudPlateRank(Call call) {
        int days = call.intParam("QryTm", 1);
        List<Plate> list = plates(call.intParam("PlateType", 1));
        list.sort(order(p -> p.rate(days), false));
        int limit = call.intParam("Lmt", 0);
        list = limit > 0 ? page(list, 0, limit) : list;
        double total = 0;
        for (Plate p : list) {
            total += p.amount();
        }
        JsonArray rows = new JsonArray();
        for (Plate p : list) {
            JsonObject o = new JsonObject();
            o.addProperty("Rate", p.rate(days));
            o.addProperty("Tuov", p.mainIn() - p.mainOut());
            o.addProperty("proportion", total == 0 ? 1.0 / list.size() : p.amount() / total);
            o.addProperty("PlateEi", p.ei());
            o.addProperty("PlateName", p.name());
            rows.add(o);
        }
        return Backend.result(0, rows);
    }

    private Object cloudStockRank(Call call) {
        Plate plate = plate(call.param("PlateEi", ""));
        if (plate == null) {
            return Backend.error(1, "no plate " + call.param("PlateEi"));
        }
        List<Q> list = new ArrayList<>(plate.members);
        list.sort(order(Q::rate, false));
        int limit = call.intParam("Lmt", 0);
        list = limit > 0 ? page(list, 0, limit) : list;
        double total = 0;
        for (Q q : list) {
            total += q.amount;
        }
        JsonArray rows = new JsonArray();
        for (Q q : list) {
            JsonObject o = new JsonObject();
            o.addProperty("Rate", q.rate());
            o.addProperty("Tuov", mainIn(q) - mainOut(q));
            o.addProperty("proportion", total == 0 ? 1.0 / list.size() : q.amount / total);
            o.addProperty("SecurityCode", q.securityCode());
            o.addProperty("SecurityName", q.name);
            rows.add(o);
        }
        return Backend.result(0, rows);
    }

    /** The daily picks of a market (US or CN), best score first, each as a Stock with its quote. */
    private Object dayStocks(Call call) {
        JsonArray picks = data.getAsJsonObject("dayStocks").getAsJsonArray(call.param("market", "").toUpperCase(Locale.ROOT));
        if (picks == null) {
            return Backend.error(1, "no picks for " + call.param("market"));
        }
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : picks) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort(Comparator.comparingDouble((JsonObject o) -> o.get("score").getAsDouble()).reversed());
        JsonArray stocks = new JsonArray();
        for (JsonObject pick : sorted) {
            Q q = quote(str(pick, "code"));
            if (q != null) {
                JsonObject stock = stock(q);
                stock.addProperty("score", pick.get("score").getAsDouble());
                stocks.add(stock);
            }
        }
        return Backend.result(0, stocks);
    }

    /** A quote as the app's Stock: its code, its latest price and its previous close. */
    private static JsonObject stock(Q q) {
        JsonObject stock = new JsonObject();
        stock.addProperty("name", q.name);
        stock.addProperty("symbol", q.code);
        stock.addProperty("market", q.market);
        stock.addProperty("exchange", q.exchange);
        JsonObject dyna = new JsonObject();
        dyna.addProperty("lastPrice", q.price);
        dyna.addProperty("highestPrice", q.high);
        dyna.addProperty("lowestPrice", q.low);
        dyna.addProperty("volume", (long) q.volume);
        dyna.addProperty("amount", q.amount);
        stock.add("dynaQuotation", dyna);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("preClosePrice", q.preClose);
        statistics.addProperty("openPrice", q.open);
        stock.add("statistics", statistics);
        return stock;
    }

    /** The asked subject ids ("0,1,2,3,4"): 0 holds the featured stocks, the others a subject's stocks. */
    private Object choice(Call call) {
        JsonObject subjects = data.getAsJsonObject("choice");
        Map<String, JsonArray> answer = new LinkedHashMap<>();
        for (String type : call.param("type", "").split(",")) {
            JsonArray held = subjects.getAsJsonArray(type.trim());
            if (held == null) {
                continue;
            }
            JsonArray stocks = new JsonArray();
            for (JsonElement e : held) {
                Q q = quote(str(e.getAsJsonObject(), "code"));
                if (q != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("market", q.market);
                    o.addProperty("exchange", q.exchange);
                    o.addProperty("code", q.code);
                    o.addProperty("name", q.name);
                    o.addProperty("introduction", str(e.getAsJsonObject(), "introduction"));
                    stocks.add(o);
                }
            }
            answer.put(type.trim(), stocks);
        }
        // This API's success code is 1.
        return Backend.result(1, answer);
    }

    private JsonObject futureIndexList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("futures")) {
            JsonObject item = new JsonObject();
            item.add("stock", stock(held(e.getAsJsonObject())));
            list.add(item);
        }
        return listOf(list);
    }

    /** The futures of the asked exchange (COMEX, FHSI...). */
    private Object comexList(Call call) {
        String exchange = call.param("exchange", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("futures")) {
            if (exchange.isEmpty() || str(e.getAsJsonObject(), "exchange").equalsIgnoreCase(exchange)) {
                list.add(stock(held(e.getAsJsonObject())));
            }
        }
        JsonObject o = new JsonObject();
        o.add("comexList", list);
        return fd(o);
    }

    // ---- helpers ---------------------------------------------------------------------------------------

    private static <T> Comparator<T> order(ToDoubleFunction<T> key, boolean ascending) {
        Comparator<T> c = Comparator.comparingDouble(key);
        return ascending ? c : c.reversed();
    }

    private static <T> List<T> page(List<T> list, int from, int size) {
        int start = Math.max(0, from);
        int end = size <= 0 ? list.size() : Math.min(list.size(), start + size);
        return start >= end ? new ArrayList<>() : new ArrayList<>(list.subList(start, end));
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }


    private static JsonObject fd(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    private static String fmt(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
