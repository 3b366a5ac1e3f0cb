package com.lorneza.db;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.lorneza.data.Stock;
import com.lorneza.db.dao.DynaQuotationDao;
import com.lorneza.db.dao.StaticDao;
import com.lorneza.db.dao.StatisticsDao;
import com.lorneza.db.dao.StockDao;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's stocks: one shared Stock object per market and symbol, kept in memory and in the
 * local database (stock info, static data, statistics and the last quote). queryStock returns the
 * shared object, read from the database the first time, so every part of the app updates and
 * reads the same one. Until init has opened the database, stocks live in memory only.
 */
public class StockDatabase {
    private static final String DATABASE_NAME = "fd_stock.db";
    private static StockDatabase instance;

    private final Map<String, Stock> stocks = new HashMap<>();
    private final StockDao stockDao = new StockDao();
    private final StaticDao staticDao = new StaticDao();
    private final StatisticsDao statisticsDao = new StatisticsDao();
    private final DynaQuotationDao dynaQuotationDao = new DynaQuotationDao();

    public static synchronized StockDatabase getInstance() {
        if (instance == null) {
            instance = new StockDatabase();
        }
        return instance;
    }

    /**
     * Opens the local database; called once when the app starts its quotes.
     */
    public static void init(Context context) {
        ActiveAndroid.initialize(context, DATABASE_NAME);
    }

    private static String key(Stock stock) {
        return (stock.getMarket() + ":" + (stock.symbol == null ? "" : stock.symbol)).toLowerCase(Locale.ROOT);
    }

    private static boolean persistent() {
        return ActiveAndroid.isInitialized();
    }

    /**
     * The shared stock of the given stock's market and symbol; a new one (with the given stock's
     * fields) when neither memory nor the database knows it.
     */
    public synchronized Stock queryStock(Stock stock) {
        String key = key(stock);
        Stock shared = stocks.get(key);
        if (shared == null) {
            shared = load(stock);
            if (shared == null) {
                shared = new Stock();
                shared.copy(stock);
            }
            stocks.put(key, shared);
        }
        return shared;
    }

    public Stock getOrCreate(Stock stock) {
        return queryStock(stock);
    }

    private Stock load(Stock stock) {
        if (!persistent() || TextUtils.isEmpty(stock.symbol)) {
            return null;
        }
        MStock mStock = stockDao.findByMarketAndSymbol(stock.market, stock.symbol);
        if (mStock == null) {
            return null;
        }
        Stock loaded = mStock.toStock();
        MStatic mStatic = staticDao.findByStock(mStock);
        if (mStatic != null) {
            loaded.astatic = mStatic.toStatic();
        }
        MStatistics mStatistics = statisticsDao.findByStock(mStock);
        if (mStatistics != null) {
            loaded.statistics = mStatistics.toStatistics();
        }
        MDynaQuotation mDyna = dynaQuotationDao.findByStock(mStock);
        if (mDyna != null) {
            loaded.dynaQuotation = mDyna.toDynaQuotation();
        }
        return loaded;
    }

    private MStock stockRow(Stock stock) {
        MStock mStock = stockDao.findByMarketAndSymbol(stock.market, stock.symbol);
        return mStock != null ? mStock : stockDao.insert(stock);
    }

    public synchronized void saveStockInfo(Stock stock) {
        if (stock == null || !persistent() || TextUtils.isEmpty(stock.symbol)) {
            return;
        }
        stockDao.upsert(stock);
    }

    public synchronized void saveStatic(Stock stock) {
        if (stock == null || stock.astatic == null || !persistent() || TextUtils.isEmpty(stock.symbol)) {
            return;
        }
        staticDao.upsert(stockRow(stock), stock.astatic);
    }

    public synchronized void saveStatistics(Stock stock) {
        if (stock == null || !persistent() || TextUtils.isEmpty(stock.symbol)) {
            return;
        }
        statisticsDao.upsert(stockRow(stock), stock.statistics);
    }

    public synchronized void saveDynaQuotation(Stock stock) {
        if (stock == null || !persistent() || TextUtils.isEmpty(stock.symbol)) {
            return;
        }
        dynaQuotationDao.upsert(stockRow(stock), stock.dynaQuotation);
    }

    /**
     * Saves all that the stock holds.
     */
    public synchronized void updateStock(Stock stock) {
        saveStockInfo(stock);
        saveStatic(stock);
        saveStatistics(stock);
        saveDynaQuotation(stock);
    }

    public void save(Stock stock) {
        updateStock(stock);
    }
}
