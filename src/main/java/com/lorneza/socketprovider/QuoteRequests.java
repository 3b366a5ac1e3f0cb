/*
 * Builds protobuf quote requests for a Stock or Industry and sends each through the SocketManager
 * singleton, returning its RequestHandle. The sub flag maps to SubOn or SubNone, and useDelay
 * prefixes the market with "DELAY_". The build and query methods bundle several such requests per
 * stock into a ListenerGroup, all with a null callback. They differ in whether they subscribe and
 * whether they use delayed markets.
 */
package com.lorneza.socketprovider;

import android.text.TextUtils;

import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Industry;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;

import java.util.List;

public class QuoteRequests {

    /**
     * Only statistics and dyna, both subscribed and not delayed. It sends no status, static or
     * pre/post request, unlike buildSubscribeAllList.
     */
    public static ListenerGroup buildSubscribeAll(Stock stock) {
        ListenerGroup listeners = new ListenerGroup();
        RequestHandle statisticsHandle = requestStatistics(stock, true, false, null);
        RequestHandle dynaHandle = requestDyna(stock, true, false, null);
        listeners.add(statisticsHandle);
        listeners.add(dynaHandle);
        return listeners;
    }

    /**
     * For each stock it sends a status request, plus subscribed statistics and dyna. It adds
     * subscribed pre- and post-market dyna for US stocks and a one-shot static request when the
     * name is missing. For example, two US stocks that already have names give 2 × 5 = 10 handles.
     */
    public static ListenerGroup buildSubscribeAllList(List<Stock> stocks) {
        ListenerGroup listeners = new ListenerGroup();
        for (Stock stock : stocks) {
            // requestInstrumentStatusDefault forces sub=true, but requestInstrumentStatus still
            // sends SubNone unless the stock is on an HS or US exchange.
            RequestHandle statusHandle = QuoteRequests.requestInstrumentStatusDefault(stock, false, null);
            RequestHandle statisticsHandle = QuoteRequests.requestStatistics(stock, true, false, null);
            RequestHandle dynaHandle = QuoteRequests.requestDyna(stock, true, false, null);
            listeners.add(statusHandle);
            listeners.add(statisticsHandle);
            listeners.add(dynaHandle);
            if (stock.isUsExchange()) {
                RequestHandle preDynaHandle = QuoteRequests.requestDynaPre(stock, true, false, null);
                RequestHandle postDynaHandle = QuoteRequests.requestDynaPost(stock, true, false, null);
                listeners.add(preDynaHandle);
                listeners.add(postDynaHandle);
            }
            // Static data is fetched once, without subscription, only when astatic is absent or
            // has an empty name.
            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {   //如果需要更新基础数据
                RequestHandle staticRequest = QuoteRequests.requestStatic(stock, false, false, null);
                listeners.add(staticRequest);
            }
        }

        return listeners;
    }

