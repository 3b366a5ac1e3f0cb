package com.soltetec.newstar.module;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.PushManager;
import com.lorneza.db.StockDatabase;
import com.lorneza.httpprovider.server.ServerUrls;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.httpprovider.HttpConfig;
import com.lorneza.trade.ActivityHook;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.util.DeviceUtils;
import com.lorneza.trade.d.AppInfo;
import com.nortevio.domain.DomainManager;
import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.nortevio.ngt.quotation.socket.QuotationDispatcher;
import com.nortevio.ngt.quotation.socket.QuotationSocketManager;
import com.nortevio.notification.NotificationCenter;
import com.nortevio.updateapp.UpdateManager;
import com.sina.ggt.domain.config.PageFactory;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.domain.config.ServerFactory;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.ParameterGetter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.soltetec.newstar.module.quote.QuoteSocketListener;
import com.soltetec.newstar.module.trade.StockQuoteReceiver;
import com.soltetec.newstar.module.trade.TradeHelper;
import com.soltetec.newstar.provider.framework.SubscribeThreadWrapper;
import com.soltetec.newstar.provider.getui.PushIntentService;
import com.soltetec.newstar.provider.notification.NuggetNotificationClickHandler;
import com.soltetec.newstar.provider.notification.NuggetNotificationHandler;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.login.LoginActivity;

import java.util.ArrayList;

/**
 * Starts the app's modules: the application's (server addresses, the HTTP client's parameters,
 * the worker thread, the router, analytics) from NBApplication.onCreate, the quote sockets and
 * the push client from the splash screen.
 */
public class ModuleInitializer {

    private static volatile ModuleInitializer instance;
    private final StockQuoteReceiver stockQuoteReceiver = new StockQuoteReceiver();
    private final QuoteSocketListener quoteSocketListener = new QuoteSocketListener();

    public static ModuleInitializer getInstance() {
        if (instance == null) {
            synchronized (ModuleInitializer.class) {
                if (instance == null) {
                    instance = new ModuleInitializer();
                }
            }
        }
        return instance;
    }

    public void initApplicationModules(NBApplication application) {
        DomainManager.init(application, new PageFactory(), new ServerFactory());
        HttpApiFactory.init(new AppParameterGetter());
        // what the quote HTTP APIs' signed client sends (HttpClientFactory's SignInterceptor)
        HttpConfig.setConfig(new HttpConfig.AppInfo() {
            @Override
            public String deviceId() {
                return DeviceUtils.getDeviceId(application);
            }

            @Override
            public String appId() {
                return application.getPackageName();
            }
        });
        // the quote socket's pushes reach the shared stock records and the screens through StockQuoteReceiver; the
        // trade login runs through TradeHelper, and where it needs the user's login (TradeLauncher) the login screen opens
        TradeManager.getInstance().init(application, stockQuoteReceiver, new ActivityHook() {
            @Override
            public void attachTo(Activity activity) {
                LoginActivity.start(activity);
            }
        }, TradeHelper.getInstance());
        SkinManager.getInstance().init(application);
        application.appHelper = new SubscribeThreadWrapper();
        application.appHelper.start();
        // What the two quote sockets push becomes the events (QuotationHolder, StockPosition, ...) that the screens hear.
        QuotationDispatcher.getInstance().addListener(quoteSocketListener);
        ARouter.init(application);
        SensorsDataHelper.init(application, String.valueOf(AppInfo.getVersionCode()), new ArrayList<Class<?>>());
        UpdateManager.getInstance().init(application, DomainManager.getDomain(ServerType.APP_MANAGER) + "version/check", 0, AppInfo.getVersionCode(), String.valueOf(AppInfo.getVersionCode()));
        UpdateManager.getInstance().checkUpdateNow();
        OnlineConfigManager.getInstance().update(application);
    }

    public void initQuotes(Context context) {
        // the local stock database that the pushed quotes are kept in (NBApplication.mergeStockInfo reads it)
        StockDatabase.init(context);
        // the quote servers' addresses as the server setting gives them (none: the sockets stay unconnected)
        QuotationSocketManager.getInstance().setUrl(ServerUrls.quotationSocketUrl());
        SocketManager.getInstance().setServer(ServerUrls.quoteSocketHost(), ServerUrls.quoteSocketPort());
        QuotationSocketManager.getInstance().connect();
        SocketManager.getInstance().connect();
    }

    public void initPush(Context context) {
        PushManager.getInstance().initialize(context);
        PushManager.getInstance().registerPushIntentService(context, PushIntentService.class);
        NotificationCenter.getInstance().setIntentDispatcher(new NuggetNotificationClickHandler());
        // each splash start hands a new handler on; the one of an earlier start goes, so a push is posted once
        NotificationCenter.getInstance().clearHandlers();
        NotificationCenter.getInstance().addHandler(new NuggetNotificationHandler(context));
    }

    /**
     * What the HTTP client sends with every request: the logged-in user's id and token, the app
     * version and the push client id.
     */
    private static final class AppParameterGetter implements ParameterGetter {
        @Override
        public String getUid() {
            return UserHelper.getInstance().getUsername();
        }

        @Override
        public String getToken() {
            return UserHelper.getInstance().getToken();
        }

        @Override
        public String getMarketType() {
            return "";
        }

        @Override
        public String getDeviceToken() {
            // Empty until the push service has given this install its client id: OkHttp takes no null header.
            String pushToken = UserHelper.getPushToken();
            return pushToken == null ? "" : pushToken;
        }

        @Override
        public String getAppVersion() {
            return String.valueOf(AppInfo.getVersionCode());
        }
    }
}
