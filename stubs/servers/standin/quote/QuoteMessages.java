/*
 * Stand-in server (test sources): the protobuf messages of quote/service.proto built from the stand-in Market,
 * shared by the quote socket and the quote HTTP routes.
 */
package standin.quote;

import java.util.List;

import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.StaticOuterClass;
import com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass;

public final class QuoteMessages {

    private QuoteMessages() {
    }

    /** The live quote; for the pre- and post-market forms the price moves a little off the last one. */
    static DynaOuterClass.Dyna dyna(Market market, Market.Instrument i, EnumMsgID id) {
        int now = market.currentTick();
        double last = i.last();
        if (id == EnumMsgID.Msg_Quotation_ReqDynaPre) {
            last = i.open();
        } else if (id == EnumMsgID.Msg_Quotation_ReqDynaPost) {
            last = i.last() * 1.002;
        }
        long volume = i.totalVolume();
        double amount = i.totalAmount();
        DynaOuterClass.Dyna.Builder b = DynaOuterClass.Dyna.newBuilder()
                .setID(now)
                .setTradingDay(Market.yyyymmdd(market.tradingDay))
                .setTime(market.tickSeconds(now))
                .setHighestPrice(i.high())
                .setLowestPrice(i.low())
                .setLastPrice(last)
                .setVolume(volume)
                .setAmount(amount)
                .setTickCount(now + 1)
                .setAveragePrice(volume > 0 ? amount / volume : last);
        for (double[] level : i.book(true, 5)) {
            b.addBuyPrice(level[0]).addBuyVolume((long) level[1]);
        }
        for (double[] level : i.book(false, 5)) {
            b.addSellPrice(level[0]).addSellVolume((long) level[1]);
        }
        if (i.isIndex()) {
            // an index's or plate's stocks up (Z), down (D) and flat (P)
            int[] counts = market.riseFlatFall(i);
            b.setZ(counts[0]).setD(counts[2]).setP(counts[1]);
        } else {
            boolean hs = i.market.equals("SH") || i.market.equals("SZ");
            // HS share counts go out in units of ten thousand shares, as the app expects them
            double totStock = hs ? i.totStock / 10000 : i.totStock;
            double cirStock = hs ? i.cirStock / 10000 : i.cirStock;
            long[] innerOuter = i.innerOuterVolume();
            double high52 = i.high();
            double low52 = i.low();
            for (Market.Bar bar : i.history.subList(Math.max(0, i.history.size() - 250), i.history.size())) {
                high52 = Math.max(high52, bar.high);
                low52 = Math.min(low52, bar.low);
            }
            b.setTotStock(totStock)
                    .setCirStock(cirStock)
                    .setTotVal(i.totStock * last)
                    .setCirVal(i.cirStock * last)
                    // the day's volume on the float, a fraction; its volumes sold at the bid (WP) and bought at the ask (NP)
                    .setTurnoverRate(i.cirStock > 0 ? volume / i.cirStock : 0)
                    .setWP(innerOuter[0])
                    .setNP(innerOuter[1])
                    .setPERatio(i.yearProfit > 0 ? i.totStock * last / i.yearProfit : 0)
                    .setPES(i.yearProfit > 0 ? i.totStock * i.preClose / i.yearProfit : 0)
                    .setWk52High(high52)
                    .setWk52Low(low52);
        }
        return b.build();
    }

    static StaticOuterClass.Static staticData(Market.Instrument i) {
        StaticOuterClass.TradeTime.Builder tradeTime = StaticOuterClass.TradeTime.newBuilder()
                .setTimezone(8)
                .addDuration(9 * 60 + 30).addDuration(11 * 60 + 30)
                .addDuration(13 * 60).addDuration(15 * 60);
        return StaticOuterClass.Static.newBuilder()
                .setInstrumentID(i.code)
                .setInstrumentName(i.name)
                .setExchangeID(i.exchange)
                .setExchangeName(i.exchangeName)
                .setPriceDecimalBitNum(i.decimals)
                .setTradingUnit(i.tradingUnit)
                .setMinTradingUnit(i.tradingUnit)
                .setMaxTradingUnit(i.tradingUnit * 10000.0)
                .setTradetime(tradeTime)
                .build();
    }

