/*
 * Stand-in server (test sources): the small market behind the quote stand-ins (quote socket, quotation web
 * socket, quote HTTP routes). It holds the instruments of stubs/data/quote/market.json and a seed; from them it
 * computes, the same on every run, each instrument's daily history and today's session, which advances in real
 * time from the moment the stand-ins start: one trade every two seconds, the session opening an hour before the
 * start (so there is a morning to show) and closing after its 240 minutes. Pure JDK + Gson.
 */
package standin.quote;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Market {

    /** Seconds east of UTC of the market clock. */
    public static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    public static final int SESSION_MINUTES = 240;
    public static final long TICK_MILLIS = 2000;
    public static final int TICKS_PER_MINUTE = (int) (60000 / TICK_MILLIS);
    public static final int SESSION_TICKS = SESSION_MINUTES * TICKS_PER_MINUTE;
    /** The session is this far along when the stand-ins start. */
    public static final int START_TICK = 60 * TICKS_PER_MINUTE;

    private static Market instance;

    public final long seed;
    public final long startMillis;
    public final LocalDate tradingDay;
    public final List<Instrument> instruments = new ArrayList<>();
    public final List<String[]> brokers = new ArrayList<>();
    public final JsonObject homes;

    public static synchronized Market get() {
        if (instance == null) {
            // one clock for every class loader's copy (the servers' and a test sandbox's), so that they agree on the session
            String start = System.getProperty("standin.market.start", String.valueOf(System.currentTimeMillis()));
            System.setProperty("standin.market.start", start);
            instance = new Market(Long.parseLong(start));
        }
        return instance;
    }

    private Market(long startMillis) {
        this.startMillis = startMillis;
        JsonObject data;
        InputStream in = Market.class.getClassLoader().getResourceAsStream("quote/market.json");
        if (in == null) {
            throw new IllegalStateException("stubs/data/quote/market.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        seed = data.get("seed").getAsLong();
        // the latest session that has opened (9:30 on the market clock): before it, the day before's, so that no bar
        // of the session lies after now
        tradingDay = tradingDayOf(java.time.LocalDateTime.now(ZONE).minusMinutes(9 * 60 + 30).toLocalDate());
        int historyDays = data.get("history_days").getAsInt();
        for (JsonElement e : data.getAsJsonArray("instruments")) {
            instruments.add(new Instrument(e.getAsJsonObject(), historyDays));
        }
        for (JsonElement e : data.getAsJsonArray("brokers")) {
            JsonObject b = e.getAsJsonObject();
            brokers.add(new String[]{b.get("id").getAsString(), b.get("name").getAsString()});
        }
        homes = data.getAsJsonObject("homes");
    }

    /** Weekends trade on the Friday before. */
    private static LocalDate tradingDayOf(LocalDate day) {
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.minusDays(1);
        }
        return day;
    }

    /** The tick of the session that is the latest now (the last one once the session is over). */
    public int currentTick() {
        long elapsed = (System.currentTimeMillis() - startMillis) / TICK_MILLIS;
        return (int) Math.min(SESSION_TICKS - 1, START_TICK + elapsed);
    }

    public boolean isClosed() {
        return START_TICK + (System.currentTimeMillis() - startMillis) / TICK_MILLIS >= SESSION_TICKS;
    }

    public static long yyyymmdd(LocalDate day) {
        return day.getYear() * 10000L + day.getMonthValue() * 100L + day.getDayOfMonth();
    }

    /** Seconds of a day's midnight on the market clock. */
    public static long daySeconds(LocalDate day) {
        return day.atStartOfDay().toEpochSecond(ZONE);
    }

    /** Seconds of the start of a session minute: 9:30 to 11:29, then 13:00 to 14:59. */
    public long minuteSeconds(int minute) {
        long offset = minute < 120 ? (9 * 60 + 30 + minute) * 60L : (13 * 60 + minute - 120) * 60L;
        return daySeconds(tradingDay) + offset;
    }

    public long tickSeconds(int tick) {
        return minuteSeconds(tick / TICKS_PER_MINUTE) + (tick % TICKS_PER_MINUTE) * (TICK_MILLIS / 1000);
    }

    /**
     * The instrument of a market and code as the app names them: case does not matter, a "DELAY_" market is the
     * market itself, a Hong Kong code may come with or without its leading zeros ("0700", "00700") and a US index's
     * code with or without its leading dot (".DJI" from the instrument list, "dji" from the watchlist's index panel,
     * the chart adding one of its own: ".dji", "..DJI"); an HK index's market may be the chart's "HKIDX", with
     * the codes of the app's IndexSymbol (".HSCE", ".HSCC" for HSCEI, HSCCI).
     */
    public Instrument find(String market, String code) {
        if (market == null || code == null) {
            return null;
        }
        String m = market.toUpperCase(Locale.ROOT);
        if (m.startsWith("DELAY_")) {
            m = m.substring("DELAY_".length());
        }
        if (m.equals("HKIDX")) {
            m = "HKINDEX";
            code = code.matches("(?i)\\.HSC[EC]") ? code + "I" : code;
        }
        for (Instrument i : instruments) {
            if (i.market.equalsIgnoreCase(m) && sameCode(i.code, code)) {
                return i;
            }
        }
        return null;
    }

    /** By market code ("sh600000", "hk00700"). */
    public Instrument findByMarketCode(String marketCode) {
        for (Instrument i : instruments) {
            if ((i.market + i.code).equalsIgnoreCase(marketCode)) {
                return i;
            }
        }
        for (Instrument i : instruments) {
            String prefix = i.market.toLowerCase(Locale.ROOT);
            String lower = marketCode.toLowerCase(Locale.ROOT);
            if (lower.startsWith(prefix) && sameCode(i.code, marketCode.substring(prefix.length()))) {
                return i;
            }
        }
        return null;
    }

    private static boolean sameCode(String a, String b) {
        if (a.replaceFirst("^\\.+", "").equalsIgnoreCase(b.replaceFirst("^\\.+", ""))) {
            return true;
        }
        String x = a.replaceFirst("^0+", "");
        String y = b.replaceFirst("^0+", "");
        return !x.isEmpty() && x.equalsIgnoreCase(y) && Character.isDigit(a.charAt(0));
    }

    public List<Instrument> ofMarket(String market, String industry) {
        String m = market.toUpperCase(Locale.ROOT);
        if (m.startsWith("DELAY_")) {
            m = m.substring("DELAY_".length());
        }
        List<Instrument> result = new ArrayList<>();
        for (Instrument i : instruments) {
            boolean inMarket = i.market.equalsIgnoreCase(m)
                    || (m.equals("HKSECTOR") && i.market.equals("HK"))
                    || (m.equals("USSECTOR") && i.market.equals("US"));
            if (inMarket && i.type.equals("stock") && (industry == null || industry.equalsIgnoreCase(i.industry))) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * How many stocks of an index (its market's stocks) or of a plate (its market's stocks of its industry) are up,
     * flat and down today.
     */
    public int[] riseFlatFall(Instrument index) {
        int[] counts = new int[3];
        for (Instrument i : ofMarket(index.market, index.type.equals("plate") ? index.code : null)) {
            counts[i.change() > 0 ? 0 : i.change() == 0 ? 1 : 2]++;
        }
        return counts;
    }

    /** One day of an instrument's history (or today's bar so far). */
    public static final class Bar {
        public final LocalDate day;
        public final long time;
        public final double open;
        public final double high;
        public final double low;
        public final double close;
        public final long volume;
        public final double amount;

        Bar(LocalDate day, long time, double open, double high, double low, double close, long volume, double amount) {
            this.day = day;
            this.time = time;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
            this.amount = amount;
        }
    }

    public final class Instrument {
        public final String market;
        public final String code;
        public final String name;
        public final String exchange;
        public final String exchangeName;
        /** stock, index, hkindex or usindex */
        public final String type;
        public final String industry;
        public final String ei;
        public final double preClose;
        public final int decimals;
        public final int tradingUnit;
        public final double totStock;
        public final double cirStock;
        public final double yearProfit;
        public final double ytdProfit;
        public final double quarterProfit;
        public final double quarterIncome;
        public final double netAssetPerShare;
        /** 0: trading as the session goes; else the status the quote socket reports (16: suspended). */
        public final int fixedStatus;
        /** An exchange-traded fund: a stock whose detail says isEtf. */
        public final boolean etf;
        /** Price and volume of each tick of today's session. */
        final double[] price = new double[SESSION_TICKS];
        final long[] volume = new long[SESSION_TICKS];
        /** The days before today, oldest first. */
        public final List<Bar> history = new ArrayList<>();

        Instrument(JsonObject o, int historyDays) {
            market = o.get("market").getAsString();
            code = o.get("code").getAsString();
            name = o.get("name").getAsString();
            exchange = o.get("exchange").getAsString();
            exchangeName = o.get("exchangeName").getAsString();
            type = o.get("type").getAsString();
            industry = o.has("industry") ? o.get("industry").getAsString() : null;
            ei = o.has("ei") ? o.get("ei").getAsString() : "";
            preClose = o.get("preClose").getAsDouble();
            decimals = o.get("decimals").getAsInt();
            tradingUnit = o.get("tradingUnit").getAsInt();
            totStock = num(o, "totStock");
            cirStock = num(o, "cirStock");
            yearProfit = num(o, "yearProfit");
            ytdProfit = num(o, "ytdProfit");
            quarterProfit = num(o, "quarterProfit");
            quarterIncome = num(o, "quarterIncome");
            netAssetPerShare = num(o, "netAssetPerShare");
            fixedStatus = o.has("status") ? o.get("status").getAsInt() : 0;
            etf = o.has("etf") && o.get("etf").getAsBoolean();
            Random random = new Random(seed * 31 + (market + code).hashCode());
            buildSession(random);
            buildHistory(random, historyDays);
        }

        private double num(JsonObject o, String key) {
            return o.has(key) ? o.get(key).getAsDouble() : 0;
        }

        public boolean isIndex() {
            return !type.equals("stock");
        }

        public boolean isSuspended() {
            return fixedStatus != 0;
        }

        public String marketCode() {
            return (market + code).toLowerCase(Locale.ROOT);
        }

        private double round(double value) {
            double scale = Math.pow(10, Math.min(decimals, 2));
            return Math.round(value * scale) / scale;
        }

        private void buildSession(Random random) {
            double p = round(preClose * (1 + (random.nextDouble() - 0.5) * 0.02));
            double limit = preClose * 0.095;
            long lot = isIndex() ? 10000 : Math.max(1, tradingUnit);
            for (int t = 0; t < SESSION_TICKS; t++) {
                if (!isSuspended()) {
                    p = p * (1 + random.nextGaussian() * 0.0008);
                    p = Math.max(preClose - limit, Math.min(preClose + limit, p));
                    p = round(p);
                }
                price[t] = isSuspended() ? preClose : p;
                volume[t] = isSuspended() ? 0 : lot * (1 + random.nextInt(50));
            }
        }

        private void buildHistory(Random random, int days) {
            List<Bar> bars = new ArrayList<>();
            double close = preClose;
            LocalDate day = tradingDay;
            for (int i = 0; i < days; i++) {
                day = tradingDayOf(day.minusDays(1));
                double open = round(close * (1 + (random.nextDouble() - 0.5) * 0.02));
                double high = round(Math.max(open, close) * (1 + random.nextDouble() * 0.015));
                double low = round(Math.min(open, close) * (1 - random.nextDouble() * 0.015));
                long vol = (isIndex() ? 100000000L : 1000000L) * (5 + random.nextInt(50));
                bars.add(new Bar(day, daySeconds(day), open, high, low, close, vol, vol * (open + close) / 2));
                close = round(open * (1 + random.nextGaussian() * 0.012));
            }
            Collections.reverse(bars);
            history.addAll(bars);
        }

        /** The status number that StockFormatter shows: 3 trading, 4 closed, or the instrument's own. */
        public int status() {
            if (isSuspended()) {
                return fixedStatus;
            }
            return isClosed() ? 4 : 3;
        }

        public double priceAt(int tick) {
            return price[tick];
        }

        public long volumeAt(int tick) {
            return volume[tick];
        }

        public double last() {
            return price[currentTick()];
        }

        public double open() {
            return price[0];
        }

        public double high() {
            double h = price[0];
            for (int t = 1; t <= currentTick(); t++) {
                h = Math.max(h, price[t]);
            }
            return h;
        }

        public double low() {
            double l = price[0];
            for (int t = 1; t <= currentTick(); t++) {
                l = Math.min(l, price[t]);
            }
            return l;
        }

        public long totalVolume() {
            long v = 0;
            for (int t = 0; t <= currentTick(); t++) {
                v += volume[t];
            }
            return v;
        }

        public double totalAmount() {
            double a = 0;
            for (int t = 0; t <= currentTick(); t++) {
                a += volume[t] * price[t];
            }
            return a;
        }

        /** The side of a trade: 1 bought at the ask (dearer than the trade before), 2 sold at the bid (cheaper), 0 neither. */
        public int side(int tick) {
            return tick == 0 || price[tick] == price[tick - 1] ? 0 : price[tick] > price[tick - 1] ? 1 : 2;
        }

        /** Today's volume sold at the bid (inner) and bought at the ask (outer); a trade of neither side counts half to each. */
        public long[] innerOuterVolume() {
            long inner = 0;
            long outer = 0;
            for (int t = 0; t <= currentTick(); t++) {
                int side = side(t);
                long half = side == 0 ? volume[t] / 2 : 0;
                inner += side == 2 ? volume[t] : half;
                outer += side == 1 ? volume[t] : side == 0 ? volume[t] - half : 0;
            }
            return new long[]{inner, outer};
        }

        public double change() {
            return last() - preClose;
        }

        public double changePercent() {
            return preClose == 0 ? 0 : (last() - preClose) / preClose * 100;
        }

        /** Today's bar so far. */
        public Bar today() {
            return new Bar(tradingDay, daySeconds(tradingDay), open(), high(), low(), last(), totalVolume(), totalAmount());
        }

        /** One entry per session minute up to now: {time, last price, running volume, running amount}. */
        public List<double[]> minutes() {
            List<double[]> result = new ArrayList<>();
            int now = currentTick();
            long volumeSum = 0;
            double amountSum = 0;
            for (int m = 0; m <= now / TICKS_PER_MINUTE; m++) {
                int last = Math.min(now, (m + 1) * TICKS_PER_MINUTE - 1);
                for (int t = m * TICKS_PER_MINUTE; t <= last; t++) {
                    volumeSum += volume[t];
                    amountSum += volume[t] * price[t];
                }
                result.add(new double[]{minuteSeconds(m), price[last], volumeSum, amountSum});
            }
            return result;
        }

        /**
         * Bars of a period: minutes 1, 5, 15, 30 or 60 from today's session, or days (1), weeks (7) and months (30)
         * from the history and today.
         */
        public List<Bar> bars(int minutes, int days) {
            List<Bar> result = new ArrayList<>();
            if (minutes > 0) {
                int now = currentTick();
                for (int m = 0; m <= now / TICKS_PER_MINUTE; m += minutes) {
                    int first = m * TICKS_PER_MINUTE;
                    int last = Math.min(now, (m + minutes) * TICKS_PER_MINUTE - 1);
                    double o = price[first], h = o, l = o, c = o;
                    long v = 0;
                    double a = 0;
                    for (int t = first; t <= last; t++) {
                        h = Math.max(h, price[t]);
                        l = Math.min(l, price[t]);
                        c = price[t];
                        v += volume[t];
                        a += volume[t] * price[t];
                    }
                    result.add(new Bar(tradingDay, minuteSeconds(m), o, h, l, c, v, a));
                }
                return result;
            }
            List<Bar> daily = new ArrayList<>(history);
            daily.add(today());
            if (days <= 1) {
                return daily;
            }
            Map<String, List<Bar>> groups = new LinkedHashMap<>();
            for (Bar b : daily) {
                String key = days == 7
                        ? b.day.getYear() + "-" + b.day.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                        : b.day.getYear() + "-" + b.day.getMonthValue();
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(b);
            }
            for (List<Bar> g : groups.values()) {
                Bar first = g.get(0);
                Bar last = g.get(g.size() - 1);
                double h = first.high, l = first.low, a = 0;
                long v = 0;
                for (Bar b : g) {
                    h = Math.max(h, b.high);
                    l = Math.min(l, b.low);
                    v += b.volume;
                    a += b.amount;
                }
                result.add(new Bar(first.day, first.time, first.open, h, l, last.close, v, a));
            }
            return result;
        }

        /** Order book levels around the last price: {price, volume}, best first. */
        public List<double[]> book(boolean buy, int levels) {
            List<double[]> result = new ArrayList<>();
            int now = currentTick();
            double step = decimals >= 3 && last() < 10 ? 0.001 : 0.01;
            Random random = new Random(seed ^ now ^ code.hashCode() ^ (buy ? 1 : 2));
            for (int i = 0; i < levels; i++) {
                double p = buy ? last() - step * (i + 1) : last() + step * (i + 1);
                result.add(new double[]{Math.round(p * 1000) / 1000.0, Math.max(1, tradingUnit) * (1 + random.nextInt(200))});
            }
            return result;
        }

        /** The brokers queued on a side (Hong Kong stocks): {id, name}, changing with the trades. */
        public List<String[]> brokerQueue(boolean bid) {
            List<String[]> result = new ArrayList<>();
            int now = currentTick();
            int n = brokers.size();
            for (int i = 0; i < 4; i++) {
                result.add(brokers.get(((bid ? 0 : n / 2) + now + i * 3) % n));
            }
            return result;
        }
    }
}
