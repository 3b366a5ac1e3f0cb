/*
 * Stand-in server (test sources): the similar K-line service (ServerType.SIM_KLINE, SimKlineApi). For the asked
 * stock ("SecurityCode", a market code such as sh600000) it takes the closes of its last 30 days in the stand-in
 * market, slides a 30-day window over every other stock's history and keeps, per stock, the window whose closes
 * correlate best (Pearson). The best stock of the same industry is hySimInst, the best of the rest is data; the
 * market holds no concepts or regions, so gnSimInst and dySimInst stay empty. Each similar stock comes with the
 * window and up to 10 days after it, its section being the window.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.quote.Market;

public class SimilarKlineRoutes implements Routes {

    private static final int WINDOW = 30;
    private static final int AFTER = 10;

    private final Market market = Market.get();

    @Override
    public void register(Backend backend) {
        backend.post("api/1/similar/kline", call -> {
            String code = call.param("SecurityCode");
            Market.Instrument asked = code == null ? null : market.findByMarketCode(code);
            if (asked == null || asked.history.size() < WINDOW) {
                return Backend.error(-1, "no such stock");
            }
            List<Market.Bar> own = asked.history.subList(asked.history.size() - WINDOW, asked.history.size());
            double[] target = closes(own, 0, WINDOW);
            JsonObject sameIndustry = null;
            JsonObject other = null;
            for (Market.Instrument i : market.instruments) {
                if (i == asked || !"stock".equals(i.type) || i.history.size() < WINDOW) {
                    continue;
                }
                JsonObject quote = bestWindow(i, target);
                boolean industry = asked.industry != null && asked.industry.equals(i.industry);
                if (industry && (sameIndustry == null || ratio(quote) > ratio(sameIndustry))) {
                    sameIndustry = quote;
                } else if (!industry && (other == null || ratio(quote) > ratio(other))) {
                    other = quote;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("securityCode", code);
            result.addProperty("securityName", asked.name);
            result.add("oriKline", klines(own));
            result.add("hySimInst", list(sameIndustry));
            result.add("gnSimInst", new JsonArray());
            result.add("dySimInst", new JsonArray());
            result.add("data", list(other));
            return result;
        });
    }

    private static double ratio(JsonObject quote) {
        return quote.get("simRatio").getAsDouble();
    }

    private static JsonArray list(JsonObject quote) {
        JsonArray a = new JsonArray();
        if (quote != null) {
            a.add(quote);
        }
        return a;
    }

    private static JsonObject bestWindow(Market.Instrument i, double[] target) {
        List<Market.Bar> h = i.history;
        int best = 0;
        double bestR = -2;
        for (int start = 0; start + WINDOW <= h.size(); start++) {
            double r = correlation(target, closes(h, start, WINDOW));
            if (r > bestR) {
                bestR = r;
                best = start;
            }
        }
        JsonObject quote = new JsonObject();
        quote.addProperty("securityCode", i.market.toLowerCase() + i.code);
        quote.addProperty("securityName", i.name);
        quote.addProperty("simRatio", Math.max(0, bestR));
        JsonObject section = new JsonObject();
        section.addProperty("beginTradingDay", Market.yyyymmdd(h.get(best).day));
        section.addProperty("endTradingDay", Market.yyyymmdd(h.get(best + WINDOW - 1).day));
        JsonArray sections = new JsonArray();
        sections.add(section);
        quote.add("simSections", sections);
        quote.add("klines", klines(h.subList(best, Math.min(h.size(), best + WINDOW + AFTER))));
        return quote;
    }

    private static double[] closes(List<Market.Bar> bars, int from, int n) {
        double[] c = new double[n];
        for (int k = 0; k < n; k++) {
            c[k] = bars.get(from + k).close;
        }
        return c;
    }

    private static double correlation(double[] a, double[] b) {
        double ma = 0;
        double mb = 0;
        for (int k = 0; k < a.length; k++) {
            ma += a[k];
            mb += b[k];
        }
        ma /= a.length;
        mb /= b.length;
        double cov = 0;
        double va = 0;
        double vb = 0;
        for (int k = 0; k < a.length; k++) {
            cov += (a[k] - ma) * (b[k] - mb);
            va += (a[k] - ma) * (a[k] - ma);
            vb += (b[k] - mb) * (b[k] - mb);
        }
        return va == 0 || vb == 0 ? 0 : cov / Math.sqrt(va * vb);
    }

    private static JsonArray klines(List<Market.Bar> bars) {
        JsonArray a = new JsonArray();
        for (Market.Bar bar : bars) {
            JsonObject k = new JsonObject();
            k.addProperty("tradingDay", Market.yyyymmdd(bar.day));
            k.addProperty("open", bar.open);
            k.addProperty("high", bar.high);
            k.addProperty("low", bar.low);
            k.addProperty("close", bar.close);
            a.add(k);
        }
        return a;
    }
}
