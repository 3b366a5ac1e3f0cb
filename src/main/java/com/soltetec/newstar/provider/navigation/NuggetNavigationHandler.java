/*
 * Converts a navigation message carried in an Intent into a NotificationNavigation that names the
 * activities to start, with their extras and flags. createNavigation reads the message and
 * switches on its route to a builder. Most builders read string parameters and pack them through
 * the target activity's intent factory. Some act at once on the current activity, such as the
 * login prompt or the bind-phone page, and return an empty navigation. Routes without a builder
 * bring the app task to the front. Every result passes through ensureMainActivityInStack, which
 * adds MainActivity first when it is not alive.
 */
package com.soltetec.newstar.provider.navigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.notification.route.NotificationHandler;
import com.nortevio.notification.route.NotificationNavigation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.course.investGroup.main.InvestGroupMainActivity;
import com.soltetec.newstar.module.course.opinion.free.FreeOpinionListActivity;
import com.soltetec.newstar.module.course.voice.VoiceListActivity;
import com.soltetec.newstar.module.live.LiveActivity;
import com.soltetec.newstar.module.live.question.QuestionActivity;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.OptionalStockActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.daystock.DayOpStockActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudActivity;
import com.soltetec.newstar.module.quote.select.examine.AiExamineActivity;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.setctor.SectorMainActivity;
import com.soltetec.newstar.module.similarKline.search.SimSearchActivity;
import com.soltetec.newstar.module.subject.SubjectDetailActivity;
import com.soltetec.newstar.module.webview.WebViewActivity;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.WebDataType;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.BindPhoneUrl;
import com.soltetec.plutostars.module.main.MainActivity;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sina.ggt.httpprovider.data.SelectTopic;
import com.sina.ggt.httpprovider.data.course.opinion.OpinionIntentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 把导航消息转换为页面路由，包括切换 MainActivity 的 tab。
 */
