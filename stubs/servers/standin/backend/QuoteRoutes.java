/*
 * Stand-in server (test sources): the quote HTTP APIs of com.lorneza.httpprovider (QuoteApi, QuoteHomeApi,
 * StockDetailApi, StockApi; bases in ServerUrls), answered from the stand-in Market (stubs/data/quote/market.json)
 * and what the app asked: minute and K-line history as protobuf (quote/service.proto), a market's plates and
 * indexes, stock names, trade details, fundamentals and the daily cost signals, each in the app's envelope; and the
 * chart's US index minute line (QuoteProxyApi) and days (SinaFinanceApi.getMgDayFinance), as its QuoteData rows.
 */
package standin.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.quote.Service;

import standin.quote.Market;
import standin.quote.QuoteMessages;

public class QuoteRoutes implements Routes {

    /** ServerUrls.RJHY_STOCK's path. */
    private static final String STOCK = "quote/api/1/";
    private static final int NO_SUCH_STOCK = 404;

    private final Market market = Market.get();

    @Override
    public void register(Backend backend) {
        backend.get("v1/http", this::history);
        backend.post("quotes/market/home", this::marketHome);
        backend.post("quotes/stock/get_info", this::stockInfo);
        backend.post("quotes/stock/detail", this::stockDetail);
        backend.get(STOCK + "stock/quotes/getFdStockDetail", this::fundamental);
        backend.post(STOCK + "stockbase/queryGkpIndex", this::gkp);
        backend.get("api/1/stock/quotes/getMGMinline", this::usIndexMinutes);
        backend.get("gmg-app/fetch/sina/getSinaMGDayFinance", this::usIndexDays);
    }

    /** A US index's days up to the asked date ("2026-12-17T00:00..."), the last limit of them (none: all). */
    private Object usIndexDays(Call call) {
        Market.Instrument i = market.find("USINDEX", call.param("symbol"));
        if (i == null) {
            return Backend.error(NO_SUCH_STOCK, "no such stock");
        }
        String date = call.param("date", "9999-12-31");
        List<Market.Bar> days = i.bars(0, 1);
        days.removeIf(bar -> bar.day.toString().compareTo(date.substring(0, Math.min(10, date.length()))) > 0);
        JsonArray rows = new JsonArray();
        for (Market.Bar bar : days.subList(Math.max(0, days.size() - (int) longParam(call, "limit", days.size())), days.size())) {
            JsonObject row = new JsonObject();
            row.addProperty("tradeDate", bar.day.toString());
            row.addProperty("open", bar.open);
            row.addProperty("high", bar.high);
            row.addProperty("low", bar.low);
            row.addProperty("close", bar.close);
            row.addProperty("volume", bar.volume);
            rows.add(row);
        }
        return Backend.result(0, rows);
    }

