/*
 * Registers an ARouter service whose one action, openLoginPage, starts SearchActivity in CHAT mode
 * with the common search history key, carrying the caller's source as an extra.
 */
package com.soltetec.newstar.module.arouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.search.SearchType2;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.superstar.routerService.AppRouterService;

@Route(path = "/appModule/service/appService")
public class AppRouterServiceImpl implements AppRouterService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void openLoginPage(Activity activity, String source) {
        Intent intent = SearchActivity.createIntent(activity, SearchType2.CHAT, SaveHistorySearchType.COMMON_SEARCH_SAVE_KEY);
        // The activity that receives the intent must read the source back under this exact key.
        intent.putExtra("intent_comments_source", source);
        activity.startActivity(intent);
    }
}
