/*
 * Turns quotation socket callbacks into EventBus events: each handler calls the superclass first,
 * ignores a null payload, and otherwise posts it wrapped in a matching holder type. Price-bearing
 * payloads (quotes, long quotes, quotation info, US and HK indexes) are first converted to a
 * Stock, merged with the application's stored stock via mergeStockInfo, given their price fields,
 * and written to StockDatabase before the event is posted. Market status is cached on the
 * application, and the two quote handlers read that cache to decide whether to flag a stock's
 * status.
 */
package com.soltetec.newstar.module.quote;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.quotation.socket.QuotationCallback;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.db.StockDatabase;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.event.AmplitudeRankHolder;
import com.soltetec.newstar.provider.event.HKIndexHolder;
import com.soltetec.newstar.provider.event.IndexZdpHolder;
import com.soltetec.newstar.provider.event.MarketStatusHolder;
import com.soltetec.newstar.provider.event.MinLineHolder;
import com.soltetec.newstar.provider.event.NWPResultHolder;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.event.QuotationInfoHolder;
import com.soltetec.newstar.provider.event.TurnoverRankHolder;
import com.soltetec.newstar.provider.event.UpDownRankHolder;
import com.soltetec.newstar.provider.event.USIndexHolder;
import com.soltetec.newstar.support.util.StockUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuoteSocketListener extends QuotationCallback {

    @Override
    protected void onUpDownRank(List<UpDownRank> list) {
        super.onUpDownRank(list);
        // Null lists are dropped, so subscribers never receive a holder with a null list.
        if (list != null){
            // The false flag here and true in onUpDownRankReversed let one holder type carry both
            // orderings.
            EventBus.getDefault().post(new UpDownRankHolder(list, false));
        }
    }

    @Override
    protected void onUpDownRankReversed(List<UpDownRank> list) {
        super.onUpDownRankReversed(list);
        if (list != null){
            EventBus.getDefault().post(new UpDownRankHolder(list, true));
        }
    }

    @Override
    protected void onTurnoverRateRank(List<TurnoverRateRank> list) {
        super.onTurnoverRateRank(list);
        if (list!= null){
            EventBus.getDefault().post(new TurnoverRankHolder(list));
        }
    }

    @Override
    protected void onAmplitudeRank(List<AmplitudeRank> list) {
        super.onAmplitudeRank(list);
        if (list != null){
            EventBus.getDefault().post(new AmplitudeRankHolder(list));
        }
    }

    @Override
    protected void onMinLine(MinLine bean) {
        super.onMinLine(bean);
        if (bean != null) {
            // Minute-line data is forwarded without touching the stock database.
            EventBus.getDefault().post(new MinLineHolder(bean));
        }
    }

    @Override
    protected void onQuotation(Quotation quotation) {
        super.onQuotation(quotation);
        if (quotation != null) {
            // The converted stock is merged with the application's stored copy; the merged result,
            // which must be non-null as it is used directly, is what gets updated and saved.
            Stock newStock = StockUtils.quotationToSinaStock(quotation);
            Stock stock = NBApplication.getInstance().mergeStockInfo(newStock);
            // The quotation's name overrides whatever name the merge produced.
            stock.name = quotation.name;
            MarketStatus status = NBApplication.getInstance().marketStatus;
            // Equivalent to status != CLOSE_MARKET: the flag is considered unless the cached
            // market status is closed, including when none has arrived yet.
            if (status == null || status != MarketStatus.CLOSE_MARKET) {
                // Only a non-null state outside the four listed values sets status 6; otherwise
                // the merged status is kept.
                if (quotation.state != null
                        && quotation.state != Quotation.STATE.NORMAL
                        && quotation.state != Quotation.STATE.NO_IN_MARKET
                        && quotation.state != Quotation.STATE.EXIT_MARKET
                        && quotation.state != Quotation.STATE.NO_DATA) {
                    //其他状态
                    stock.status = 6;
                }
            }
            // Nested objects are created on demand so a merged stock lacking them can still take
            // prices.
            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            stock.dynaQuotation.lastPrice = quotation.now;
            if (stock.statistics == null) {
                stock.statistics = new Stock.Statistics();
            }
            // close is stored as the previous close, alongside now as the last price.
            stock.statistics.preClosePrice = quotation.close;

            // The database is updated before the event is posted.
            StockDatabase.getInstance().updateStock(stock);
            EventBus.getDefault().post(new QuotationHolder(quotation));
        }
    }

    @Override
    protected void onLongQuotation(LongQuotation quotation) {
        super.onLongQuotation(quotation);
        if (quotation != null) {
            Stock newStock = StockUtils.longQuotationToStock(quotation);
            Stock stock = NBApplication.getInstance().mergeStockInfo(newStock);
            stock.name = quotation.name;
            MarketStatus status = NBApplication.getInstance().marketStatus;
            // Same status rule as onQuotation.
            if (status == null || status != MarketStatus.CLOSE_MARKET) {
                if (quotation.state != null
                        && quotation.state != Quotation.STATE.NORMAL
                        && quotation.state != Quotation.STATE.NO_IN_MARKET
                        && quotation.state != Quotation.STATE.EXIT_MARKET
                        && quotation.state != Quotation.STATE.NO_DATA) {
                    //其他状态
                    stock.status = 6;
                }
            }

            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            stock.dynaQuotation.lastPrice = quotation.now;
            // The cast to long drops any fractional part, e.g. a volume of 1234.9 is stored as
            // 1234.
            stock.dynaQuotation.volume = (long) quotation.volumn;
            stock.dynaQuotation.highestPrice = quotation.high;
            stock.dynaQuotation.lowestPrice = quotation.low;
            // money fills the amount field; unlike onQuotation, this handler also sets volume,
            // high, low and open.
            stock.dynaQuotation.amount = quotation.money;
            if (stock.statistics == null) {
                stock.statistics = new Stock.Statistics();
            }
            stock.statistics.preClosePrice = quotation.close;
            stock.statistics.openPrice = quotation.open;
            StockDatabase.getInstance().updateStock(stock);
            EventBus.getDefault().post(new QuotationHolder(quotation));
        }
    }

    @Override
    protected void onQuotationInfo(QuotationInfo quotationInfo) {
        super.onQuotationInfo(quotationInfo);
        if (quotationInfo != null) {
            Stock newStock = StockUtils.quotationInfoToStock(quotationInfo);
            Stock stock = NBApplication.getInstance().mergeStockInfo(newStock);

            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            // flowMoney and totalMoney go into the share fields; name and status are left
            // untouched here.
            stock.dynaQuotation.sharesOutTotalFloat = quotationInfo.flowMoney;
            stock.dynaQuotation.sharesOut = quotationInfo.totalMoney;
            // The ratio uses the stock's current lastPrice, so it reflects whatever price an
            // earlier quote left on the merged stock, or whatever a newly created DynaQuotation
            // holds.
            stock.dynaQuotation.peRatio = QuotationFormatter.calcRatio(quotationInfo.totalMoney, quotationInfo.yearTotalProfit, stock.dynaQuotation.lastPrice);
            StockDatabase.getInstance().updateStock(stock);
            EventBus.getDefault().post(new QuotationInfoHolder(quotationInfo));
        }
    }

    @Override
    protected void onIndexZdp(IndexZdp indexZdp) {
        super.onIndexZdp(indexZdp);
        if (indexZdp != null) {
            // Forwarded only; nothing is cached or stored.
            EventBus.getDefault().post(new IndexZdpHolder(indexZdp));
        }
    }

    @Override
    protected void onMarketStatus(MarketStatus marketStatus) {
        super.onMarketStatus(marketStatus);
        if (marketStatus != null) {
            // Cached on the application, where onQuotation and onLongQuotation read it; with no
            // application instance the caching is skipped but the event is still posted.
            NBApplication app = NBApplication.getInstance();
            if (app != null) {
                app.marketStatus = marketStatus;
            }
            EventBus.getDefault().post(new MarketStatusHolder(marketStatus));
        }
    }

    @Override
    protected void onUSIndex(USIndex usIndex) {
        super.onUSIndex(usIndex);
        if (usIndex != null) {
            // The incoming object is tagged with this market before conversion, so the converter
            // and USIndexHolder subscribers both get it with the market set.
            usIndex.market = "USINDEX";
            Stock newStock = StockUtils.usIndexToStock(usIndex);
            Stock stock = NBApplication.getInstance().mergeStockInfo(newStock);
            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            // Only price and previous close are copied for an index.
            stock.dynaQuotation.lastPrice = usIndex.price;
            if (stock.statistics == null) {
                stock.statistics = new Stock.Statistics();
            }
            stock.statistics.preClosePrice = usIndex.preClose;
            StockDatabase.getInstance().updateStock(stock);
            EventBus.getDefault().post(new USIndexHolder(usIndex));
        }
    }

    @Override
    protected void onHKIndex(HKIndex hkIndex) {
        super.onHKIndex(hkIndex);
        if (hkIndex != null) {
            // Same tagging as onUSIndex, with the HK index market value.
            hkIndex.market = "HKINDEX";
            Stock newStock =StockUtils.hkIndexToStock(hkIndex);
            Stock stock = NBApplication.getInstance().mergeStockInfo(newStock);

            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            stock.dynaQuotation.lastPrice = hkIndex.price;
            if (stock.statistics == null) {
                stock.statistics = new Stock.Statistics();
            }
            stock.statistics.preClosePrice = hkIndex.preClose;
            StockDatabase.getInstance().updateStock(stock);
            EventBus.getDefault().post(new HKIndexHolder(hkIndex));
        }
    }

    @Override
    protected void onNWPResult(NWPResult result) {
        super.onNWPResult(result);
        // Posted as is; no stock is merged or stored for this payload.
        if (result != null) {
            EventBus.getDefault().post(new NWPResultHolder(result));
        }
    }
}