    /** Today's minutes of a US index (the chart sends ".dji"): price, average price and volume of each. */
    private Object usIndexMinutes(Call call) {
        Market.Instrument i = market.find("USINDEX", call.param("symbol"));
        if (i == null) {
            return Backend.error(NO_SUCH_STOCK, "no such stock");
        }
        JsonArray rows = new JsonArray();
        double volume = 0;
        for (double[] m : i.minutes()) {
            JsonObject row = new JsonObject();
            row.addProperty("tradeDate", Instant.ofEpochSecond((long) m[0]).atOffset(Market.ZONE)
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            row.addProperty("close", m[1]);
            row.addProperty("preClose", i.preClose);
            row.addProperty("avg", m[2] == 0 ? m[1] : m[3] / m[2]);
            row.addProperty("volume", m[2] - volume);
            row.addProperty("totalVolume", m[2]);
            volume = m[2];
            rows.add(row);
        }
        return Backend.result(0, rows);
    }

    private static Reply protobuf(Message message) {
        return Reply.of(200, "application/x-protobuf", message.toByteArray());
    }

    private static long longParam(Call call, String name, long fallback) {
        String value = call.param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** QuoteApi: servicetype MIN (today's minutes up to endtime's day) or KLINE (bars of a period). */
    private Object history(Call call) {
        Market.Instrument i = market.find(call.param("market"), call.param("inst"));
        String type = call.param("servicetype", "");
        if (i == null) {
            return protobuf(type.equals("MIN")
                    ? Service.ResponseMin.newBuilder().setResult(Service.ServiceError.ErrServiceNoInstrument).build()
                    : Service.ResponseKline.newBuilder().setResult(Service.ServiceError.ErrServiceNoInstrument).build());
        }
        long start = longParam(call, "starttime", 0);
        long end = longParam(call, "endtime", Long.MAX_VALUE);
        if (type.equals("MIN")) {
            LocalDate endDay = end == Long.MAX_VALUE ? market.tradingDay
                    : Instant.ofEpochSecond(end).atOffset(Market.ZONE).toLocalDate();
            long to = endDay.isBefore(market.tradingDay) ? Market.daySeconds(market.tradingDay) - 1 : Long.MAX_VALUE;
            return protobuf(QuoteMessages.min(market, i, start, to));
        }
        if (type.equals("KLINE")) {
            Service.PeriodType period;
            try {
                period = Service.PeriodType.valueOf(call.param("period", ""));
            } catch (IllegalArgumentException e) {
                period = null;
            }
            int limit = (int) longParam(call, "limit", 0);
            return protobuf(QuoteMessages.kline(i, period, start, end, limit));
        }
        return Reply.json(400, Backend.error(400, "servicetype"));
    }

    /** QuoteHomeApi.getMarketHome: the plates and indexes of an exchange ("HK", "US", "CN"). */
    private Object marketHome(Call call) {
        String exchange = call.param("exchange", "").toUpperCase(Locale.ROOT);
        JsonObject home = exchange.equals("CN") ? chinaHome() : market.homes.getAsJsonObject(exchange);
        if (home == null) {
            return Backend.error(NO_SUCH_STOCK, "no market " + exchange);
        }
        return Backend.result(0, home);
    }

    /**
     * The Shanghai and Shenzhen home: the market's indexes, and each exchange's stocks (the whole market, "GT" to the
     * quote socket) as a list most risen first.
     */
    private JsonObject chinaHome() {
        JsonArray indexes = new JsonArray();
        Map<String, JsonObject> exchanges = new LinkedHashMap<>();
        for (Market.Instrument i : market.instruments) {
            if (!i.market.equals("SH") && !i.market.equals("SZ")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", i.isIndex() ? i.name : i.exchangeName);
            item.addProperty("symbol", i.isIndex() ? i.code : i.market);
            item.addProperty("market", i.market);
            item.addProperty("exchange", i.exchange);
            if (i.isIndex()) {
                indexes.add(item);
            } else if (!exchanges.containsKey(i.market)) {
                item.addProperty("upDown", "1");
                exchanges.put(i.market, item);
            }
        }
        JsonObject home = new JsonObject();
        home.add("marketList", Backend.gson().toJsonTree(exchanges.values()));
        home.add("indexList", indexes);
        return home;
    }

    /** "600000.SHA,AAPL.NASDAQ" -> the instrument of each "symbol.exchange". */
    private Market.Instrument bySymbolExchange(String symbolExchange) {
        int dot = symbolExchange.lastIndexOf('.');
        String symbol = dot > 0 ? symbolExchange.substring(0, dot) : symbolExchange;
        String exchange = dot > 0 ? symbolExchange.substring(dot + 1) : "";
        for (Market.Instrument i : market.instruments) {
            if ((exchange.isEmpty() || i.exchange.equalsIgnoreCase(exchange)) && market.find(i.market, symbol) == i) {
                return i;
            }
        }
        return null;
    }

    /** QuoteHomeApi.getStockInfo: the names of the asked stocks, keyed as asked. */
    private Object stockInfo(Call call) {
        Map<String, JsonObject> stocks = new LinkedHashMap<>();
        for (String key : call.param("symbol", "").split(",")) {
            Market.Instrument i = key.isEmpty() ? null : bySymbolExchange(key.trim());
            if (i != null) {
                stocks.put(key.trim(), stock(i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("stockMap", Backend.gson().toJsonTree(stocks));
        return Backend.result(0, data);
    }

    private static JsonObject stock(Market.Instrument i) {
        JsonObject s = new JsonObject();
        s.addProperty("name", i.name);
        s.addProperty("symbol", i.code);
        s.addProperty("market", i.market);
        s.addProperty("exchange", i.exchange);
        s.addProperty("ei", i.ei);
        return s;
    }

    /** StockDetailApi.getStockDetail: the trade details of a stock. */
    private Object stockDetail(Call call) {
        Market.Instrument i = bySymbolExchange(call.param("symbol", "") + "." + call.param("exchange", ""));
        if (i == null) {
            return Backend.error(NO_SUCH_STOCK, "no stock " + call.param("symbol"));
        }
        JsonObject d = stock(i);
        d.addProperty("level", i.isIndex() ? "N" : "A");
        d.addProperty("loanRate", i.isIndex() ? "" : "60");
        d.addProperty("perHand", String.valueOf(i.tradingUnit));
        d.addProperty("isEtf", i.etf ? 1 : 0);
        d.addProperty("sharesOut", String.valueOf((long) i.totStock));
        d.addProperty("sharesOutTotalFloat", String.valueOf((long) i.cirStock));
        d.addProperty("peexclxor", i.yearProfit > 0
                ? String.format(Locale.ROOT, "%.2f", i.totStock * i.preClose / i.yearProfit) : "--");
        return Backend.result(0, d);
    }

    /** StockApi.getStockFundamental: total shares, net assets per share, profits and earnings per share. */
    private Object fundamental(Call call) {
        Market.Instrument i = market.find(call.param("market"), call.param("symbol"));
        if (i == null) {
            return Backend.error(NO_SUCH_STOCK, "no stock " + call.param("symbol"));
        }
        JsonObject f = new JsonObject();
        f.addProperty("totalShare", String.valueOf((long) i.totStock));
        f.addProperty("NAV", String.valueOf(i.netAssetPerShare));
        f.addProperty("netProfTTM", String.valueOf((long) i.yearProfit));
        f.addProperty("netProfNew", String.valueOf((long) i.quarterProfit));
        // Earnings per share from the year's profit; the market holds no dividends, so none is sent.
        f.addProperty("EPS", i.totStock > 0 ? String.valueOf(i.yearProfit / i.totStock) : "0");
        JsonObject data = new JsonObject();
        data.add("data", f);
        return Backend.result(0, data);
    }

    /**
     * StockApi.getGkp: per day between beginTime and endTime (seconds, 0: open), the cost lines (moving averages
     * of 5, 10, 20 and 60 days against the close) and the change signals (1 when the close crossed the line).
     */
    private Object gkp(Call call) {
        String code = call.param("stockCode", "");
        Market.Instrument i = market.findByMarketCode(code);
        JsonObject answer = new JsonObject();
        if (i == null) {
            answer.addProperty("code", NO_SUCH_STOCK);
            answer.addProperty("message", "no stock " + code);
            return answer;
        }
        long begin = longParam(call, "beginTime", 0);
        long end = longParam(call, "endTime", 0);
        List<Market.Bar> days = i.bars(0, 1);
        int[] windows = {5, 10, 20, 60};
        JsonArray data = new JsonArray();
        for (int n = 0; n < days.size(); n++) {
            Market.Bar bar = days.get(n);
            if (bar.time < begin || (end > 0 && bar.time > end)) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("tradingDay", String.valueOf(Market.yyyymmdd(bar.day)));
            for (int w = 0; w < windows.length; w++) {
                double avg = average(days, n, windows[w]);
                bean.addProperty("dirCost" + (w + 1), bar.close >= avg ? 1 : 0);
                double before = n > 0 ? average(days, n - 1, windows[w]) : avg;
                boolean crossed = n > 0 && (days.get(n - 1).close < before) != (bar.close < avg);
                bean.addProperty("dirCh" + (w + 1), crossed ? 1 : 0);
            }
            bean.addProperty("dirCh5", n > 0 && bar.close > days.get(n - 1).high ? 1 : 0);
            data.add(bean);
        }
        answer.addProperty("code", 0);
        answer.addProperty("message", "");
        answer.add("data", data);
        return answer;
    }

    private static double average(List<Market.Bar> days, int at, int window) {
        double sum = 0;
        int count = 0;
        for (int n = Math.max(0, at - window + 1); n <= at; n++) {
            sum += days.get(n).close;
            count++;
        }
        return sum / count;
    }
}
