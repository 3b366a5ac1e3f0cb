/*
 * Stand-in server (test sources): the HTTP APIs of the charts (com.nortevio.stock.chart.network; bases in
 * ApiUrls): the daily buy/sell signal (DayBsFinanceApi), the daily turnover amounts (AmountService) and the day's
 * large trades (SinaBillApi), each computed from the stand-in Market and what the app asked; the stocks whose chart
 * has the KP line (GGTUserApi config/stocks): none, as this server holds no KP line for any stock. Pure JDK + Gson.
 */
package standin.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import standin.quote.Market;

public class ChartRoutes implements Routes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** A bar's signal is buy ("1") while its close stands above the mean close of this many days. */
    private static final int SIGNAL_DAYS = 20;

    private final Market market = Market.get();

    @Override
    public void register(Backend backend) {
        backend.get("gmg-app/day/bs/finance", this::dayBs);
        backend.get("stock/api/openapi.php/StockService.getAmountBySymbol", this::amounts);
        backend.get("quotes_service/api/openapi.php/CN_Bill.GetBillList", this::bills);
        backend.get("api/1/config/stocks", call -> {
            JsonObject config = new JsonObject();
            config.add("stockConfig", new com.google.gson.JsonArray());
            return Backend.result(0, config);
        });
    }

    /** "sh600000" or "SH600000". */
    private Market.Instrument instrument(String marketCode) {
        return marketCode == null ? null : market.findByMarketCode(marketCode.trim());
    }

    /** The days before today and, once the session has begun, today, as {day, close, volume, amount}. */
    private List<Object[]> days(Market.Instrument i) {
        List<Object[]> days = new ArrayList<>();
        for (Market.Bar bar : i.history) {
            days.add(new Object[]{bar.day, bar.close, bar.volume, bar.amount});
        }
        long volume = 0;
        double amount = 0;
        for (int t = 0; t <= market.currentTick(); t++) {
            volume += i.volumeAt(t);
            amount += i.volumeAt(t) * i.priceAt(t);
        }
        days.add(new Object[]{market.tradingDay, i.last(), volume, amount});
        return days;
    }

    private static Map<String, Object> sinaResult(int code, Object data) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("code", code);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put("data", data);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", result);
        return body;
    }

    /** The last `limit` days up to `date`, each {"date", "bs"}. */
    private Object dayBs(Call call) {
        Market.Instrument i = instrument(call.param("stock"));
        if (i == null) {
            return Backend.error(404, "no such stock");
        }
        String dateParam = call.param("date", "");
        LocalDate until = dateParam.length() >= 10 ? LocalDate.parse(dateParam.substring(0, 10)) : market.tradingDay;
        int limit = call.intParam("limit", 250);
        List<Object[]> days = days(i);
        List<Map<String, String>> signals = new ArrayList<>();
        for (int d = 0; d < days.size(); d++) {
            LocalDate day = (LocalDate) days.get(d)[0];
            if (day.isAfter(until)) {
                break;
            }
            double sum = 0;
            int n = 0;
            for (int k = Math.max(0, d - SIGNAL_DAYS + 1); k <= d; k++, n++) {
                sum += (double) days.get(k)[1];
            }
            Map<String, String> signal = new LinkedHashMap<>();
            signal.put("date", day.format(DAY));
            signal.put("bs", (double) days.get(d)[1] >= sum / n ? "1" : "0");
            signals.add(signal);
        }
        return Backend.result(0, signals.subList(Math.max(0, signals.size() - limit), signals.size()));
    }

    /** Each day's turnover amount, oldest first. */
    private Object amounts(Call call) {
        Market.Instrument i = instrument(call.param("symbol"));
        if (i == null) {
            return sinaResult(404, null);
        }
        List<Map<String, Object>> amounts = new ArrayList<>();
        for (Object[] day : days(i)) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("date", ((LocalDate) day[0]).format(DAY));
            a.put("amount", day[3]);
            amounts.add(a);
        }
        return sinaResult(0, amounts);
    }

    /** Today's trades of at least `volume` shares so far, in time order; rising trades are buys. */
    private Object bills(Call call) {
        Market.Instrument i = instrument(call.param("symbol"));
        if (i == null) {
            return sinaResult(404, null);
        }
        long least = Long.parseLong(call.param("volume", "0"));
        List<Map<String, Object>> bills = new ArrayList<>();
        for (int t = 0; t <= market.currentTick(); t++) {
            if (i.volumeAt(t) < least) {
                continue;
            }
            double before = t == 0 ? i.preClose : i.priceAt(t - 1);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("name", i.name);
            b.put("ticktime", Instant.ofEpochSecond(market.tickSeconds(t)).atOffset(Market.ZONE).format(TIME));
            b.put("price", i.priceAt(t));
            b.put("volume", i.volumeAt(t));
            b.put("prev_price", before);
            b.put("type", i.priceAt(t) > before ? "BUY" : i.priceAt(t) < before ? "SELL" : "NEUTRAL");
            bills.add(b);
        }
        return sinaResult(0, bills);
    }
}
