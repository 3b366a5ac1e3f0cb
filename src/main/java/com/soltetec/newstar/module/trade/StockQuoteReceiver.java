/*
 * Turns quotation pushes from the socket handler into app state and EventBus events. The status,
 * dyna, pre, post, static and statistics handlers first merge the incoming stock into the app's
 * record with mergeStockInfo and copy the new section into that record. Some handlers then persist
 * sections to StockDatabase. Each then posts a StockPosition and a StockQuantity with the merged
 * stock and a code for the kind of update. Mmp and broker pushes skip the merge and are posted
 * as-is, once keyed by market code and once with the stock. Tick and instrument-list pushes only
 * reach the superclass.
 */
package com.soltetec.newstar.module.trade;

import android.text.TextUtils;

import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.db.StockDatabase;
import com.lorneza.socketprovider.handler.QuotationHandler;
import com.lorneza.trade.b.StockBroker;
import com.lorneza.trade.b.StockMmp;
import com.lorneza.trade.b.StockQuantity;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.event.BrokerInfo;
import com.soltetec.newstar.provider.event.MmpInfo;
import com.soltetec.newstar.provider.event.StockPosition;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StockQuoteReceiver extends QuotationHandler {

    @Override
    protected void onStatusChanged(Stock stock, int status) {
        // Every handler calls super first, so the base handler has processed the push before any
        // app state changes or events go out.
        super.onStatusChanged(stock, status);
        // A status of 0 posts nothing; any other value is written onto the merged stock, and both
        // events carry code 7.
        if (stock != null && status != 0) {
            // The parameter is reassigned to the merged instance, so the status lands on the
            // record that subscribers receive.
            stock = NBApplication.getInstance().mergeStockInfo(stock);
            stock.status = status;
            EventBus.getDefault().post(new StockPosition(stock, 7));
            EventBus.getDefault().post(new StockQuantity(stock, 7));
        }
    }

    @Override
    protected void onBroker(Stock stock, Broker broker) {
        super.onBroker(stock, broker);
        if (stock != null && broker != null) {
            // Nothing is merged or stored for brokers; both events carry the broker exactly as
            // received.
            EventBus.getDefault().post(new BrokerInfo(stock.getMarketCode(), broker));
            EventBus.getDefault().post(new StockBroker(stock, broker));
        }
    }

    @Override
    protected void onDynaPost(Stock stock, DynaQuotation.PostData postData) {
        super.onDynaPost(stock, postData);
        if (stock != null && postData != null) {
            // Creates each missing container before copying, so copy always has a target and the
            // rest of the merged stock's dynaQuotation stays as it was; events carry code 3.
            Stock stocks = NBApplication.getInstance().mergeStockInfo(stock);
            if (stocks.dynaQuotation == null) {
                stocks.dynaQuotation = new DynaQuotation();
            }
            if (stocks.dynaQuotation.postData == null) {
                stocks.dynaQuotation.postData = new DynaQuotation.PostData();
            }
            stocks.dynaQuotation.postData.copy(postData);
            EventBus.getDefault().post(new StockPosition(stocks, 3));
            EventBus.getDefault().post(new StockQuantity(stocks, 3));
        }
    }

    @Override
    protected void onDynaPre(Stock stock, DynaQuotation.PreData preData) {
        super.onDynaPre(stock, preData);
        if (stock != null && preData != null) {
            // Same shape as onDynaPost but for preData, with code 2; neither the pre nor the post
            // section is written to the database.
            Stock stocks = NBApplication.getInstance().mergeStockInfo(stock);
            if (stocks.dynaQuotation == null) {
                stocks.dynaQuotation = new DynaQuotation();
            }
            if (stocks.dynaQuotation.preData == null) {
                stocks.dynaQuotation.preData = new DynaQuotation.PreData();
            }
            stocks.dynaQuotation.preData.copy(preData);
            EventBus.getDefault().post(new StockPosition(stocks, 2));
            EventBus.getDefault().post(new StockQuantity(stocks, 2));
        }
    }

    @Override
    protected void onDyna(Stock stock, DynaQuotation dynaQuotation) {
        super.onDyna(stock, dynaQuotation);
        if (stock != null && dynaQuotation != null) {
            // The whole dynaQuotation is copied into the merged stock's existing object rather
            // than replacing it, then saved; events carry code 1.
            Stock stocks = NBApplication.getInstance().mergeStockInfo(stock);
            if (stocks.dynaQuotation == null) {
                stocks.dynaQuotation = new DynaQuotation();
            }
            stocks.dynaQuotation.copy(dynaQuotation);
            StockDatabase.getInstance().saveDynaQuotation(stocks);
            EventBus.getDefault().post(new StockPosition(stocks, 1));
            EventBus.getDefault().post(new StockQuantity(stocks, 1));
        }
    }

    @Override
    protected void onMmp(Stock stock, Mmp mmp) {
        super.onMmp(stock, mmp);
        if (stock != null && mmp != null) {
            // onMmp and onMmpUpdate post identical events, so subscribers cannot tell a plain
            // update from an mmp update.
            EventBus.getDefault().post(new MmpInfo(stock.getMarketCode(), mmp));
            EventBus.getDefault().post(new StockMmp(stock, mmp));
        }
    }

    @Override
    protected void onStatic(Stock stock, Stock.Static astatic) {
        super.onStatic(stock, astatic);
        if (stock != null && astatic != null) {
            // Both saveStatic and saveStockInfo run after the name is filled in, so the stored
            // stock info includes it; events carry code 4.
            Stock stocks = NBApplication.getInstance().mergeStockInfo(stock);
            if (stocks.astatic == null) {
                stocks.astatic = new Stock.Static();
            }
            stocks.astatic.copy(astatic);
            // the name of a stock known by its code alone (a link's) comes with its static data
            if (TextUtils.isEmpty(stocks.name)) {
                stocks.name = astatic.name;
            }
            StockDatabase.getInstance().saveStatic(stocks);
            StockDatabase.getInstance().saveStockInfo(stocks);
            EventBus.getDefault().post(new StockPosition(stocks, 4));
            EventBus.getDefault().post(new StockQuantity(stocks, 4));
        }
    }

    @Override
    protected void onStatistics(Stock stock, Stock.Statistics statistics) {
        super.onStatistics(stock, statistics);
        if (stock != null && statistics != null) {
            // Statistics are copied into the merged stock's own object, saved, then posted with
            // code 5.
            Stock stocks = NBApplication.getInstance().mergeStockInfo(stock);
            if (stocks.statistics == null) {
                stocks.statistics = new Stock.Statistics();
            }
            stocks.statistics.copy(statistics);
            StockDatabase.getInstance().saveStatistics(stocks);
            EventBus.getDefault().post(new StockPosition(stocks, 5));
            EventBus.getDefault().post(new StockQuantity(stocks, 5));
        }
    }

    /**
     * Instrument lists go only to the base handler; no state changes and no event is posted.
     */
    @Override
    protected void onInstrumentList(Stock stock, List<String> instrument) {
        super.onInstrumentList(stock, instrument);
    }

    /**
     * Ticks, too, reach only the base handler; nothing is merged or posted here.
     */
    @Override
    protected void onTicks(Stock stock, List<Tick> ticks) {
        super.onTicks(stock, ticks);
    }

    @Override
    protected void onMmpUpdate(Stock stock, Mmp mmp) {
        super.onMmpUpdate(stock, mmp);
        if (stock != null && mmp != null) {
            EventBus.getDefault().post(new MmpInfo(stock.getMarketCode(), mmp));
            EventBus.getDefault().post(new StockMmp(stock, mmp));
        }
    }

}
