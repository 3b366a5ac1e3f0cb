/*
 * Stand-in server (test sources): the quotation web socket on 127.0.0.1:18085 (Java-WebSocket's server). The app
 * sends {"action":"sub"|"unsub","topics":[..]} and {"action":"ping"}; for each subscribed topic the server sends
 * {"type":..,"topic":..,"data":{..}} computed from the stand-in Market, at once and after every trade: a stock's
 * or index's market code ("sh600000": longQuotation for a stock; quotation, zdp (its exchange's stocks up, flat
 * and down) and then longQuotation for an index, the market lists reading the one and the watchlist's index row,
 * index panel and detail the other), "<code>_i" (its
 * fundamentals), "ml_<code>" (its minute line), "hkidx_<code>" and "usidx_<code>" (Hong Kong and US indexes, the
 * turnover cje in thousands).
 * The market status goes to every connection when it opens and when it changes; so do the Shanghai and Shenzhen
 * rank lists, when it opens and after every trade: ten stocks each, by change most fallen first ("rank_updown") and
 * most risen first ("rank_updown_r"), by turnover rate ("rank_turnover") and amplitude ("rank_amplitude"), highest
 * first. A ping gets a pong.
 */
package standin.quote;

import java.net.InetSocketAddress;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.ToDoubleFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class QuotationWebSocketServer extends WebSocketServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("HH:mm");
    private static QuotationWebSocketServer instance;

    private final Market market = Market.get();
    private final Map<WebSocket, Set<String>> topics = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-quotation-push");
        t.setDaemon(true);
        return t;
    });
    private volatile int pushedTick = -1;
    private volatile String pushedStatus;

    private QuotationWebSocketServer(String host, int port) {
        super(new InetSocketAddress(host, port));
        setReuseAddr(true);
    }

    public static synchronized QuotationWebSocketServer start(String host, int port) {
        if (instance == null) {
            instance = new QuotationWebSocketServer(host, port);
            instance.start();
            instance.timer.scheduleAtFixedRate(instance::push, Market.TICK_MILLIS, Market.TICK_MILLIS / 4,
                    TimeUnit.MILLISECONDS);
        }
        return instance;
    }

    /** Closes every open connection, as a server that went away would. */
    public static void dropAll() {
        QuotationWebSocketServer server = instance;
        if (server != null) {
            for (WebSocket socket : server.topics.keySet()) {
                socket.close();
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        topics.put(conn, ConcurrentHashMap.newKeySet());
        send(conn, "marketStatus", "market_status", new com.google.gson.JsonPrimitive(status()));
        sendRanks(conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        topics.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) {
            topics.remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject json;
        try {
            json = new JsonParser().parse(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String action = json.has("action") ? json.get("action").getAsString() : "";
        Set<String> held = topics.computeIfAbsent(conn, c -> ConcurrentHashMap.newKeySet());
        if (action.equals("ping")) {
            JsonObject pong = new JsonObject();
            pong.addProperty("type", "pong");
            conn.send(pong.toString());
            return;
        }
        JsonArray list = json.has("topics") ? json.getAsJsonArray("topics") : new JsonArray();
        for (JsonElement e : list) {
            String topic = e.getAsString().toLowerCase(Locale.ROOT);
            if (action.equals("sub")) {
                held.add(topic);
                publish(conn, topic);
            } else if (action.equals("unsub")) {
                held.remove(topic);
            }
        }
    }

    private String status() {
        return market.isClosed() ? "CLOSE_MARKET" : "OPEN_MARKET";
    }

    private void push() {
        String status = status();
        if (!status.equals(pushedStatus)) {
            pushedStatus = status;
            for (WebSocket conn : topics.keySet()) {
                send(conn, "marketStatus", "market_status", new com.google.gson.JsonPrimitive(status));
            }
        }
        int tick = market.currentTick();
        if (tick == pushedTick) {
            return;
        }
        pushedTick = tick;
        for (Map.Entry<WebSocket, Set<String>> e : topics.entrySet()) {
            for (String topic : e.getValue()) {
                publish(e.getKey(), topic);
            }
            sendRanks(e.getKey());
        }
    }

    /** The four rank lists of the Shanghai and Shenzhen stocks, each sorted by its figure, ten rows at most. */
    private void sendRanks(WebSocket conn) {
        List<Market.Instrument> stocks = new ArrayList<>(market.ofMarket("SH", null));
        stocks.addAll(market.ofMarket("SZ", null));
        ToDoubleFunction<Market.Instrument> rise = Market.Instrument::changePercent;
        ToDoubleFunction<Market.Instrument> turnover = i -> i.cirStock == 0 ? 0 : i.totalVolume() * 100.0 / i.cirStock;
        ToDoubleFunction<Market.Instrument> amplitude = i -> i.preClose == 0 ? 0 : (i.high() - i.low()) * 100 / i.preClose;
        send(conn, "upDownRank", "rank_updown", rank(stocks, rise, false, null));
        send(conn, "upDownRankReversed", "rank_updown_r", rank(stocks, rise, true, null));
        send(conn, "turnoverRateRank", "rank_turnover", rank(stocks, turnover, true, "turnoverRatio"));
        send(conn, "amplitudeRank", "rank_amplitude", rank(stocks, amplitude, true, "amplitude"));
    }

    private static JsonArray rank(List<Market.Instrument> stocks, ToDoubleFunction<Market.Instrument> by, boolean highestFirst,
                                  String figureName) {
        List<Market.Instrument> sorted = new ArrayList<>(stocks);
        Comparator<Market.Instrument> order = Comparator.comparingDouble(by);
        sorted.sort(highestFirst ? order.reversed() : order);
        JsonArray rows = new JsonArray();
        for (Market.Instrument i : sorted.subList(0, Math.min(10, sorted.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("name", i.name);
            row.addProperty("code", i.code);
            row.addProperty("market", i.market.toLowerCase(Locale.ROOT));
            row.addProperty("price", i.last());
            row.addProperty("upDown", Math.round(i.change() * 1000) / 1000.0);
            row.addProperty("upDownPercent", Math.round(i.changePercent() * 100) / 100.0);
            if (figureName != null) {
                row.addProperty(figureName, Math.round(by.applyAsDouble(i) * 100) / 100.0);
            }
            rows.add(row);
        }
        return rows;
    }

    private void publish(WebSocket conn, String topic) {
        if (topic.startsWith("ml_")) {
            Market.Instrument i = market.findByMarketCode(topic.substring(3));
            if (i != null) {
                send(conn, "minLine", topic, minLine(i));
            }
        } else if (topic.startsWith("hkidx_") || topic.startsWith("usidx_")) {
            boolean hk = topic.startsWith("hkidx_");
            Market.Instrument i = market.find(hk ? "HKINDEX" : "USINDEX", topic.substring(6));
            if (i != null) {
                JsonObject index = index(i);
                if (!hk) {
                    // the code as the app subscribed it ("dji" from the index panel for the market's ".DJI"): the page
                    // takes only its own index's pushes
                    index.addProperty("code", topic.substring(6));
                }
                send(conn, hk ? "hkIndex" : "usIndex", topic, index);
            }
        } else if (topic.endsWith("_i")) {
            Market.Instrument i = market.findByMarketCode(topic.substring(0, topic.length() - 2));
            if (i != null && !i.isIndex()) {
                send(conn, "info", topic, info(i));
            }
        } else {
            Market.Instrument i = market.findByMarketCode(topic);
            if (i != null && i.isIndex()) {
                send(conn, "quotation", topic, quotation(i));
                send(conn, "zdp", topic, zdp(i));
            }
            if (i != null) {
                send(conn, "longQuotation", topic, quotation(i));
            }
        }
    }

    private void send(WebSocket conn, String type, String topic, JsonElement data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.addProperty("topic", topic);
        frame.add("data", data);
        if (conn.isOpen()) {
            try {
                conn.send(frame.toString());
            } catch (RuntimeException e) {
                // closed meanwhile
            }
        }
    }

    private LocalDateTime tickTime() {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(market.tickSeconds(market.currentTick())), Market.ZONE);
    }

    private JsonObject quotation(Market.Instrument i) {
        JsonObject q = new JsonObject();
        q.addProperty("name", i.name);
        q.addProperty("code", i.code);
        q.addProperty("market", i.market.toLowerCase(Locale.ROOT));
        q.addProperty("exchange", i.exchange);
        q.addProperty("ei", i.ei);
        q.addProperty("now", i.last());
        q.addProperty("close", i.preClose);
        q.addProperty("open", i.open());
        q.addProperty("high", i.high());
        q.addProperty("low", i.low());
        q.addProperty("volumn", i.totalVolume());
        q.addProperty("money", i.totalAmount());
        q.addProperty("upDown", Math.round(i.change() * 1000) / 1000.0);
        q.addProperty("upDownPercent", Math.round(i.changePercent() * 100) / 100.0);
        q.addProperty("state", i.isSuspended() ? "SUSPEND" : "NORMAL");
        LocalDateTime time = tickTime();
        q.addProperty("date", time.format(DATE));
        q.addProperty("time", time.format(TIME));
        return q;
    }

    /** How many stocks of the index's exchange are up, flat and down today. */
    private JsonObject zdp(Market.Instrument index) {
        int[] counts = market.riseFlatFall(index);
        JsonObject q = new JsonObject();
        q.addProperty("code", index.marketCode());
        q.addProperty("zhangCount", counts[0]);
        q.addProperty("pingCount", counts[1]);
        q.addProperty("dieCount", counts[2]);
        return q;
    }

    private JsonObject info(Market.Instrument i) {
        JsonObject q = new JsonObject();
        q.addProperty("name", i.name);
        q.addProperty("code", i.code);
        q.addProperty("market", i.market.toLowerCase(Locale.ROOT));
        q.addProperty("status", i.isSuspended() ? 2 : 1);
        q.addProperty("totalMoney", i.totStock);
        q.addProperty("flowMoney", i.cirStock);
        q.addProperty("yearTotalProfit", i.yearProfit);
        q.addProperty("todayYearProfit", i.ytdProfit);
        q.addProperty("nearProfit", i.quarterProfit);
        q.addProperty("nearIncome", i.quarterIncome);
        q.addProperty("perShareMoney", i.netAssetPerShare);
        return q;
    }

    private JsonObject minLine(Market.Instrument i) {
        JsonObject line = new JsonObject();
        line.addProperty("code", i.code);
        line.addProperty("market", i.market.toLowerCase(Locale.ROOT));
        JsonArray datas = new JsonArray();
        long volumeBefore = 0;
        for (double[] m : i.minutes()) {
            JsonObject d = new JsonObject();
            d.addProperty("time", LocalDateTime.ofInstant(Instant.ofEpochSecond((long) m[0]), Market.ZONE).format(MINUTE));
            d.addProperty("price", m[1]);
            d.addProperty("avgPrice", m[2] > 0 ? Math.round(m[3] / m[2] * 1000) / 1000.0 : m[1]);
            d.addProperty("volume", (long) m[2] - volumeBefore);
            volumeBefore = (long) m[2];
            datas.add(d);
        }
        line.add("datas", datas);
        return line;
    }

    private JsonObject index(Market.Instrument i) {
        JsonObject q = new JsonObject();
        q.addProperty("name", i.name);
        q.addProperty("code", i.code);
        q.addProperty("market", i.market);
        q.addProperty("exchange", i.exchange);
        q.addProperty("price", i.last());
        q.addProperty("preClose", i.preClose);
        q.addProperty("open", i.open());
        q.addProperty("high", i.high());
        q.addProperty("low", i.low());
        q.addProperty("upDrop", Math.round(i.change() * 100) / 100.0);
        q.addProperty("upDropPercent", Math.round(i.changePercent() * 100) / 100.0);
        q.addProperty("volume", i.totalVolume());
        q.addProperty("cje", Math.round(i.totalAmount() / 1000));
        LocalDateTime time = tickTime();
        q.addProperty("date", time.format(DATE) + " " + time.format(TIME));
        return q;
    }
}