    /**
     * The industry code depends on the market. "HKSECTOR", "USSECTOR" or any market starting with
     * "HK" sends the industry's symbol. A market starting with "SZ" or "SH" sends "GT". Any other
     * market leaves the industry field unset. getMarket() must be non-null.
     */
    public static RequestHandle requestInstrumentList(final Industry industry, long start, long end, MainThreadCallback<List<String>> callback) {
        String industryCode = null;
        if (industry.getMarket().equals("HKSECTOR") || industry.getMarket().equals("USSECTOR") || industry.getMarket().startsWith("HK")) {
            industryCode = industry.getSymbol();
        } else if (industry.getMarket().startsWith("SZ") || industry.getMarket().startsWith("SH")) {
            industryCode = "GT";
        }

        Service.RequestInstrumentList.Builder builder = Service.RequestInstrumentList.newBuilder()
                .setMarket(industry.getMarket())
                .setSub(Service.SubType.SubNone)
                .setStartID(start)
                .setEndID(end);
        // The up/down value is parsed with Integer.valueOf, so a non-numeric string throws
        // NumberFormatException before anything is sent.
        if (!TextUtils.isEmpty(industry.getUpDown())) {
            builder.setSortField("UPDOWN")
                    .setOrderBy(Integer.valueOf(industry.getUpDown()));
        }
        if (!TextUtils.isEmpty(industryCode)) {
            builder.setIndustry(industryCode);
        }
        Service.RequestInstrumentList request = builder.build();
        return SocketManager.getInstance()
                .sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentList, request, null), callback);
    }

    /**
     * Protobuf's PeriodType.valueOf(int) returns null for an unknown number, and the builder then
     * throws NullPointerException.
     */
    public static RequestHandle requestKline(Stock stock, int type, long beginTime, boolean sub, MainThreadCallback<List<FdzqQuotation>> callback) {
        Service.RequestKline request = Service.RequestKline.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setPeriod(Service.PeriodType.valueOf(type))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setBegintime(beginTime)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, request, stock), callback);
    }

    /**
     * Same as requestKline but leaves begintime unset, so the field keeps its protobuf default.
     */
    public static RequestHandle requestKlineSnapshot(Stock stock, int type, boolean sub, MainThreadCallback<List<FdzqQuotation>> callback) {
        Service.RequestKline request = Service.RequestKline.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setPeriod(Service.PeriodType.valueOf(type))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, request, stock), callback);
    }

    /**
     * Both branches send a limit of -100. With a positive endid the request is bounded by that ID
     * and not subscribed. With endid of 0 or less, no end ID is set and the request subscribes.
     */
    public static RequestHandle requestTickBefore(Stock stock, long endid, MainThreadCallback<List<Tick>> callback) {
        Service.RequestTick.Builder builder = Service.RequestTick.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .setLimits(-100);
        Service.SubType subType;
        if (endid > 0) {
            builder.setEndID(endid);
            subType = Service.SubType.SubNone;
        } else {
            subType = Service.SubType.SubOn;
        }
        builder.setSub(subType);
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, builder.build(), stock), callback);
    }

    /**
     * Starts at myTid with a limit of 0, and subscribes only when sub is true.
     */
    public static RequestHandle requestTickFrom(Stock stock, boolean sub, long myTid, MainThreadCallback<List<Tick>> callback) {
        Service.RequestTick request = Service.RequestTick.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setStartID(myTid)
                .setLimits(0)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, request, stock), callback);
    }

    /**
     * requestTickFrom with sub always true.
     */
    public static RequestHandle requestTickSince(Stock stock, long myTid, MainThreadCallback<List<Tick>> callback) {
        return requestTickFrom(stock, true, myTid, callback);
    }

    public static RequestHandle requestMin(Stock stock, boolean sub, MainThreadCallback<List<FdzqQuotation>> callback) {
        Service.RequestMin request = Service.RequestMin.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin, request, stock), callback);
    }

    public static RequestHandle requestStatistics(Stock stock, boolean sub, boolean useDelay, MainThreadCallback<Stock.Statistics> callback) {
        Service.RequestStatistics request = Service.RequestStatistics.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketCode(stock, useDelay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatistics, request, stock), callback);
    }

    public static RequestHandle requestDyna(Stock stock, boolean sub, boolean useDelay, MainThreadCallback<DynaQuotation> callback) {
        Service.RequestDyna request = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketCode(stock, useDelay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, request, stock), callback);
    }

    /**
     * For example, market "HK" becomes "DELAY_HK" when useDelay is true; otherwise the market is
     * sent unchanged.
     */
    private static String marketCode(Stock stock, boolean useDelay) {
        return useDelay ? "DELAY_" + stock.getMarket() : stock.getMarket();
    }

    /**
     * Builds the same RequestDyna message as requestDyna; only the message ID, ReqDynaPre here,
     * differs. The same holds for requestDynaPost below.
     */
    public static RequestHandle requestDynaPre(Stock stock, boolean sub, boolean useDelay, MainThreadCallback<DynaQuotation.PreData> callback) {
        Service.RequestDyna request = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketCode(stock, useDelay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPre, request, stock), callback);
    }

    public static RequestHandle requestDynaPost(Stock stock, boolean sub, boolean useDelay, MainThreadCallback<DynaQuotation.PostData> callback) {
        Service.RequestDyna request = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketCode(stock, useDelay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPost, request, stock), callback);
    }

    /**
     * Reuses the RequestMin message with the same fields as requestMin, sent under the ReqMMP
     * message ID instead.
     */
    public static RequestHandle requestMmp(Stock stock, boolean sub, MainThreadCallback<Mmp> callback) {
        Service.RequestMin request = Service.RequestMin.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMMP, request, stock), callback);
    }

    public static RequestHandle subscribeBroker(Stock stock, boolean sub, MainThreadCallback<Broker> callback) {
        Service.RequestBrokerRow request = Service.RequestBrokerRow.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqBrokerRow, request, stock), callback);
    }

    /**
     * Always asks for a subscription, and never uses the delayed market unless useDelay is set.
     */
    public static RequestHandle requestInstrumentStatusDefault(Stock stock, boolean useDelay, MainThreadCallback<Integer> callback) {
        return requestInstrumentStatus(stock, true, useDelay, callback);
    }

    /**
     * SubOn is sent only when sub is true and the stock is on an HS or US exchange. For example, a
     * stock on neither exchange with sub=true still sends SubNone.
     */
    public static RequestHandle requestInstrumentStatus(Stock stock, boolean sub, boolean useDelay, MainThreadCallback<Integer> callback) {
        Service.RequestInstStatus request = Service.RequestInstStatus.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketCode(stock, useDelay))
                .setSub(sub && (stock.isHsExchange() || stock.isUsExchange()) ? Service.SubType.SubOn : Service.SubType.SubNone)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentStatus, request, stock), callback);
    }

    public static RequestHandle requestStatic(Stock stock, boolean sub, boolean useDelay, MainThreadCallback<Stock.Static> callback) {
        Service.RequestStatic request = Service.RequestStatic.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketCode(stock, useDelay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .build();
        return SocketManager.getInstance().sendRequest(SocketMessage.newRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatic, request, stock), callback);
    }

    /**
     * For one stock it sends the same set as one iteration of buildSubscribeAllList: status,
     * subscribed statistics and dyna, US pre/post, and static when the name is missing.
     */
    public static ListenerGroup buildSubscribeOnce(Stock stock) {
        ListenerGroup listeners = new ListenerGroup();
        RequestHandle statusHandle = QuoteRequests.requestInstrumentStatusDefault(stock, false, null);
        RequestHandle statisticsHandle = QuoteRequests.requestStatistics(stock, true, false, null);
        RequestHandle dynaHandle = QuoteRequests.requestDyna(stock, true, false, null);
        listeners.add(statusHandle);
        listeners.add(statisticsHandle);
        listeners.add(dynaHandle);
        if (stock.isUsExchange()) {
            RequestHandle preDynaHandle = QuoteRequests.requestDynaPre(stock, true, false, null);
            RequestHandle postDynaHandle = QuoteRequests.requestDynaPost(stock, true, false, null);
            listeners.add(preDynaHandle);
            listeners.add(postDynaHandle);
        }
        if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {   //如果需要更新基础数据
            RequestHandle staticRequest = QuoteRequests.requestStatic(stock, false, false, null);
            listeners.add(staticRequest);
        }
        return listeners;
    }

    /**
     * Same requests as buildSubscribeAllList, but every one is sent with SubNone and the live
     * market.
     */
    public static ListenerGroup buildSubscribeOnceList(List<Stock> stocks) {
        ListenerGroup listeners = new ListenerGroup();
        for (Stock stock : stocks) {
            RequestHandle statusHandle = QuoteRequests.requestInstrumentStatus(stock, false, false, null);
            RequestHandle statisticsHandle = QuoteRequests.requestStatistics(stock, false, false, null);
            RequestHandle dynaHandle = QuoteRequests.requestDyna(stock, false, false, null);
            listeners.add(statusHandle);
            listeners.add(statisticsHandle);
            listeners.add(dynaHandle);
            if (stock.isUsExchange()) {
                RequestHandle preDynaHandle = QuoteRequests.requestDynaPre(stock, false, false, null);
                RequestHandle postDynaHandle = QuoteRequests.requestDynaPost(stock, false, false, null);
                listeners.add(preDynaHandle);
                listeners.add(postDynaHandle);
            }
            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {   //如果需要更新基础数据
                RequestHandle staticRequest = QuoteRequests.requestStatic(stock, false, false, null);
                listeners.add(staticRequest);
            }
        }

        return listeners;
    }

    /**
     * Single-stock form of buildSubscribeOnceList: every request is unsubscribed and not delayed.
     */
    public static ListenerGroup buildSnapshotAll(Stock stock) {
        ListenerGroup listeners = new ListenerGroup();
        RequestHandle statusHandle = QuoteRequests.requestInstrumentStatus(stock, false, false, null);
        RequestHandle statisticsHandle = QuoteRequests.requestStatistics(stock, false, false, null);
        RequestHandle dynaHandle = QuoteRequests.requestDyna(stock, false, false, null);
        listeners.add(statusHandle);
        listeners.add(statisticsHandle);
        listeners.add(dynaHandle);
        if (stock.isUsExchange()) {
            RequestHandle preDynaHandle = QuoteRequests.requestDynaPre(stock, false, false, null);
            RequestHandle postDynaHandle = QuoteRequests.requestDynaPost(stock, false, false, null);
            listeners.add(preDynaHandle);
            listeners.add(postDynaHandle);
        }
        if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {   //如果需要更新基础数据
            RequestHandle staticRequest = QuoteRequests.requestStatic(stock, false, false, null);
            listeners.add(staticRequest);
        }
        return listeners;
    }

    /**
     * Every request is unsubscribed and uses the delayed market. For example, a stock in market
     * "US" is queried under "DELAY_US".
     */
    public static ListenerGroup buildSnapshotAllList(List<Stock> stocks) {
        ListenerGroup listeners = new ListenerGroup();
        for (Stock stock : stocks) {
            RequestHandle statusHandle = QuoteRequests.requestInstrumentStatus(stock, false, true, null);
            RequestHandle statisticsHandle = QuoteRequests.requestStatistics(stock, false, true, null);
            RequestHandle dynaHandle = QuoteRequests.requestDyna(stock, false, true, null);
            listeners.add(statusHandle);
            listeners.add(statisticsHandle);
            listeners.add(dynaHandle);
            if (stock.isUsExchange()) {
                RequestHandle preDynaHandle = QuoteRequests.requestDynaPre(stock, false, true, null);
                RequestHandle postDynaHandle = QuoteRequests.requestDynaPost(stock, false, true, null);
                listeners.add(preDynaHandle);
                listeners.add(postDynaHandle);
            }
            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {   //如果需要更新基础数据
                RequestHandle staticRequest = QuoteRequests.requestStatic(stock, false, true, null);
                listeners.add(staticRequest);
            }
        }

        return listeners;
    }


    /**
     * Delegates to requestMmp with the same arguments.
     */
    public static RequestHandle subscribeMmp(Stock stock, boolean sub, MainThreadCallback<Mmp> callback) {
        return requestMmp(stock, sub, callback);
    }

    /**
     * One quote of each stock, as buildSubscribeOnceList.
     */
    public static ListenerGroup querySnapshot(List<Stock> stocks) {
        return buildSubscribeOnceList(stocks);
    }

    /**
     * One delayed quote of each stock, as buildSnapshotAllList.
     */
    public static ListenerGroup queryDelayedSnapshot(List<Stock> stocks) {
        return buildSnapshotAllList(stocks);
    }

    /**
     * Live quotes of each stock, as buildSubscribeAllList.
     */
    public static ListenerGroup subscribe(List<Stock> stocks) {
        return buildSubscribeAllList(stocks);
    }
}