public class NuggetNavigationHandler extends NotificationHandler {

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * builds exactly one instance.
     */
    public static NuggetNavigationHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final NuggetNavigationHandler instance = new NuggetNavigationHandler();
    }

    private NuggetNavigationHandler() {
    }

    @Override
    public NotificationNavigation createNavigation(Context context, Intent intent) {
        // Reads the extra under the key written by NavigationRouter.dispatchRoute; a missing extra
        // falls through to bringAppToFront.
        NuggetNavigationMessage message = (NuggetNavigationMessage)
                intent.getParcelableExtra(NuggetNavigationMessage.class.getSimpleName());
        NotificationNavigation resultNavigation = null;
        if (message != null) {
            // Builders that read parameters call message.params.get directly, so they expect a
            // non-null map.
            switch (message.route) {
                case INDEX:
                    resultNavigation = buildIndexResult(context, message);
                    break;
                case QUOTE_DETAIL_INDIVIDUAL:
                    resultNavigation = buildQuoteDetailResult(context, message);
                    break;
                case QUOTE_DETAIL_INDIVIDUAL_GMG:
                    resultNavigation = buildStockDetailResult(context, message);
                    break;
                case WEB:
                    resultNavigation = buildWebResult(context, message);
                    break;
                case LIVE_VIDEO:
                    resultNavigation = buildLiveVideoResult(context, message);
                    break;
                case VOICE_PAGE:
                    resultNavigation = buildVoiceListResult(context, message);
                    break;
                case PRO_PAGE:
                    resultNavigation = buildInvestGroupResult(context, message);
                    break;
                case PAPER_PAGE:
                    resultNavigation = buildQuestionResult(context, message);
                    break;
                case TEXT_LIVE:
                    resultNavigation = buildTextLiveResult(context, message);
                    break;
                case OPINION_PAGE:
                    resultNavigation = buildFreeOpinionResult(context, message);
                    break;
                case SEARCH:
                    resultNavigation = buildSearchResult(context);
                    break;
                case MINE:
                    resultNavigation = buildMineTabResult(context);
                    break;
                case LOGIN:
                    resultNavigation = buildHomeTabResult();
                    break;
                case SUBJECT_DETAIL:
                    resultNavigation = buildSubjectDetailResult(context, message);
                    break;
                case INDEX_CLOUD_MAP:
                    resultNavigation = buildStockCloudResult(context);
                    break;
                case SIMILAR_KLINE:
                    resultNavigation = buildSimilarKlineResult(context, message);
                    break;
                case JYJH:
                case LZYX:
                    // Both routes share one builder, which checks login and phone binding before
                    // opening a web page.
                    resultNavigation = buildLoginGatedResult(context, message, message.route);
                    break;
                case SECTOR:
                    resultNavigation = buildSectorResult(context, message);
                    break;
                case OPTIONAL_LIST:
                    resultNavigation = new NotificationNavigation(OptionalStockActivity.class, new Bundle());
                    break;
                case DAILY_BEST_STOCK:
                    resultNavigation = new NotificationNavigation(DayOpStockActivity.class, new Bundle());
                    break;
                case AIEXAMINE:
                    resultNavigation = createAiExamineResult(context);
                    break;
                case WACHAT_PAY:
                    resultNavigation = buildSimSearchResult(context, message);
                    break;
                // Routes with no case here only bring the task to the front. These include AWAKE1,
                // AWAKE2, QUOTE_LIST, CHOICE_LIST, LIVE_ROOM and ORDER.
                default:
                    resultNavigation = bringAppToFront(context);
                    break;
            }

        } else {
            resultNavigation = bringAppToFront(context);
        }
        return ensureMainActivityInStack(context, resultNavigation);
    }

    private NotificationNavigation buildIndexResult(Context context, NuggetNavigationMessage message) {
        // Uses the new-task flag and no extras; because it names MainActivity,
        // ensureMainActivityInStack returns it unchanged.
        return new NotificationNavigation(MainActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private NotificationNavigation bringAppToFront(Context context) {
        // initState is used as a task id, and -1 skips the move. moveTaskToFront needs the
        // REORDER_TASKS permission and otherwise throws SecurityException, which is caught and
        // printed.
        int initState = NBApplication.initState;
        if (initState != -1) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.moveTaskToFront(initState, ActivityManager.MOVE_TASK_WITH_HOME);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // An empty class name with a null bundle starts nothing new; withMainActivityPrepended
        // skips the empty name.
        return new NotificationNavigation("", null);
    }

    private NotificationNavigation buildWebResult(Context context, NuggetNavigationMessage message) {
        String title = message.params.get("title");
        String content = message.params.get("content");
        String url = message.params.get("url");
        String hiddenTitleBar = message.params.get("rightAction");
        String icon = message.params.get("imageUrl");
        String shareTitle = message.params.get("shareTitle");
        String shareUrl = message.params.get("shareUrl");
        // Share fields fall back to the page title and URL, and missing keys read as null. For
        // example, params {title=A, url=U} give Share(A, null, U, null).
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = title;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = url;
        }
        WebViewData.BaseBuilder<WebViewData> builder = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .rightAction(hiddenTitleBar);
        Share share = new Share(shareTitle, content, shareUrl, icon);
        builder.share(share);
        // Only the extras of the built intent are kept; the navigation itself names
        // WebViewActivity.
        Intent intent = WebViewActivityUtil.createWebDataIntent(context, builder.build());
        return new NotificationNavigation(WebViewActivity.class, intent.getExtras());
    }

    private NotificationNavigation buildQuoteDetailResult(Context context, NuggetNavigationMessage message) {
        String sid = message.params.get("sid");
        // Element 0 of the split sid becomes the market and element 1 the code.
        String[] marketCode = com.nortevio.ngt.quotation.socket.QuotationCodeUtils.splitMarketCode(sid);
        Quotation quotation = new Quotation();
        quotation.market = marketCode[0];
        quotation.code = marketCode[1];
        Intent intent = QuotationDetailActivity.createIntent(context, quotation);
        return new NotificationNavigation(QuotationDetailActivity.class, intent.getExtras());
    }

    private NotificationNavigation buildStockDetailResult(Context context, NuggetNavigationMessage message) {
        String market = message.params.get("market");
        String code = message.params.get("code");
        String exchange = message.params.get("exchange");
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = code;
        stock.exchange = exchange;
        // getDisplayCode is called only after market, raw code and exchange are set, and its
        // result then replaces symbol.
        stock.symbol = stock.getDisplayCode();
        Intent intent = QuotationDetailActivity.createIntent(context, stock);
        return new NotificationNavigation(QuotationDetailActivity.class, intent.getExtras());
    }

    private NotificationNavigation buildLiveVideoResult(Context context, NuggetNavigationMessage message) {
        // Builds the same LiveActivity intent as TEXT_LIVE, from roomNo and periodNo.
        Intent intent = LiveActivity.newIntent(context, message.params.get("roomNo"), message.params.get("periodNo"));
        return new NotificationNavigation(LiveActivity.class, intent.getExtras());
    }

    private NotificationNavigation buildVoiceListResult(Context context, NuggetNavigationMessage message) {
        // Four message parameters plus a fixed source tag make up the intent bean.
        Intent intent = VoiceListActivity.factory.createIntent(context, new OpinionIntentBean(
                message.params.get("courseNo"), message.params.get("columnCodes"), message.params.get("columnName"), message.params.get("refId"),
                "tuisong"
        ));
        return new NotificationNavigation(VoiceListActivity.class, intent.getExtras());
    }

    private NotificationNavigation buildInvestGroupResult(Context context, NuggetNavigationMessage message) {
        // Passes proType and proName with a fixed "push" source and an empty last argument.
        Intent intent = InvestGroupMainActivity.Companion.createIntent(context, message.params.get("proType"), "push", message.params.get("proName"), "");
        return new NotificationNavigation(InvestGroupMainActivity.class, intent.getExtras());
    }

    private NotificationNavigation buildQuestionResult(Context context, NuggetNavigationMessage message) {
        Intent intent = QuestionActivity.newIntent(context, message.params.get("roomNo"), message.params.get("periodNo"), message.params.get("roomName"));
        return new NotificationNavigation(QuestionActivity.class, intent.getExtras());
    }

    private NotificationNavigation buildTextLiveResult(Context context, NuggetNavigationMessage message) {
        Intent intent = LiveActivity.newIntent(context, message.params.get("roomNo"), message.params.get("periodNo"));
        return new NotificationNavigation(LiveActivity.class, intent.getExtras());
    }

    private NotificationNavigation buildFreeOpinionResult(Context context, NuggetNavigationMessage message) {
        // columnCode and columnName are sent with a fixed "banner" source tag.
        Intent intent = FreeOpinionListActivity.companion.newIntent(context, message.params.get("columnCode"), message.params.get("columnName"), "banner");
        return new NotificationNavigation(FreeOpinionListActivity.class, intent.getExtras());
    }

    private NotificationNavigation buildSubjectDetailResult(Context context, NuggetNavigationMessage message) {
        String subject = message.params.get("subject");
        Bundle bundle = new Bundle();
        // The "subject" value is JSON that Gson parses into a SelectTopic stored under the
        // activity's key. Malformed JSON makes Gson throw JsonSyntaxException.
        bundle.putParcelable(SubjectDetailActivity.Companion.getSelectTopicKey(), new com.google.gson.Gson().fromJson(subject, SelectTopic.class));
        return new NotificationNavigation(SubjectDetailActivity.class, bundle);
    }

    private NotificationNavigation buildStockCloudResult(Context context) {
        Bundle data = new Bundle();
        return new NotificationNavigation(StockCloudActivity.class, data);
    }

    private NotificationNavigation buildSearchResult(Context context) {
        return new NotificationNavigation(SearchActivity.class, new Bundle());
    }

    /**
     * Used for LOGIN and for logged-out gated routes. Despite tab 0, nothing switches tabs; it
     * prompts login on the current activity.
     */
    private NotificationNavigation buildHomeTabResult() {
        return navigateToTab(0);
    }

    private NotificationNavigation buildMineTabResult(Context context) {
        Bundle data = new Bundle();
        // Passes tab index 3 to MainActivity. Because the navigation names MainActivity, nothing
        // is prepended.
        data.putInt("selected_tab", 3);
        return new NotificationNavigation(MainActivity.class, data);
    }

    private NotificationNavigation navigateToTab(int tabId) {
        // Acts on whichever activity is in front. An NBBaseActivity gets showErrorMessage(tabId,
        // "other"), another FragmentActivity starts one-key login with source "other", and
        // anything else or no activity does nothing. The returned navigation is empty in every
        // case.
        Activity current = NBApplication.getInstance().getCurrentActivity();
        if (current != null) {
            if (current instanceof NBBaseActivity) {
                NBBaseActivity nbActivity = (NBBaseActivity) current;
                String source = "other";
                nbActivity.showErrorMessage(tabId, source);
            } else if (current instanceof FragmentActivity) {
                OneKeyLoginHelper helper = OneKeyLoginHelper.getInstance();
                helper.loginBySource(current, "other");
            }
        }

        return new NotificationNavigation("", null);
    }

    private NotificationNavigation openLoginActivity() {
        Activity current = NBApplication.getInstance().getCurrentActivity();
        if (current != null) {
            // The bind-phone page is started directly from the current activity; with no current
            // activity nothing opens.
            String url = BindPhoneUrl.buildBindPhoneUrl(current);
            current.startActivity(WebViewActivityUtil.createUrlIntent(current, url));
        }

        return new NotificationNavigation("", null);
    }

    private NotificationNavigation buildSimilarKlineResult(Context context, NuggetNavigationMessage message) {
        Bundle data = new Bundle();
        return new NotificationNavigation(SimSearchActivity.class, data);
    }

    private NotificationNavigation buildSimSearchResult(Context context, NuggetNavigationMessage message) {
        Bundle data = new Bundle();
        return new NotificationNavigation(SimSearchActivity.class, data);
    }

    private NotificationNavigation buildLoginGatedResult(
            Context context, NuggetNavigationMessage message, NavigationRoute route) {
        if (!UserHelper.getInstance().isLogin() || !UserHelper.getInstance().hasPhone()) {
            // 未登录时去登录，未绑定手机号时去绑定手机号
            if (!UserHelper.getInstance().isLogin()) {
                // Goes to buildHomeTabResult, a login prompt on the current activity, and opens no
                // page for this route.
                return buildHomeTabResult();
            }
            if (!UserHelper.getInstance().hasPhone()) {
                return openLoginActivity();
            }
            return bringAppToFront(context);
        }
        // 非特殊用户改用活动页链接中的参数打开网页
        if (!UserHelper.getInstance().isSpecialUser()) {
            String url;
            // LZYX takes the LZ_ACTIVITY link and JYJH, the only other route sent here, takes the
            // JY_ACTIVITY link. Title, url and share fields then come from that link's query.
            if (route == NavigationRoute.LZYX) {
                url = NavigationLinks.getLink(NavigationPage.LZ_ACTIVITY);
            } else {
                url = NavigationLinks.getLink(NavigationPage.JY_ACTIVITY);
            }
            HashMap<String, String> params = NavigationRouter.parseQueryParams(Uri.parse(url));
            message.params = params;
        }
        // Special users arrive with the message's own params, others with the params parsed from
        // the activity link.
        return buildWebResult(context, message);
    }

    private NotificationNavigation buildSectorResult(Context context, NuggetNavigationMessage message) {
        Bundle data = new Bundle();
        String id = message.params.get("id");
        // The "id" parameter is forwarded as "sectorId"; a missing id stores null.
        data.putString("sectorId", id);
        return new NotificationNavigation(SectorMainActivity.class, data);
    }

    private NotificationNavigation createAiExamineResult(Context context) {
        Bundle data = new Bundle();
        return new NotificationNavigation(AiExamineActivity.class, data);
    }

    /**
     * Suppose MainActivity is not alive. A SearchActivity navigation then becomes MainActivity
     * followed by SearchActivity, and the empty navigation from bringAppToFront becomes
     * MainActivity alone.
     */
    private NotificationNavigation ensureMainActivityInStack(Context context, NotificationNavigation navigation) {
        // 路由的第一个Activity已经是MainActivity时直接返回
        if (navigation.getClassName() != null && navigation.getClassName().equals(MainActivity.class.getName())) {
            return navigation;
        }
        // 如果系统中没有MainActivity，则添加MainActivity为这个路由的第一步
        if (!com.nortevio.support.core.utils.ActivityStackUtils.isActivityAlive(context, MainActivity.class.getName())) {
            return withMainActivityPrepended(navigation);
        }
        return navigation;
    }

    private NotificationNavigation withMainActivityPrepended(NotificationNavigation navigation) {
        ArrayList<String> activityNames = new ArrayList<>();
        List<Bundle> bundleList = new ArrayList<>();
        List<Integer> flags = new ArrayList<>();

        activityNames.add(MainActivity.class.getName());
        // bundleList stays index-aligned with activityNames, and entry 0 is MainActivity with no
        // extras.
        bundleList.add(null);

        // A single-activity navigation adds its class, bundle and flag; an empty class name adds
        // nothing.
        if (!TextUtils.isEmpty(navigation.getClassName())) {
            activityNames.add(navigation.getClassName());
            bundleList.add(navigation.getBundle());
            flags.add(navigation.getFlag());
        }
        // For a multi-step navigation, its whole chain of classes, bundles and flags is appended
        // after MainActivity.
        if (navigation.getClassNames() != null && !navigation.getClassNames().isEmpty()) {
            activityNames.addAll(navigation.getClassNames());
            bundleList.addAll(navigation.getBundles());
            flags.addAll(navigation.getFlags());
        }
        return new NotificationNavigation(activityNames, bundleList, flags);
    }
}
