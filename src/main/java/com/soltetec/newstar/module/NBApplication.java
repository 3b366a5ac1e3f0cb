/*
 * Application subclass that publishes itself in a static field, installs MultiDex, and, in the
 * main process alone, runs module setup, registers a connectivity receiver, sizes the image cache
 * and calls the one-key login helper's preLogin. It listens for the whole app moving to the
 * background. After five minutes there, a task on its main-thread handler disconnects both socket
 * managers; returning to the foreground cancels that pending task, or reconnects both managers if
 * the task already ran. It also keeps the last started activity through a weak reference and maps
 * stocks onto records looked up in the stock database.
 */
package com.soltetec.newstar.module;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.appframework.ActivityTracker;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.socket.QuotationSocketManager;
import com.lorneza.data.Stock;
import com.lorneza.db.StockDatabase;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.trade.c.ImageCache;
import com.lorneza.trade.view.SmartRefreshHeader;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.ForegroundTracker;
import com.soltetec.newstar.provider.framework.SubscribeThreadWrapper;
import com.soltetec.newstar.provider.receiver.NetworkBroadcastReceiver;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sina.ggt.skin.attrs.DynamicAttr;
import com.sina.ggt.skin.listener.IDynamicNewView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

import mobi.cangol.mobile.CoreApplication;
import mobi.cangol.mobile.service.conf.ConfigService;

public class NBApplication extends CoreApplication implements ActivityTracker, ForegroundTracker.ForegroundListener {

    /**
     * Set in onCreate before the main-process check, so it is non-null in every process once
     * onCreate has run; until then post and postDelayed do nothing.
     */
    public static NBApplication instance;
    public static int initState =-1;
    public SubscribeThreadWrapper appHelper;
    public HashSet<String> stockCodes = new HashSet<>();
    private ConfigService configService;
    public WeakReference<Activity> currentActivity;
    public MarketStatus marketStatus;

    /**
     * Created while the application object is constructed on the main thread, so it binds to the
     * main looper, and every task posted here, including the socket disconnect, runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private BroadcastReceiver networkReceiver = new NetworkBroadcastReceiver();

    /**
     * True only between disconnectSocketTask running and the next onForeground, which reads it to
     * decide whether both managers must reconnect.
     */
    private boolean socketPaused;

    public HashSet<String> pendingCodes = new HashSet<>();