    static StatisticsOuterClass.Statistics statistics(Market market, Market.Instrument i) {
        Market.Bar yesterday = i.history.get(i.history.size() - 1);
        boolean limited = i.market.equals("SH") || i.market.equals("SZ");
        return StatisticsOuterClass.Statistics.newBuilder()
                .setTradingDay(Market.yyyymmdd(market.tradingDay))
                .setPreTradingDay(Market.yyyymmdd(yesterday.day))
                .setPreClosePrice(i.preClose)
                .setOpenPrice(i.open())
                .setClosePrice(market.isClosed() ? i.last() : 0)
                .setUpperLimitPrice(limited ? Math.round(i.preClose * 1.1 * 100) / 100.0 : 0)
                .setLowerLimitPrice(limited ? Math.round(i.preClose * 0.9 * 100) / 100.0 : 0)
                .build();
    }

    /** Today's minutes with time in [from, to] seconds; volume and amount run from the session's start. */
    public static Service.ResponseMin min(Market market, Market.Instrument i, long from, long to) {
        Service.ResponseMin.Builder b = Service.ResponseMin.newBuilder().setResult(Service.ServiceError.ErrServiceOK);
        for (double[] m : i.minutes()) {
            long time = (long) m[0];
            if (time >= from && time <= to) {
                b.addMinData(MinOuterClass.Min.newBuilder()
                        .setTradingDay(Market.yyyymmdd(market.tradingDay))
                        .setTime(time)
                        .setPrice(m[1])
                        .setVolume((long) m[2])
                        .setAmount(m[3]));
            }
        }
        return b.build();
    }

    /** Minutes of a period, days of the K-line, null for a period the market does not keep. */
    private static int[] periodOf(Service.PeriodType period) {
        switch (period) {
            case Min1:
                return new int[]{1, 0};
            case Min5:
                return new int[]{5, 0};
            case Min15:
                return new int[]{15, 0};
            case Min30:
                return new int[]{30, 0};
            case Min60:
                return new int[]{60, 0};
            case Day:
                return new int[]{0, 1};
            case Week:
                return new int[]{0, 7};
            case Month:
                return new int[]{0, 30};
            default:
                return null;
        }
    }

    /**
     * The bars of a period with time in [from, to] seconds; a negative limit keeps that many of the last ones, a
     * positive one that many of the first ones, 0 all.
     */
    public static Service.ResponseKline kline(Market.Instrument i, Service.PeriodType period, long from, long to, int limit) {
        int[] p = period == null ? null : periodOf(period);
        if (p == null) {
            return Service.ResponseKline.newBuilder().setResult(Service.ServiceError.ErrServiceBadRequest).build();
        }
        List<Market.Bar> bars = i.bars(p[0], p[1]);
        int first = 0;
        int last = bars.size() - 1;
        while (first <= last && bars.get(first).time < from) {
            first++;
        }
        while (last >= first && bars.get(last).time > to) {
            last--;
        }
        if (limit < 0) {
            first = Math.max(first, last + limit + 1);
        } else if (limit > 0) {
            last = Math.min(last, first + limit - 1);
        }
        Service.ResponseKline.Builder b = Service.ResponseKline.newBuilder().setResult(Service.ServiceError.ErrServiceOK);
        for (int n = first; n <= last; n++) {
            Market.Bar bar = bars.get(n);
            b.addKlineData(KlineOuterClass.Kline.newBuilder()
                    .setTradingDay(Market.yyyymmdd(bar.day))
                    .setTime(bar.time)
                    .setOpen(bar.open)
                    .setHigh(bar.high)
                    .setLow(bar.low)
                    .setClose(bar.close)
                    .setVolume(bar.volume)
                    .setAmount(bar.amount));
        }
        return b.build();
    }
}
