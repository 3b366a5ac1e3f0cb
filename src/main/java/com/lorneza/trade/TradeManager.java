/*
 * Process-wide singleton that holds the trade module's setup: the Android context, the
 * QuotationHandler registered with SocketManager, the ActivityHook, the TradeListener and an
 * in-memory cache. init must run before clearSession and before TradeLauncher uses the hook,
 * because those depend on fields that init assigns. loadStock maps each incoming Stock to the
 * record from StockDbManager, and the quotation handler updates that record.
 */
package com.lorneza.trade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.lorneza.db.StockDbManager;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.socketprovider.handler.QuotationHandler;
import com.lorneza.trade.core.api.rx.ApiRetrofit;
import com.lorneza.trade.d.ConfigFlags;
import com.lorneza.trade.a.TradeSession;

import java.io.File;
import java.util.HashMap;

import mobi.cangol.mobile.utils.StorageUtils;

public class TradeManager {

    private Context context;

    /**
     * Starts at -1; setSimulated maps true to -1 and false to 1.
     */
    private int tradeMode = -1;

    /**
     * Used unless init receives a non-null handler.
     */
    private QuotationHandler quotationHandler = new TradeQuotationHandler();
    private ActivityHook activityHook;
    private TradeListener tradeListener;
    private HashMap<String, Object> cache = new HashMap<>();

    /**
     * Reads context, so it is valid only after init.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("fdzq_trade_helper", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent quotation callbacks resolve stocks one at a time. The stored
     * record is filled from the incoming one only when the stored exchange is empty and the
     * incoming exchange is not; otherwise the stored record is returned unchanged.
     */
    public synchronized Stock loadStock(Stock stock) {
        if (stock == null) return null;
        Stock st = StockDbManager.getInstance().getOrCreate(stock);
        if (TextUtils.isEmpty(st.exchange) && !TextUtils.isEmpty(stock.exchange)) {
            st.copy(stock);
        }
        return st;
    }

    public File getCacheDirectory(Context context) {
        File cacheDir;

        // External cache is used only when storage is mounted and not removable; otherwise the
        // app's internal cache directory is used.
        if ("mounted".equals(Environment.getExternalStorageState()) && !StorageUtils.isExternalStorageRemovable()) {
            cacheDir = StorageUtils.getExternalCacheDir(context);
        } else {
            cacheDir = context.getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;

    }

    private TradeManager() {

    }

    public static TradeManager getInstance() {
        return TradeManager.InstanceHolder.INSTANCE;
    }

    /**
     * Holder class delays creating the singleton until getInstance first touches it.
     */
    public static class InstanceHolder {
        public static TradeManager INSTANCE = new TradeManager();
    }

    /**
     * The handler is chosen before it is registered with SocketManager, so the caller's handler,
     * not the default, receives responses. A null handler keeps TradeQuotationHandler.
     */
    public void init(Context context, QuotationHandler quotationHandler, ActivityHook activityHook, TradeListener tradeListener) {
        this.context = context;
        ApiRetrofit.createInstance(
                context, getCacheDirectory(context)
        );

        if (quotationHandler != null) {
            this.quotationHandler = quotationHandler;
        }

        this.activityHook = activityHook;
        this.tradeListener = tradeListener;
        SocketManager.getInstance().addResponseListener(this.quotationHandler);
        TradeSession.getInstance().attachContext(this.context);
        ConfigFlags.setEnabled(false);
    }


    public void setSimulated(boolean simulated) {
        tradeMode = simulated ? -1 : 1;
    }


    /**
     * Package-private so TradeLauncher can reach it; null until init sets it.
     */
    ActivityHook getActivityHook() {
        return activityHook;
    }

    public TradeListener getTradeListener() {
        return tradeListener;
    }

    public void clearSession() {
        if (cache != null) cache.clear();
        // commit writes synchronously, so the preferences are empty before this returns.
        getPrefs().edit().clear().commit();
    }
}