    static {
        // Runs once when the class loads, before onCreate, and sets the header creator used by
        // SmartRefreshLayout instances created afterwards, with a 50 header height.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater() {
            @Override
            public com.scwang.smartrefresh.layout.api.RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                refreshLayout.setHeaderHeight(50.0F);
                SmartRefreshHeader header = new SmartRefreshHeader(context);
                // When the context implements IDynamicNewView, the header is passed to its
                // dynamicAddView with a background attribute naming the refresh background color;
                // any other context gets the header without that registration.
                if (context instanceof IDynamicNewView) {
                    IDynamicNewView newView = (IDynamicNewView) context;
                    List<DynamicAttr> mTypeValues = new ArrayList<>();
                    mTypeValues.add(new DynamicAttr("background", R.color.ggt_trade_refresh_bg));
                    newView.dynamicAddView(header, mTypeValues);
                }
                return header;
            }
        });
    }

    public static NBApplication getInstance() {
        return instance;
    }

    /**
     * Converts the stock to its index form with an exchange and looks up the stored record for
     * that form; the stored record, not the argument, is what gets returned.
     */
    public Stock mergeStockInfo(Stock stock){
        Stock indexStock =  StockUtils.toIndexStockWithExchange(stock);

        Stock stockInfo = StockDatabase.getInstance().queryStock(indexStock);

        // Example: a stored record with an empty exchange and a converted stock with a non-empty
        // exchange triggers the copy; if both are empty, or the stored one already has an
        // exchange, the stored record is returned unchanged.
        if(TextUtils.isEmpty(stockInfo.exchange)&&!TextUtils.isEmpty(indexStock.exchange)){

            stockInfo.copy(indexStock);
        }
        return stockInfo;
    }

    /** The app's shared stock of the stock's market and symbol, the one that quote pushes update. */
    public Stock getReplacedStock(Stock stock) {
        return StockDatabase.getInstance().queryStock(stock);
    }

    @Override
    public void onActivityStarted2(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStopped2(Activity activity) {
        // Cleared on every stop, so getCurrentActivity returns null from one activity's stop until
        // the next activity starts.
        currentActivity = null;
    }

    /**
     * Posts onto the singleton's handler rather than this object's, so a call through any
     * reference reaches the main-thread queue; the task is dropped while instance is unset.
     */
    public void postDelayed(Runnable task, long delayMills) {
        if (instance != null) {
            instance.handler.postDelayed(task, delayMills);
        }
    }

    @Override
    public Future<?> post(Runnable task) {
        if (instance != null) {
            instance.handler.post(task);
        }
        // The task is queued, but no Future is created, so callers always get null and cannot
        // cancel through it.
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        long startMultiDexTime = System.currentTimeMillis();
        // Installed right after the base context is attached and before onCreate, so classes from
        // secondary dex files can load by the time onCreate runs.
        MultiDex.install(this);
        Log.d("use time", "MultiDex.install: " + (System.currentTimeMillis() - startMultiDexTime));
    }

    public Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity.get();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Secondary processes stop here and skip module init, the network receiver, the image
        // cache, the foreground listener and preLogin.
        if (!isMainProcess()) {
            return;
        }
        configService = (ConfigService) getAppService("ConfigService");
        long start = System.currentTimeMillis();
        LogUtil2.setDebug(false);
        ModuleInitializer.getInstance().initApplicationModules(this);
        Log.d("use time", "app init: " + (System.currentTimeMillis() - start));

        registerNetworkReceiver();

        if (configService != null && configService.getImageDir() != null) {
            // Both branches cap the cache at 1024 * 1024 * 50 = 52,428,800 bytes; without a
            // configured image directory, a fixed path is used instead.
            ImageCache.getInstance().initialize(this, configService.getImageDir(), 1024 * 1024 * 50);
        } else {
            File imageDir = new File("/storage/emulated/0/Android/data/com.sina.ggt/files/image");
            ImageCache.getInstance().initialize(NBApplication.this, imageDir, 1024 * 1024 * 50);
        }
        // Clearing first makes this application the tracker's only listener and keeps it from
        // being added twice.
        ForegroundTracker.getInstance(this).clearListeners();
        ForegroundTracker.getInstance(this).addListener(this);

        OneKeyLoginHelper.getInstance().preLogin();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Matches this process's pid against the running app processes; returns null if none matches
     * or any Exception or Error is caught, which isMainProcess treats as the main process.
     */
    private String getProcessName(Context cxt) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
        } catch (Error e) {
            LogUtil2.logError(e.getMessage());
        }
        return null;
    }

    private boolean isMainProcess() {
        String proccssName = getProcessName(this);
        // A null or empty name counts as main; any name starting with the package name plus a
        // colon counts as secondary. Example: for package com.a, com.a:push gives false and com.a
        // gives true.
        return TextUtils.isEmpty(proccssName) || !proccssName.startsWith(getPackageName() + ":");
    }

    @Override
    public void onForeground() {
        LogUtil2.logDebug("----onBecameForeground----");
        // Cancels a disconnect still pending from the last onBackground, so coming back within
        // five minutes keeps the connections open.
        handler.removeCallbacks(disconnectSocketTask);
        if (socketPaused) {
            socketPaused = false;
            QuotationSocketManager.getInstance().connect();
            SocketManager.getInstance().connect();
        }
    }

    @Override
    public void onBackground() {
        LogUtil2.logDebug("----onBecameBackground----");
        // 5 * 60 * 1000 = 300,000 ms, so the sockets are dropped only after five minutes in the
        // background.
        handler.postDelayed(disconnectSocketTask, 5 * 60 * 1000L);
    }

    private Runnable disconnectSocketTask = new Runnable() {
        @Override
        public void run() {
            // Set before disconnecting, so the next onForeground knows it must reconnect both
            // managers.
            socketPaused = true;
            QuotationSocketManager.getInstance().disconnect();
            SocketManager.getInstance().disconnect();
        }
    };

    private void registerNetworkReceiver() {
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
