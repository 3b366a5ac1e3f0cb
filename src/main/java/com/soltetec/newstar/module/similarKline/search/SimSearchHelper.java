/*
 * Opens a chosen stock in similar-kline mode; only market codes starting with sh or sz are
 * accepted.
 */
package com.soltetec.newstar.module.similarKline.search;

import android.app.Activity;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.similarKline.SimilarKlineTarget;
import com.soltetec.newstar.support.util.SearchHistoryCache;
import com.soltetec.newstar.support.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SimSearchHelper {

    public static boolean openStockDetail(Activity activity, Stock stock,String source) {
        // The prefix check ignores case because of toLowerCase, so an upper-case SH prefix passes;
        // any other prefix shows a toast and returns false without posting or saving history.
        String marketCode = stock.getMarketCode().toLowerCase();
        if (marketCode.startsWith("sh") || marketCode.startsWith("sz")) {
        } else {
            ToastUtil.show("抱歉，暂不支持该股票");
            return false;
        }
        // The event reaches SimSearchActivity while it is registered, and history is saved only
        // for stocks that pass the check.
        EventBus.getDefault().post(new SimilarKlineTarget(stock,source));

        SearchHistoryCache.addSearchHistory(activity, stock, SaveHistorySearchType.SIMILAR_KLINE_SEARCH_SAVE_KEY);
        return true;
    }
}
