/*
 * Stand-in server (test sources): the quote socket on 127.0.0.1:18090. It speaks the app's framing (a 4-byte
 * big-endian length, then a BaseMsg) and answers each request of quote/service.proto from the stand-in Market:
 * dyna (and its pre/post-market forms), static, statistics, min, kline, tick, mmp, level 2, broker row,
 * instrument list and status. A request with SubOn is answered again, with the same request id, after every
 * trade until a SubOff of it arrives; every ten seconds the server sends a heartbeat, which the app answers.
 * An unknown instrument gets ErrServiceNoInstrument. dropAll() closes every connection (the app reconnects).
 */
package standin.quote;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Brokerrow;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.Level2OuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.TickOuterClass;

public final class QuoteSocketServer {

    private static QuoteSocketServer instance;

    private final ServerSocket serverSocket;
    private final Market market = Market.get();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-quote-push");
        t.setDaemon(true);
        return t;
    });
    private volatile int pushedTick = -1;
    private volatile long requests;

    private QuoteSocketServer(String host, int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
        serverSocket.setReuseAddress(true);
        Thread accept = new Thread(this::acceptLoop, "standin-quote-accept");
        accept.setDaemon(true);
        accept.start();
        timer.scheduleAtFixedRate(this::push, Market.TICK_MILLIS, Market.TICK_MILLIS / 4, TimeUnit.MILLISECONDS);
        timer.scheduleAtFixedRate(this::heartbeats, 0, 10, TimeUnit.SECONDS);
    }

    public static synchronized QuoteSocketServer start(String host, int port) throws IOException {
        if (instance == null) {
            instance = new QuoteSocketServer(host, port);
        }
        return instance;
    }

    /** Closes every open connection, as a server that went away would. */
    public static void dropAll() {
        QuoteSocketServer server = instance;
        if (server != null) {
            for (Connection c : server.connections) {
                c.close();
            }
        }
    }

    /** How many connections are open. */
    public static int connectionCount() {
        QuoteSocketServer server = instance;
        return server == null ? 0 : server.connections.size();
    }

    /** How many requests (not heartbeats) arrived so far. */
    public static long requestCount() {
        QuoteSocketServer server = instance;
        return server == null ? 0 : server.requests;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Connection c = new Connection(socket);
                connections.add(c);
                Thread reader = new Thread(c::readLoop, "standin-quote-conn");
                reader.setDaemon(true);
                reader.start();
                c.send(heartbeat());
            } catch (IOException e) {
                if (serverSocket.isClosed()) {
                    return;
                }
            }
        }
    }

    private static BaseProto.BaseMsg heartbeat() {
        return BaseProto.BaseMsg.newBuilder()
                .setHead(BaseProto.BaseHead.newBuilder().setReqID(12).setMsgID(EnumMsgID.Msg_Heartbeat)).build();
    }

    private void heartbeats() {
        for (Connection c : connections) {
            c.send(heartbeat());
        }
    }

    private void push() {
        int tick = market.currentTick();
        if (tick == pushedTick) {
            return;
        }
        pushedTick = tick;
        for (Connection c : connections) {
            synchronized (c) {
                for (Map.Entry<Long, BaseProto.BaseMsg> e : c.subscriptions.entrySet()) {
                    // a subscription answered at this tick already (just subscribed) gets no second copy of it
                    int answered = c.answeredTick.getOrDefault(e.getKey(), -1);
                    if (answered >= tick) {
                        continue;
                    }
                    c.answeredTick.put(e.getKey(), tick);
                    BaseProto.BaseMsg answer = answer(ticksSince(e.getValue(), answered, tick));
                    if (answer != null) {
                        c.send(answer);
                    }
                }
            }
        }
    }

    private final class Connection {
        final Socket socket;
        final DataOutputStream out;
        /** Subscribed requests by request id. */
        final Map<Long, BaseProto.BaseMsg> subscriptions = new ConcurrentHashMap<>();
        /** The tick each subscription was last answered at. */
        final Map<Long, Integer> answeredTick = new ConcurrentHashMap<>();

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int size = in.readInt();
                    if (size < 0) {
                        throw new IOException("bad frame size " + size);
                    }
                    byte[] bytes = new byte[size];
                    in.readFully(bytes);
                    onRequest(BaseProto.BaseMsg.parseFrom(bytes));
                }
            } catch (EOFException e) {
                // the app closed the connection
            } catch (IOException e) {
                // dropped
            } finally {
                close();
            }
        }

        void onRequest(BaseProto.BaseMsg request) {
            if (request.getHead().getMsgID() == EnumMsgID.Msg_Heartbeat) {
                return;
            }
            requests++;
            Service.SubType sub = subOf(request);
            long reqId = request.getHead().getReqID();
            if (sub == Service.SubType.SubOff) {
                subscriptions.remove(reqId);
                send(envelope(request, ack(request)));
                return;
            }
            synchronized (this) {
                BaseProto.BaseMsg answer = answer(request);
                if (answer == null) {
                    return;
                }
                if (sub == Service.SubType.SubOn) {
                    subscriptions.put(reqId, request);
                    answeredTick.put(reqId, market.currentTick());
                }
                send(answer);
            }
        }

        synchronized void send(BaseProto.BaseMsg msg) {
            try {
                out.writeInt(msg.getSerializedSize());
                msg.writeTo(out);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            subscriptions.clear();
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    // ---------------------------------------------------------------------------------------------- answers

    private static Service.SubType subOf(BaseProto.BaseMsg request) {
        try {
            ByteString body = request.getBody().getMsgData();
            switch (request.getHead().getMsgID()) {
                case Msg_Quotation_ReqDyna:
                case Msg_Quotation_ReqDynaPre:
                case Msg_Quotation_ReqDynaPost:
                    return Service.RequestDyna.parseFrom(body).getSub();
                case Msg_Quotation_ReqStatic:
                    return Service.RequestStatic.parseFrom(body).getSub();
                case Msg_Quotation_ReqStatistics:
                    return Service.RequestStatistics.parseFrom(body).getSub();
                case Msg_Quotation_ReqMin:
                case Msg_Quotation_ReqMMP:
                    return Service.RequestMin.parseFrom(body).getSub();
                case Msg_Quotation_ReqKline:
                    return Service.RequestKline.parseFrom(body).getSub();
                case Msg_Quotation_ReqTick:
                    return Service.RequestTick.parseFrom(body).getSub();
                case Msg_Quotation_ReqLevel2:
                    return Service.RequestLevel2.parseFrom(body).getSub();
                case Msg_Quotation_ReqBrokerRow:
                    return Service.RequestBrokerRow.parseFrom(body).getSub();
                case Msg_Quotation_ReqInstrumentList:
                    return Service.RequestInstrumentList.parseFrom(body).getSub();
                case Msg_Quotation_ReqInstrumentStatus:
                    return Service.RequestInstStatus.parseFrom(body).getSub();
                default:
                    return Service.SubType.SubNone;
            }
        } catch (InvalidProtocolBufferException e) {
            return Service.SubType.SubNone;
        }
    }

    private static EnumMsgID responseId(EnumMsgID request) {
        return EnumMsgID.forNumber(request.getNumber() + 1);
    }

    private static BaseProto.BaseMsg envelope(BaseProto.BaseMsg request, Message body) {
        return BaseProto.BaseMsg.newBuilder()
                .setHead(BaseProto.BaseHead.newBuilder()
                        .setReqID(request.getHead().getReqID())
                        .setMsgID(responseId(request.getHead().getMsgID())))
                .setBody(BaseProto.BaseBody.newBuilder().setMsgData(body.toByteString()))
                .build();
    }

    /** The answer to a SubOff: the result and the sub flag, no data. */
    private static Message ack(BaseProto.BaseMsg request) {
        return Service.ResponseDyna.newBuilder().setResult(Service.ServiceError.ErrServiceOK)
                .setSub(Service.SubType.SubOff).build();
    }

    /** A tick subscription asks, at a push, for the trades after the last one sent it up to this one. */
    private static BaseProto.BaseMsg ticksSince(BaseProto.BaseMsg request, int answered, int tick) {
        if (request.getHead().getMsgID() != EnumMsgID.Msg_Quotation_ReqTick || answered < 0) {
            return request;
        }
        try {
            Service.RequestTick r = Service.RequestTick.parseFrom(request.getBody().getMsgData()).toBuilder()
                    .setLimits(answered - tick).setEndID(tick + 1).build();
            return request.toBuilder().setBody(request.getBody().toBuilder().setMsgData(r.toByteString())).build();
        } catch (InvalidProtocolBufferException e) {
            return request;
        }
    }

    /** The answer of the market to a request, or null for a message that is no request. */
    BaseProto.BaseMsg answer(BaseProto.BaseMsg request) {
        try {
            Message body = answerBody(request.getHead().getMsgID(), request.getBody().getMsgData());
            return body == null ? null : envelope(request, body);
        } catch (InvalidProtocolBufferException e) {
            return envelope(request, Service.ResponseDyna.newBuilder()
                    .setResult(Service.ServiceError.ErrServiceBadRequest).build());
        }
    }

    private Message answerBody(EnumMsgID id, ByteString body) throws InvalidProtocolBufferException {
        switch (id) {
            case Msg_Quotation_ReqDyna:
            case Msg_Quotation_ReqDynaPre:
            case Msg_Quotation_ReqDynaPost: {
                Service.RequestDyna r = Service.RequestDyna.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                Service.ResponseDyna.Builder b = Service.ResponseDyna.newBuilder().setSub(r.getSub());
                if (i == null) {
                    return b.setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                return b.setResult(Service.ServiceError.ErrServiceOK).addDynaData(QuoteMessages.dyna(market, i, id)).build();
            }
            case Msg_Quotation_ReqStatic: {
                Service.RequestStatic r = Service.RequestStatic.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                Service.ResponseStatic.Builder b = Service.ResponseStatic.newBuilder().setSub(r.getSub());
                if (i == null) {
                    return b.setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                return b.setResult(Service.ServiceError.ErrServiceOK).addStaticData(QuoteMessages.staticData(i)).build();
            }
            case Msg_Quotation_ReqStatistics: {
                Service.RequestStatistics r = Service.RequestStatistics.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                Service.ResponseStatistics.Builder b = Service.ResponseStatistics.newBuilder().setSub(r.getSub());
                if (i == null) {
                    return b.setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                return b.setResult(Service.ServiceError.ErrServiceOK)
                        .addStatisticsData(QuoteMessages.statistics(market, i)).build();
            }
            case Msg_Quotation_ReqMin: {
                Service.RequestMin r = Service.RequestMin.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                if (i == null) {
                    return Service.ResponseMin.newBuilder().setSub(r.getSub())
                            .setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                return QuoteMessages.min(market, i, 0, Long.MAX_VALUE).toBuilder().setSub(r.getSub()).build();
            }
            case Msg_Quotation_ReqMMP: {
                // the app sends a RequestMin body under this id; the fields are those of RequestMmp
                Service.RequestMmp r = Service.RequestMmp.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                Service.ResponseMmp.Builder b = Service.ResponseMmp.newBuilder().setSub(r.getSub());
                if (i == null) {
                    return b.setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                DynaOuterClass.Mmp.Builder mmp = DynaOuterClass.Mmp.newBuilder()
                        .setTime(market.tickSeconds(market.currentTick()))
                        .setTradingDay(Market.yyyymmdd(market.tradingDay));
                for (double[] level : i.book(true, 5)) {
                    mmp.addBuyPrice(level[0]).addBuyVolume((long) level[1]);
                }
                for (double[] level : i.book(false, 5)) {
                    mmp.addSellPrice(level[0]).addSellVolume((long) level[1]);
                }
                return b.setResult(Service.ServiceError.ErrServiceOK).addMmpData(mmp).build();
            }
            case Msg_Quotation_ReqLevel2: {
                Service.RequestLevel2 r = Service.RequestLevel2.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                Service.ResponseLevel2.Builder b = Service.ResponseLevel2.newBuilder().setSub(r.getSub());
                if (i == null) {
                    return b.setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                Level2OuterClass.Level2.Builder level2 = Level2OuterClass.Level2.newBuilder()
                        .setID(market.currentTick())
                        .setTime(market.tickSeconds(market.currentTick()))
                        .setTradingDay(Market.yyyymmdd(market.tradingDay));
                for (double[] level : i.book(true, 10)) {
                    level2.addBuyPrice(level[0]).addBuyVolume((long) level[1]);
                }
                for (double[] level : i.book(false, 10)) {
                    level2.addSellPrice(level[0]).addSellVolume((long) level[1]);
                }
                return b.setResult(Service.ServiceError.ErrServiceOK).addLevel2Data(level2).build();
            }
            case Msg_Quotation_ReqBrokerRow: {
                Service.RequestBrokerRow r = Service.RequestBrokerRow.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                Service.ResponseBrokerRow.Builder b = Service.ResponseBrokerRow.newBuilder().setSub(r.getSub());
                if (i == null || !i.market.equals("HK")) {
                    return b.setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                Brokerrow.BrokerRow.Builder row = Brokerrow.BrokerRow.newBuilder()
                        .setID(market.currentTick())
                        .setTime(market.tickSeconds(market.currentTick()))
                        .setTradingDay(Market.yyyymmdd(market.tradingDay));
                for (String[] broker : i.brokerQueue(true)) {
                    row.addBidRowID(broker[0]).addBidRowName(broker[1]);
                }
                for (String[] broker : i.brokerQueue(false)) {
                    row.addAskRowID(broker[0]).addAskRowName(broker[1]);
                }
                return b.setResult(Service.ServiceError.ErrServiceOK).addBrokerRowData(row).build();
            }
            case Msg_Quotation_ReqTick: {
                Service.RequestTick r = Service.RequestTick.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                Service.ResponseTick.Builder b = Service.ResponseTick.newBuilder().setSub(r.getSub());
                if (i == null) {
                    return b.setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                b.setResult(Service.ServiceError.ErrServiceOK);
                int now = market.currentTick();
                int from;
                int to;
                if (r.getLimits() < 0) {
                    to = r.hasEndID() && r.getEndID() > 0 ? (int) Math.min(now, r.getEndID() - 1) : now;
                    from = Math.max(0, to + r.getLimits() + 1);
                } else {
                    from = (int) Math.max(0, r.getStartID() + 1);
                    to = now;
                }
                for (int t = from; t <= to; t++) {
                    b.addTickData(TickOuterClass.Tick.newBuilder()
                            .setID(t)
                            .setTime(market.tickSeconds(t))
                            .setPrice(i.priceAt(t))
                            // in lots of 100, as the detail list shows them
                            .setVolume(Math.max(1, i.volumeAt(t) / 100))
                            .setProperty(i.side(t))
                            .setTradingDay(Market.yyyymmdd(market.tradingDay)));
                }
                return b.build();
            }
            case Msg_Quotation_ReqKline: {
                Service.RequestKline r = Service.RequestKline.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                if (i == null) {
                    return Service.ResponseKline.newBuilder().setSub(r.getSub())
                            .setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                long begin = r.getBegintime();
                int limit = begin > 0 ? 0 : -300;
                return QuoteMessages.kline(i, r.getPeriod(), begin, Long.MAX_VALUE, limit).toBuilder()
                        .setSub(r.getSub()).build();
            }
            case Msg_Quotation_ReqInstrumentStatus: {
                Service.RequestInstStatus r = Service.RequestInstStatus.parseFrom(body);
                Market.Instrument i = market.find(r.getMarket(), r.getInstrument());
                Service.ResponseInstStatus.Builder b = Service.ResponseInstStatus.newBuilder().setSub(r.getSub());
                if (i == null) {
                    return b.setResult(Service.ServiceError.ErrServiceNoInstrument).build();
                }
                return b.setResult(Service.ServiceError.ErrServiceOK).addInstStatusData(Service.InstStatus.newBuilder()
                        .setMarket(i.market).setInstrument(i.code)
                        .setStatusType(Service.InstStatusType.forNumber(i.status()))
                        .setTime(market.tickSeconds(market.currentTick()))).build();
            }
            case Msg_Quotation_ReqInstrumentList: {
                Service.RequestInstrumentList r = Service.RequestInstrumentList.parseFrom(body);
                // an industry that no instrument has (the market's own name, "GT") asks for the whole market
                String industry = null;
                for (Market.Instrument each : market.instruments) {
                    if (r.hasIndustry() && r.getIndustry().equalsIgnoreCase(each.industry) && !"GT".equals(each.industry)) {
                        industry = r.getIndustry();
                    }
                }
                List<Market.Instrument> list = new ArrayList<>(market.ofMarket(r.getMarket(), industry));
                if ("UPDOWN".equals(r.getSortField())) {
                    Comparator<Market.Instrument> byChange = Comparator.comparingDouble(Market.Instrument::changePercent);
                    list.sort(r.getOrderBy() == 0 ? byChange : byChange.reversed());
                }
                Service.ResponseInstrumentList.Builder b = Service.ResponseInstrumentList.newBuilder()
                        .setSub(r.getSub()).setResult(Service.ServiceError.ErrServiceOK);
                long end = r.hasEndID() ? r.getEndID() : list.size() - 1;
                for (long n = Math.max(0, r.getStartID()); n <= end && n < list.size(); n++) {
                    Market.Instrument each = list.get((int) n);
                    // a sector's (plate's) stocks come as code.exchange, a market's as the code
                    b.addInstrumentData(r.getMarket().endsWith("SECTOR") ? each.code + "." + each.exchange : each.code);
                }
                return b.build();
            }
            default:
                return null;
        }
    }
}
