/*
 * Holds one quote snapshot for an instrument as public mutable fields: prices, volume, amount,
 * tick count, order-book price and volume lists, valuation figures and an optional sector object.
 * It also holds optional PreData and PostData records, each with a trading day, a time and a last
 * price. Stock.copy merges quotes through copy, which overwrites every scalar field from the
 * source. It keeps this object's own sectorSort, preData and postData whenever the source leaves
 * them null.
 */
package com.lorneza.data;

import java.util.List;

public class DynaQuotation {
    public long tradingDay;
    public long time;
    public double highestPrice;
    public double lowestPrice;
    public double lastPrice;
    public long volume;
    public double amount;
    public long tickCount;
    /**
     * copy does not copy these four lists element by element; after a copy both quotes hold the
     * same list instances.
     */
    public List<Double> buyPriceList;
    public List<Long> buyVolumeList;
    public List<Double> sellPriceList;
    public List<Long> sellVolumeList;
    public double avg;
    public double wk52High;
    public double wk52Low;
    public double peRatio;
    public double pes;
    public double np;
    public double wp;
    public double d;
    public double z;
    /**
     * 流通市值
     */
    public double cirValue;
    public double turnoverRate;
    /**
     * 总市值
     */
    public double totValue;
    public double p;
    /**
     * 板块属性
     */
    public SectorSort sectorSort;
    public double sharesOut;
    public double sharesOutTotalFloat;
    /**
     * 总股数
     */
    public double totStock;
    /**
     * 流通股数
     */
    public double cirStock;

    /**
     * Both records stay null until copy gets a source that has one; after that the same instance
     * is reused on later copies.
     */
    public PreData preData;
    public PostData postData;

    public static class PreData {
        public long tradingDay;
        public long time;
        public double lastPrice;

        public void copy(PreData preData) {
            tradingDay = preData.tradingDay;
            time = preData.time;
            lastPrice = preData.lastPrice;
        }
    }

    public static class PostData {
        public long tradingDay;
        public long time;
        public double lastPrice;

        public void copy(PostData postData) {
            tradingDay = postData.tradingDay;
            time = postData.time;
            lastPrice = postData.lastPrice;
        }
    }

    /**
     * Overwrites this quote in place from the given one, which must be non-null because every
     * field is read from it without a check.
     */
    public void copy(DynaQuotation dynaQuotation) {
        tradingDay = dynaQuotation.tradingDay;
        time = dynaQuotation.time;
        highestPrice = dynaQuotation.highestPrice;
        lowestPrice = dynaQuotation.lowestPrice;
        lastPrice = dynaQuotation.lastPrice;
        volume = dynaQuotation.volume;
        amount = dynaQuotation.amount;
        tickCount = dynaQuotation.tickCount;
        buyPriceList = dynaQuotation.buyPriceList;
        buyVolumeList = dynaQuotation.buyVolumeList;
        sellPriceList = dynaQuotation.sellPriceList;
        sellVolumeList = dynaQuotation.sellVolumeList;
        avg = dynaQuotation.avg;
        wk52High = dynaQuotation.wk52High;
        wk52Low = dynaQuotation.wk52Low;
        peRatio = dynaQuotation.peRatio;
        pes = dynaQuotation.pes;
        sharesOut = dynaQuotation.sharesOut;
        sharesOutTotalFloat = dynaQuotation.sharesOutTotalFloat;
        totStock = dynaQuotation.totStock;
        cirStock = dynaQuotation.cirStock;
        totValue = dynaQuotation.totValue;
        cirValue = dynaQuotation.cirValue;
        turnoverRate = dynaQuotation.turnoverRate;
        np = dynaQuotation.np;
        wp = dynaQuotation.wp;
        z = dynaQuotation.z;
        d = dynaQuotation.d;
        p = dynaQuotation.p;
        // A null sectorSort in the source keeps the current one instead of clearing it, so a
        // partial update does not drop sector data.
        if (dynaQuotation.sectorSort != null) {
            sectorSort = dynaQuotation.sectorSort;
        }
        // The nested records are copied field by field into an instance this quote owns, created
        // on first need, so later edits to the source record do not reach this one.
        if (dynaQuotation.preData != null) {
            if (preData == null) {
                preData = new PreData();
            }
            preData.copy(dynaQuotation.preData);
        }
        if (dynaQuotation.postData != null) {
            if (postData == null) {
                postData = new PostData();
            }
            postData.copy(dynaQuotation.postData);
        }
    }
}
