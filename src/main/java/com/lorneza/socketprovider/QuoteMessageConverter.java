/*
 * Converts protobuf quotation responses from the socket into the app's data objects, and builds
 * unsubscribe copies of subscription requests. Every method is static and keeps no state, so calls
 * may come in any order. Most single-object converters read only the first data entry of a
 * response. When the response carries no entries they log a debug line and return null, or 0 in
 * the status case. List converters walk every entry in response order and work out some values
 * from the entry before, such as preClose and per-minute volume. buildUnsubscribeMsg picks the
 * request type from the message ID, parses the body, switches SubOn to SubOff, and wraps the
 * result through SocketMessage.buildMsg under the original head IDs.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.quote.Brokerrow;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Level2OuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.StaticOuterClass;
import com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass;
import com.lorneza.app.stock.protobuf.quote.TickOuterClass;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.SectorSort;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

public class QuoteMessageConverter {

    /**
     * Returns the enum number of the status type of the first instrument status entry and ignores
     * any further entries. An empty response yields 0, which is also what an enum member numbered
     * 0 would give.
     */
    public static int extractInstStatusType(Service.ResponseInstStatus response) {
        if (response.getInstStatusDataCount() > 0) {
            return response.getInstStatusData(0).getStatusType().getNumber();
        } else {
            SocketLog.debug("handleInstStatusResponse empty");
            return 0;
        }
    }

    /**
     * Builds a copy of a subscribing request with the subscription switched off,
     * or returns null when the message is not a subscribed quotation request.
     */
    public static com.lorneza.app.stock.protobuf.BaseProto.BaseMsg buildUnsubscribeMsg(com.lorneza.app.stock.protobuf.BaseProto.BaseMsg msg) throws InvalidProtocolBufferException {
        // body stays null unless a case below matched and its parsed request was subscribed. The
        // final return relies on that null to hand back null instead of a message.
        ByteString body = null;
        // Each case parses the body with the request type that matches the message ID. A body that
        // fails to parse throws InvalidProtocolBufferException out of the method, and any ID not
        // listed falls to default and gives null.
        switch (msg.getHead().getMsgID()) {
            case Msg_Quotation_ReqStatic: {
                Service.RequestStatic requestOnce = Service.RequestStatic.parseFrom(msg.getBody().getMsgData());
                // Only a request whose sub is SubOn becomes an unsubscribe. A request already at
                // SubOff, or holding any other value, leaves body null.
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    // toBuilder keeps every other field of the parsed request, so the unsubscribe
                    // names the same instruments and parameters as the subscription, and only the
                    // sub flag changes.
                    Service.RequestStatic requestStatic = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestStatic.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqStatistics: {
                Service.RequestStatistics requestOnce = Service.RequestStatistics.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestStatistics requestStatistics = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestStatistics.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqDyna: {
                Service.RequestDyna requestOnce = Service.RequestDyna.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestDyna requestDyna = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestDyna.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqMin: {
                Service.RequestMin requestOnce = Service.RequestMin.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestMin requestMin = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestMin.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqMMP: {
                Service.RequestMmp requestOnce = Service.RequestMmp.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestMmp requestMmp = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestMmp.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqTick: {
                Service.RequestTick requestOnce = Service.RequestTick.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestTick requestTick = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestTick.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqKline: {
                Service.RequestKline requestOnce = Service.RequestKline.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestKline requestKLine = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestKLine.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqKlineIndicat: {
                Service.RequestKlineIndicat requestOnce = Service.RequestKlineIndicat.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestKlineIndicat requestKlineIndicat = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestKlineIndicat.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqInstrumentStatus: {
                Service.RequestInstStatus requestOnce = Service.RequestInstStatus.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestInstStatus requestInstStatus = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestInstStatus.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqLevel2: {
                Service.RequestLevel2 requestOnce = Service.RequestLevel2.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestLevel2 requestLevel2 = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestLevel2.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqInstrumentList: {
                Service.RequestInstrumentList requestOnce = Service.RequestInstrumentList.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestInstrumentList requestInstrumentList = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestInstrumentList.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqBrokerRow: {
                Service.RequestBrokerRow requestOnce = Service.RequestBrokerRow.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestBrokerRow requestBrokerRow = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestBrokerRow.toByteString();
                }
            }
            break;
            // ReqDynaPre and ReqDynaPost bodies are parsed as RequestDyna, just like ReqDyna. The
            // message ID copied into the new head still tells the three apart.
            case Msg_Quotation_ReqDynaPre: {
                Service.RequestDyna requestOnce = Service.RequestDyna.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestDyna requestDyna = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestDyna.toByteString();
                }
            }
            break;
            case Msg_Quotation_ReqDynaPost: {
                Service.RequestDyna requestOnce = Service.RequestDyna.parseFrom(msg.getBody().getMsgData());
                if (requestOnce.getSub() == Service.SubType.SubOn) {
                    Service.RequestDyna requestDyna = requestOnce.toBuilder().setSub(Service.SubType.SubOff)
                            .build();
                    body = requestDyna.toByteString();
                }
            }
            break;
            default:
                break;
        }
        // The original request ID and message ID go into the new head, so the unsubscribe carries
        // the same head identity as the subscription it cancels.
        return body != null ? SocketMessage.buildMsg(msg.getHead().getReqID(), msg.getHead().getMsgID(), body) : null;
    }

    /**
     * Builds a Broker from the first broker-row entry. Bid row IDs become buy entries (isBuy true)
     * and ask row IDs become sell entries, each kept in response order. An empty response logs and
     * returns null.
     */
    public static Broker toBroker(Service.ResponseBrokerRow response) {
        if (response.getBrokerRowDataCount() > 0) {
            Brokerrow.BrokerRow brokerRow = response.getBrokerRowData(0);

            com.lorneza.data.Broker broker = new com.lorneza.data.Broker();
            broker.id = brokerRow.getID();
            broker.time = brokerRow.getTime();
            broker.tradingDay = brokerRow.getTradingDay();
            List<Broker.Data> buyDatas = new ArrayList<>();
            // The ID list sets how many entries are made, and names are matched by index. A
            // missing name becomes an empty string, and names beyond the ID count are dropped. For
            // example, 3 bid IDs with 2 names give a third buy entry whose rowName is "".
            for (int i = 0; i < brokerRow.getBidRowIDCount(); i++) {
                Broker.Data bData = new Broker.Data();
                bData.isBuy = true;
                bData.rowID = brokerRow.getBidRowID(i);
                bData.rowName = brokerRow.getBidRowNameCount() > i ? brokerRow.getBidRowName(i) : "";
                buyDatas.add(bData);
            }

            List<Broker.Data> sellDatas = new ArrayList<>();
            // The ask side follows the same rule as the bid side: the count comes from the ask
            // IDs, and a missing name becomes an empty string.
            for (int i = 0; i < brokerRow.getAskRowIDCount(); i++) {
                Broker.Data sData = new Broker.Data();
                sData.isBuy = false;
                sData.rowID = brokerRow.getAskRowID(i);
                sData.rowName = brokerRow.getAskRowNameCount() > i ? brokerRow.getAskRowName(i) : "";
                sellDatas.add(sData);
            }
            broker.buyDatas = buyDatas;
            broker.sellDatas = sellDatas;
            return broker;
        } else {
            SocketLog.debug("handleBrokerResponse empty");
            return null;
        }
    }

    /**
     * Keeps only the trading day, time and last price of the first dyna entry, and logs and
     * returns null when there is none. toPostData has the same shape and reads the same
     * ResponseDyna type.
     */
    public static DynaQuotation.PreData toPreData(Service.ResponseDyna dynaResponse) {
        if (dynaResponse.getDynaDataCount() > 0) {
            DynaOuterClass.Dyna dyna = dynaResponse.getDynaData(0);
            DynaQuotation.PreData preData = new DynaQuotation.PreData();
            preData.tradingDay = dyna.getTradingDay();
            preData.time = dyna.getTime();
            preData.lastPrice = dyna.getLastPrice();
            return preData;
        } else {
            SocketLog.debug("handleDynaPreStockResponse empty");
            return null;
        }
    }

    /**
     * Copies the first dyna entry into a DynaQuotation. The average price is recomputed as amount
     * divided by volume whenever volume is positive, so an amount of 1,050,000 over a volume of
     * 100,000 gives 10.5. At zero volume it falls back to the server's AveragePrice, which also
     * avoids dividing by zero. stock may be null: share counts are then kept unscaled and no
     * sector sort is built.
     */
    public static DynaQuotation toDynaQuotation(Service.ResponseDyna dynaResponse, Stock stock) {
        if (dynaResponse.getDynaDataCount() > 0) {
            DynaOuterClass.Dyna dyna = dynaResponse.getDynaData(0);
            DynaQuotation dynaQuotation = new DynaQuotation();
            dynaQuotation.tradingDay = dyna.getTradingDay();
            dynaQuotation.time = dyna.getTime();
            dynaQuotation.highestPrice = dyna.getHighestPrice();
            dynaQuotation.lastPrice = dyna.getLastPrice();
            dynaQuotation.lowestPrice = dyna.getLowestPrice();
            dynaQuotation.volume = dyna.getVolume();
            dynaQuotation.amount = dyna.getAmount();
            dynaQuotation.tickCount = dyna.getTickCount();
            dynaQuotation.totValue = dyna.getTotVal();
            dynaQuotation.cirValue = dyna.getCirVal();
            dynaQuotation.totStock = dyna.getTotStock();
            dynaQuotation.cirStock = dyna.getCirStock();
            dynaQuotation.turnoverRate = dyna.getTurnoverRate();
            //外盘: the volume bought at the ask
            dynaQuotation.np = dyna.getNP();
            //内盘: the volume sold at the bid
            dynaQuotation.wp = dyna.getWP();
            //10档委托买价
            dynaQuotation.buyPriceList = dyna.getBuyPriceList();
            //10档委托买量
            dynaQuotation.buyVolumeList = dyna.getBuyVolumeList();
            //10档委托卖价
            dynaQuotation.sellPriceList = dyna.getSellPriceList();
            //10档委托卖量
            dynaQuotation.sellVolumeList = dyna.getSellVolumeList();
            // 平均价
            dynaQuotation.avg = dyna.getVolume() > 0 ? dyna.getAmount() / dyna.getVolume() : dyna.getAveragePrice();
            //过去52周的最高价
            dynaQuotation.wk52High = dyna.getWk52High();
            //过去52周的最低价
            dynaQuotation.wk52Low = dyna.getWk52Low();
            //市盈率(TTM)
            dynaQuotation.peRatio = dyna.getPERatio();
            //市盈率(静)
            dynaQuotation.pes = dyna.getPES();
            //an index's or plate's rising stocks (涨家数)
            dynaQuotation.z = dyna.getZ();
            //its falling stocks (跌家数)
            dynaQuotation.d = dyna.getD();
            //its flat stocks (平家数)
            dynaQuotation.p = dyna.getP();
            // For stocks where isHsExchange is true, total and circulating share counts arrive in
            // units of 10,000 shares and are scaled up. A TotStock of 12.5 becomes sharesOut
            // 125000.0. Other stocks, and a null stock, keep the raw counts. totStock and cirStock
            // above always hold the raw values.
            if (stock != null && stock.isHsExchange()) {
                //股本(单位：万股)
                dynaQuotation.sharesOut = dyna.getTotStock() * 10000.0;
                //流通股本(单位：万股)
                dynaQuotation.sharesOutTotalFloat = dyna.getCirStock() * 10000.0;
            } else {
                //股本
                dynaQuotation.sharesOut = dyna.getTotStock();
                //流通股本
                dynaQuotation.sharesOutTotalFloat = dyna.getCirStock();
            }
            // The sector sort is filled only for plates; for anything else the sectorSort field is
            // never assigned here. The max-up and max-down values are multiplied by 100, so 0.035
            // becomes 3.5. The contract codes, names, exchanges, change amounts and last prices
            // are copied unscaled.
            if (stock != null && stock.isPlate()) {
                //板块排序数据
                DynaOuterClass.SectorSort sectorSortData = dyna.getSectorSortData();
                SectorSort sectorSort = new SectorSort();
                //最大跌幅合约
                sectorSort.plateMaxDownInstru = sectorSortData.getMaxDownInstru();
                //最大跌幅
                sectorSort.plateMaxDownValue = sectorSortData.getMaxDownValue() * 100.0;
                //最大跌幅合约名称
                sectorSort.plateMaxDownInstruName = sectorSortData.getMaxDownInstruName();
                //最大跌幅合约交易所
                sectorSort.plateMaxDownExchang = sectorSortData.getMaxDownExchang();
                //最大跌幅合约涨跌额
                sectorSort.plateMaxDown = sectorSortData.getMaxDown();
                //最大跌幅合约最新价
                sectorSort.plateMaxDownLastPrice = sectorSortData.getMaxDownLastPrice();
                //最大涨幅合约
                sectorSort.plateMaxUpInstru = sectorSortData.getMaxUpInstru();
                //最大涨幅
                sectorSort.plateMaxUpValue = sectorSortData.getMaxUpValue() * 100.0;
                //最大涨幅合约名称
                sectorSort.plateMaxUpInstruName = sectorSortData.getMaxUpInstruName();
                //最大涨幅合约交易所
                sectorSort.plateMaxUpExchang = sectorSortData.getMaxUpExchang();
                //最大涨幅合约涨跌额
                sectorSort.plateMaxUp = sectorSortData.getMaxUp();
                //最大涨幅合约最新价
                sectorSort.plateMaxUpLastPrice = sectorSortData.getMaxUpLastPrice();
                dynaQuotation.sectorSort = sectorSort;
            }
            // Reached only when at least one dyna entry exists; the else branch below covers the
            // empty response.
            return dynaQuotation;
        } else {
            SocketLog.debug("handleDynaResponse empty");
            return null;
        }
    }

    /**
     * Builds a price ladder from the first level-2 entry. The count of prices sets how many levels
     * each side gets. Levels are named by their 1-based position, and a missing volume becomes 0.
     * For example, 5 buy prices with 4 buy volumes give a fifth buy level priced normally with
     * volume 0. Volumes beyond the price count are dropped.
     */
    public static Mmp toLevel2Mmp(Service.ResponseLevel2 response) {
        if (response.getLevel2DataCount() > 0) {
            Mmp mmp = new Mmp();
            Level2OuterClass.Level2 level2 = response.getLevel2Data(0);
            mmp.time = level2.getTime();

            List<Mmp.Data> buyDatas = new ArrayList<>();
            for (int i = 0; i < level2.getBuyPriceCount(); i++) {
                Mmp.Data data = new Mmp.Data();
                data.isBuy = true;
                // The level name is the position as a string, "1" for the best level, and is not
                // read from the response.
                data.name = String.valueOf(i + 1);
                data.price = level2.getBuyPrice(i);
                data.volume = level2.getBuyVolumeCount() > i ? level2.getBuyVolume(i) : 0;
                buyDatas.add(data);
            }

            List<Mmp.Data> sellDatas = new ArrayList<>();
            // The sell side uses the same rules as the buy side, with its own index starting again
            // at "1".
            for (int i = 0; i < level2.getSellPriceCount(); i++) {
                Mmp.Data data = new Mmp.Data();
                data.isBuy = false;
                data.name = String.valueOf(i + 1);
                data.price = level2.getSellPrice(i);
                data.volume = level2.getSellVolumeCount() > i ? level2.getSellVolume(i) : 0;
                sellDatas.add(data);
            }
            mmp.buyDatas = buyDatas;
            mmp.sellDatas = sellDatas;
            return mmp;
        } else {
            SocketLog.debug("handleMmpLevel2Response empty");
        }
        // Reached only when the response has no level-2 entries, after the debug log.
        return null;
    }

    /**
     * Builds the same ladder layout as toLevel2Mmp, with position names and zero for a missing
     * volume, but reads the DynaOuterClass.Mmp entries of a ResponseMmp. It returns null after a
     * debug log when there are none.
     */
    public static Mmp toMmp(Service.ResponseMmp response) {
        if (response.getMmpDataCount() > 0) {
            DynaOuterClass.Mmp mmpData = response.getMmpData(0);
            Mmp mmp = new Mmp();
            mmp.time = mmpData.getTime();

            List<Mmp.Data> buyDatas = new ArrayList<>();
            for (int i = 0; i < mmpData.getBuyPriceCount(); i++) {
                Mmp.Data data = new Mmp.Data();
                data.isBuy = true;
                data.name = String.valueOf(i + 1);
                data.price = mmpData.getBuyPrice(i);
                data.volume = mmpData.getBuyVolumeCount() > i ? mmpData.getBuyVolume(i) : 0;
                buyDatas.add(data);
            }
            List<Mmp.Data> sellDatas = new ArrayList<>();
            for (int i = 0; i < mmpData.getSellPriceCount(); i++) {
                Mmp.Data data = new Mmp.Data();
                data.isBuy = false;
                data.name = String.valueOf(i + 1);
                data.price = mmpData.getSellPrice(i);
                data.volume = mmpData.getSellVolumeCount() > i ? mmpData.getSellVolume(i) : 0;
                sellDatas.add(data);
            }

            mmp.buyDatas = buyDatas;
            mmp.sellDatas = sellDatas;
            return mmp;
        } else {
            SocketLog.debug("handleMmpResponse empty");
        }
        return null;
    }

    /**
     * Copies the first static entry into a Stock.Static, or logs and returns null when the
     * response is empty.
     */
    public static Stock.Static toStaticStock(Service.ResponseStatic response) {
        Stock.Static staticStock;
        if (response.getStaticDataCount() > 0) {
            StaticOuterClass.Static staticData = response.getStaticData(0);
            staticStock = new Stock.Static();
            staticStock.name = staticData.getInstrumentName();
            staticStock.exchange = staticData.getExchangeID();
            staticStock.exchangeName = staticData.getExchangeName();
            staticStock.decimalBitNum = staticData.getPriceDecimalBitNum();
            staticStock.tradingUnit = staticData.getTradingUnit();
            // Math.min and Math.max order the two trading units, so minTradingUnit never exceeds
            // maxTradingUnit even if the server sends them swapped. A min of 500 and a max of 100
            // are stored as 100 and 500.
            staticStock.minTradingUnit = Math.min(staticData.getMinTradingUnit(), staticData.getMaxTradingUnit());
            staticStock.maxTradingUnit = Math.max(staticData.getMinTradingUnit(), staticData.getMaxTradingUnit());
            staticStock.timezone = (int) staticData.getTradetime().getTimezone();
            List<Long> longList = staticData.getTradetime().getDurationList();
            // The trade-time durations are copied into a new ArrayList that the Stock.Static owns.
            // With no durations, the duration field keeps whatever Stock.Static gives it by
            // default.
            if (longList != null && !longList.isEmpty()) {
                staticStock.duration = new ArrayList<>(longList);
            }
        } else {
            SocketLog.debug("handleStaticResponse empty");
            staticStock = null;
        }
        return staticStock;
    }

    /**
     * Copies the first statistics entry into a Stock.Statistics, or logs and returns null when the
     * response is empty.
     */
    public static Stock.Statistics toStatistics(Service.ResponseStatistics response) {
        Stock.Statistics statistics;
        if (response.getStatisticsDataCount() > 0) {
            StatisticsOuterClass.Statistics statisticsData = response.getStatisticsData(0);
            statistics = new Stock.Statistics();
            statistics.tradingDay = statisticsData.getTradingDay();
            statistics.preTradingDay = statisticsData.getPreTradingDay();
            statistics.preSettlementPrice = statisticsData.getPreSettlementPrice();
            statistics.preClosePrice = statisticsData.getPreClosePrice();
            statistics.preOpenInterest = statisticsData.getPreOpenInterest();
            statistics.preDelta = statisticsData.getPreDelta();
            statistics.openPrice = statisticsData.getOpenPrice();
            statistics.closePrice = statisticsData.getClosePrice();
            statistics.upperLimitPrice = statisticsData.getUpperLimitPrice();
            statistics.lowerLimitPrice = statisticsData.getLowerLimitPrice();
            statistics.settlementPrice = statisticsData.getSettlementPrice();
            // prePrice takes the previous close price, the same value as preClosePrice, not the
            // previous settlement price.
            statistics.prePrice = statisticsData.getPreClosePrice();
            //拆股日
            statistics.splitDate = statisticsData.getSplitDate();
            //拆股前股数
            statistics.splitFrom = statisticsData.getSplitFrom();
            //拆股后股数
            statistics.splitTo = statisticsData.getSplitTo();
            //拆股方向
            statistics.splitDirection = statisticsData.getSplitDirection();
            //除权除息日
            statistics.exDividendsDate = statisticsData.getExDividendsDate();
            //除权除息值
            statistics.exDividendsValue = statisticsData.getExDividendsValue();
        } else {
            SocketLog.debug("handleStatisticsResponse empty");
            statistics = null;
        }
        return statistics;
    }


    /**
     * Copies every instrument code in response order. Unlike the other converters, an empty
     * response returns an empty list and logs nothing.
     */
    public static List<String> toInstrumentList(Service.ResponseInstrumentList response) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < response.getInstrumentDataList().size(); i++) {
            list.add(response.getInstrumentDataList().get(i));
        }
        return list;
    }

    /**
     * Makes one FdzqQuotation per kline, in response order. Each bar's preClose is the close of
     * the bar before it, so it is set for every bar except the first, whose preClose keeps
     * FdzqQuotation's default. An empty response logs and returns an empty list.
     */
    public static List<FdzqQuotation> toKlineQuotations(Service.ResponseKline response) {
        List<FdzqQuotation> quotations = new ArrayList<>();
        if (response.getKlineDataCount() > 0) {
            // NaN marks that no previous bar has been seen yet. Because the test is isNaN, a bar
            // whose close is NaN would also leave the next bar's preClose unset.
            double preClose = Double.NaN;
            for (KlineOuterClass.Kline kline : response.getKlineDataList()) {
                FdzqQuotation quotation = new FdzqQuotation();
                quotation.time = kline.getTime();
                quotation.open = kline.getOpen();
                quotation.close = kline.getClose();
                quotation.high = kline.getHigh();
                quotation.low = kline.getLow();
                quotation.volumn = kline.getVolume();
                quotation.amount = kline.getAmount();
                if (!Double.isNaN(preClose)) {
                    quotation.preClose = preClose;
                }
                // Must run after the preClose check above, so each bar gets the previous close and
                // not its own.
                preClose = quotation.close;
                quotations.add(quotation);
            }
        } else {
            SocketLog.debug("handleKLineResponse empty");
        }
        return quotations;
    }

    /**
     * Each minute in the response carries running totals since the session start. The totals are
     * kept in totalAmount and totalVolumn, and the per-minute values are the difference from the
     * previous point. For example, cumulative volumes of 100, 250 and 400 give per-minute volumes
     * of 100, 150 and 150. An empty response logs and returns an empty list.
     */
    public static List<FdzqQuotation> toMinQuotations(Service.ResponseMin response) {
        List<FdzqQuotation> quotations = new ArrayList<>();
        if (response.getMinDataCount() > 0) {
            for (int i = 0; i < response.getMinDataCount(); i++) {
                MinOuterClass.Min min = response.getMinData(i);
                FdzqQuotation quotation = new FdzqQuotation();
                quotation.time = min.getTime();
                quotation.close = min.getPrice();
                quotation.totalAmount = min.getAmount();
                quotation.totalVolumn = min.getVolume();
                // The average price is cumulative amount over cumulative volume. If that comes out
                // NaN, the minute's own price is used instead.
                double avg = quotation.totalAmount / quotation.totalVolumn;
                if (Double.isNaN(avg)) {
                    avg = quotation.close;
                }
                quotation.avg = avg;
                // The first minute has no earlier totals, so its per-minute volume and amount
                // equal its totals, and its preClose is left at the default.
                if (i == 0) {
                    quotation.volumn = min.getVolume();
                    quotation.amount = min.getAmount();
                } else {
                    // the response carries running totals; derive the per-minute values
                    quotation.volumn = min.getVolume() - quotations.get(i - 1).totalVolumn;
                    quotation.amount = min.getAmount() - quotations.get(i - 1).totalAmount;
                    // preClose is the previous minute's price, which toMinQuotations stores as
                    // close.
                    quotation.preClose = quotations.get(i - 1).close;
                }
                quotations.add(quotation);
            }
        } else {
            SocketLog.debug("handleMinResponse empty");
        }
        return quotations;
    }

    /**
     * Makes one Tick per entry, copying the id, time, price, volume and property in response
     * order. An empty response logs and returns an empty list.
     */
    public static List<Tick> toTicks(Service.ResponseTick response) {
        List<com.lorneza.data.Tick> ticks = new ArrayList<>();
        if (response.getTickDataCount() > 0) {
            for (TickOuterClass.Tick t : response.getTickDataList()) {
                Tick tick = new Tick();
                tick.id = t.getID();
                tick.time = t.getTime();
                tick.price = t.getPrice();
                tick.volume = t.getVolume();
                tick.property = t.getProperty();
                ticks.add(tick);
            }
        } else {
            SocketLog.debug("handleTickResponse empty");
        }
        return ticks;
    }

    /**
     * Mirrors toPreData, keeping the trading day, time and last price of the first dyna entry, and
     * returns null when the response is empty.
     */
    public static DynaQuotation.PostData toPostData(Service.ResponseDyna dynaResponse) {
        if (dynaResponse.getDynaDataCount() > 0) {
            DynaOuterClass.Dyna dyna = dynaResponse.getDynaData(0);
            DynaQuotation.PostData postData = new DynaQuotation.PostData();
            postData.tradingDay = dyna.getTradingDay();
            postData.time = dyna.getTime();
            postData.lastPrice = dyna.getLastPrice();
            return postData;
        } else {
            SocketLog.debug("handleDynaPreStockResponse empty");
            return null;
        }
    }
}
