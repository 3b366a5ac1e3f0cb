/*
 * Carries out actions that a web page sends as ActionInfo. handleAction switches on the action
 * type and calls one private helper for each case. Helpers that need a payload turn the action's
 * data JSON into a model with Gson and start a screen from it; if that parse throws, they show a
 * toast and return. Status actions mark the stored user through UserHelper, and some cases only
 * post an EventBus marker or close the current activity. Nothing is kept between calls, and every
 * method is static and works on the given activity.
 */
package com.soltetec.newstar.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.lorneza.data.Stock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.detail.PublisherActivity;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity;
import com.soltetec.newstar.provider.event.BlockMarker;
import com.soltetec.newstar.provider.event.FundMarker;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.newstar.support.widget.PictureDialog;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.httpprovider.data.js.PlateInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ActionHandler {

    /**
     * Opens the rank list for a plate, passing its name, rank page and code as the title, rankPage
     * and extra extras.
     */
    private static void openPlateList(Activity context, ActionInfo actionInfo) {
        JSONObject jsonObject = actionInfo.data;
        PlateInfo plateInfo;
        Gson gson = new Gson();
        try {
            // Any exception in the try ends in the toast, including a null data object reaching
            // toString; a parsed object may still have null fields if the JSON lacks them.
            plateInfo = gson.fromJson(jsonObject.toString(), new TypeToken<PlateInfo>(){}.getType());
        } catch (Exception e) {
            ToastUtil.show("未找到对应行情信息");
            return;
        }
        Intent intent = new Intent(context, QuoteRankActivity.class);
        intent.putExtra("title", plateInfo.plateName);
        intent.putExtra("rankPage", plateInfo.rankPage);
        intent.putExtra("extra", plateInfo.plateCode);
        context.startActivity(intent);
    }

    /**
     * Closes the given activity; used as the callback for the bindPhone case.
     */
    private static void finishActivity(Activity context, boolean result) {
        context.finish();
    }

    private static void doNothing(Context context) {

    }

    /**
     * Shows the action's url in a picture dialog; an empty or null url shows nothing.
     */
    private static void showImage(Context context, ActionInfo actionInfo) {
        if (!TextUtils.isEmpty(actionInfo.url)) {
            PictureDialog mPictureDialog = new PictureDialog(context);
            mPictureDialog.show(actionInfo.url);
        }
    }

    /**
     * Types with no case here, such as ABORT_Risk_Access, fall to default and do nothing, as do
     * None and Buy.
     */
    public static void handleAction(ActionInfo actionInfo, Activity context) {
        switch (actionInfo.actionType) {
            case None:
                break;
            case Buy:
                doNothing(context);
                break;
            case RecogniseSuccess:
                setRiskAssessmentTitle(context);
                // falls through to update the user state
            case RiskAccessSuccess:
                updateUserStatus(actionInfo, null);
                break;
            case ShowImage:
                showImage(context, actionInfo);
                break;
            case Login:
                EventBus.getDefault().post(new FundMarker());
                break;
            case bindPhone:
                // The activity closes after the user is saved, because updateUserStatus reports
                // true to its callback.
                updateUserStatus(actionInfo, success -> finishActivity(context, success));
                break;
            case QuoteDetail:
                openQuoteDetail(context, actionInfo);
                break;
            case PublisherDetail:
                openPublisherDetail(context, actionInfo);
                break;
            case PlateList:
                openPlateList(context, actionInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the flag matching the action type. For any other type, such as bindPhone, the user is
     * saved unchanged. A given callback then hears the update.
     */
    private static void updateUserStatus(ActionInfo actionInfo, UserHelper.UserCallback callback) {
        // Changes the user object held by UserHelper and then writes it back with updateUser.
        User user = UserHelper.getInstance().getUser();
        if (actionInfo.actionType == ActionType.RecogniseSuccess) {
            user.hasRecognise = true;
        } else if (actionInfo.actionType == ActionType.RiskAccessSuccess) {
            user.hasRiskAssessment = true;
            // Only the risk assessment case posts a BlockMarker.
            EventBus.getDefault().post(new BlockMarker());
        }
        UserHelper.getInstance().updateUser(user, false);
        if (callback != null) {
            callback.onResult(true);
        }
    }

    private static void openQuoteDetail(Activity context, ActionInfo actionInfo) {
        JSONObject jsonObject = actionInfo.data;
        Stock stock;
        Gson gson = new Gson();
        try {
            stock = gson.fromJson(jsonObject.toString(), new TypeToken<Stock>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show("未找到对应行情信息");
            return;
        }


        // A stock whose name matches a known market index opens through the US or HK index
        // overload; any other result, including no match, opens the parsed stock itself.
        Object marketIndex = MarketIndex.findByName(stock.name);
        Intent intent;
        if (marketIndex instanceof USIndex) {
            intent = QuotationDetailActivity.createIntent(context, (USIndex) marketIndex);
        } else if (marketIndex instanceof HKIndex) {
            intent = QuotationDetailActivity.createIntent(context, (HKIndex) marketIndex);
        } else {
            intent = QuotationDetailActivity.createIntent(context, stock);
        }
        context.startActivity(intent);
    }


    /**
     * Retitles the page only when the caller is a WebViewActivity; for any other activity this
     * does nothing.
     */
    private static void setRiskAssessmentTitle(Context context) {
        if (context instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) context;
            activity.titleBar.setTitle(context.getResources().getString(R.string.text_risk_assessment));

        }
    }

    private static void openPublisherDetail(Activity context, ActionInfo actionInfo) {
        JSONObject jsonObject = actionInfo.data;
        RecommendAuthor recommendAuthor;
        Gson gson = new Gson();
        try {
            recommendAuthor = gson.fromJson(jsonObject.toString(), new TypeToken<RecommendAuthor>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show("未找到对应发布人信息");
            return;
        }
        // Opens the publisher page from the parsed id and name, with the fixed source value other.
        PublisherActivity.start(context, recommendAuthor.id, recommendAuthor.name, "other");
    }
}
