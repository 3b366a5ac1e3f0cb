/*
 * Routes users from feature entry points to their screens and records an analytics event on the
 * way. Member-gated features track first, then open the full screen when UserPermissionManager
 * grants the given StockScreenType, and a fallback screen otherwise. Login-gated features send
 * users without a session to one-key login instead. The feature buttons hand a page type and an
 * event name to AdviserWechatRepository rather than starting an activity.
 */
package com.soltetec.newstar.support.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.me.permission.StockScreenType;
import com.soltetec.newstar.module.quote.select.examine.AiExamineActivity;
import com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetDetailActivity;
import com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetNotAccessActivity;
import com.soltetec.newstar.module.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import com.soltetec.newstar.module.quote.select.multiaspectselect.unauthorized.MultiaspectStockActivity;
import com.soltetec.newstar.module.quote.select.quantificat.QuantificatActivity;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.tracking.AdviserWechatRepository;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.permission.UserPermissionManager;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

public class TrackNavigationUtil {

    /**
     * The event is tracked before the null check, so it is recorded even when there is no activity
     * to start.
     */
    public static void trackAndNavigateByMembership(Activity activity, Intent targetIntent, Intent fallbackIntent, String eventName, String subEventName, String subTitle, StockScreenType stockScreenType) {
        new SensorsDataHelper.SensorsDataBuilder().withEventName(eventName)
                .withParam(subEventName, subTitle)
                .track();

        if (activity == null) {
            return;
        }
        if (UserPermissionManager.getInstance().hasPermission(stockScreenType)) {
            activity.startActivity(targetIntent);
        } else {
            activity.startActivity(fallbackIntent);
        }
    }

    /**
     * Same order as above but with no permission check: track, then start the intent if the
     * activity exists.
     */
    public static void trackAndStartActivity(Activity activity, Intent intent, String eventName, String subEventName, String subTitle) {
        new SensorsDataHelper.SensorsDataBuilder().withEventName(eventName)
                .withParam(subEventName, subTitle)
                .track();

        if (activity == null) {
            return;
        }
        activity.startActivity(intent);
    }


    /**
     * 开始AI诊股
     */
    public static void startStockDiagnosis(Activity activity, Stock stock) {
        // The checks run in order. No activity does nothing, no login opens one-key login, a
        // missing market or symbol shows a toast, and Hong Kong stocks get a not-yet-open toast.
        // Only other stocks open the AI result web page. The stock itself must be non-null.
        if (activity == null) {
            return;
        }
        if (!UserHelper.getInstance().isLogin()) {
            OneKeyLoginHelper.getInstance().loginBySource(activity, "other");
            return;
        }

        if (TextUtils.isEmpty(stock.market) || TextUtils.isEmpty(stock.symbol)) {
            ToastUtil.show("暂未找到对应的股票信息，无法诊股");
            return;
        }
        if (stock.isHkExchange()) {
            ToastUtil.show("港股诊股暂未开放，敬请期待");
        } else {
            activity.startActivity(WebViewActivityUtil.createAiExamineResultIntent(activity, stock.market, stock.symbol, stock.name));
        }
    }



    /**
     * 行情-量化
     */
    public static void startQuantificat(Activity activity, String source) {
        // Target and fallback are the same intent, so the permission check does not change where
        // the user lands.
        trackAndNavigateByMembership(activity,
                QuantificatActivity.newIntent(activity),
                QuantificatActivity.newIntent(activity),
                "enter_lianghua",
                "enter_lianghua_source",
                source,
                StockScreenType.QUANTIFICATION_STOCK
        );
    }

    /**
     * Tracks the click here, then navigateToFeature passes the same event name on to
     * AdviserWechatRepository.
     */
    public static void startTaojin(NBBaseActivity activity) {
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_taojin_button")
                .track();
        navigateToFeature(activity, 17, "taojin");
    }


    /**
     * Requires login; the page type is passed through unchanged, and the event name comes from the
     * feature name.
     */
    public static void navigateToFeature(NBBaseActivity activity, int pageType, String featureName) {
        if (!UserHelper.getInstance().isLogin()) {
            OneKeyLoginHelper.getInstance().loginBySource(activity, "other");
            return;
        }
        String eventName = "";
        switch (featureName) {
            case "taojin":
                eventName = "click_taojin_button";
                break;
            case "lianghua":
                eventName = "click_lianghua_button";
                break;
            case "duokong":
                eventName = "click_duokong_button";
                break;
            // An unknown feature name leaves the event name empty.
            default:
                break;
        }
        AdviserWechatRepository.openWechatFromPage(activity, pageType, eventName);

    }

    /**
     * 跳转和数据打点
     *
     * @param activity  宿主
     * @param intent    意图
     * @param eventSite 事件位置
     * @param eventName 事件名称
     */
    public static void startActivityWithTrack(NBBaseActivity activity, Intent intent, String eventSite, String eventName) {
        // Tracks before both the null check and the login check, so the event is sent even when no
        // screen opens.
        new SensorsDataHelper.SensorsDataBuilder().withTitle(eventSite).withEventName(eventName).track();
        if (activity == null) {
            return;
        }
        if (UserHelper.getInstance().isLogin()) {
            activity.startActivity(intent);
        } else {
            OneKeyLoginHelper.getInstance().loginBySource(activity, "other");
        }
    }

    public static void startDuokong(Activity activity, String source) {
        // Members with BULL_BEAR_STOCK open MultiaspectHotStocksDetailActivity; everyone else gets
        // MultiaspectStockActivity.
        trackAndNavigateByMembership(activity,
                MultiaspectHotStocksDetailActivity.newIntent(activity),
                MultiaspectStockActivity.newIntent(activity),
                "enter_duokong",
                "enter_duokong_source",
                source,
                StockScreenType.BULL_BEAR_STOCK
        );
    }

    /**
     * Tracks click_lianghua_button, then hands page type 16 to the shared login-gated path.
     */
    public static void startLianghua(NBBaseActivity activity) {
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_lianghua_button")
                .track();
        navigateToFeature(activity, 16, "lianghua");
    }

    public static void startHotNugget(Activity activity, String source) {
        // Members with HOT_STOCK open HotNuggetDetailActivity; everyone else gets
        // HotNuggetNotAccessActivity.
        trackAndNavigateByMembership(activity,
                HotNuggetDetailActivity.newIntent(activity),
                HotNuggetNotAccessActivity.createIntent(activity),
                "enter_taojin",
                "enter_taojin_source",
                source,
                StockScreenType.HOT_STOCK
        );
    }

    /**
     * Same pattern as startTaojin, using the duokong event and page type 15.
     */
    public static void startDuokongFeature(NBBaseActivity activity) {
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_duokong_button")
                .track();
        navigateToFeature(activity, 15, "duokong");
    }

    /**
     * Opens the concept stock web page for everyone; only tracking and a null check apply.
     */
    public static void startGainian(Activity activity, String source) {
        trackAndStartActivity(activity,
                WebViewActivityUtil.createConceptStockIntent(activity),
                "enter_gainian",
                "enter_gainian_souce",
                source
        );
    }

    /**
     * Same as startGainian, but opens AiExamineActivity.
     */
    public static void startZhengu(Activity activity, String source) {
        trackAndStartActivity(activity,
                AiExamineActivity.createIntent(activity),
                "enter_zhengu",
                "enter_zhengu_source",
                source
        );
    }
}
