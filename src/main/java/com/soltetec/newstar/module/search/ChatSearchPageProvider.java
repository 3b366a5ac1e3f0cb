package com.soltetec.newstar.module.search;

import android.support.v4.app.Fragment;

import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultChatFragment;

import org.jetbrains.annotations.NotNull;

/**
 * The chat room's stock search: one tab of stocks to pick.
 */
public final class ChatSearchPageProvider implements SearchTab {

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        return new SearchResultChatFragment();
    }

    @NotNull
    @Override
    public SaveHistorySearchType getSaveHistoryType() {
        return SaveHistorySearchType.COMMON_SEARCH_SAVE_KEY;
    }

    @NotNull
    @Override
    public BaseSearchResultListFragment<?> getResultListFragment() {
        return new SearchResultChatFragment();
    }

    @NotNull
    @Override
    public String[] getTabNames() {
        return new String[]{"股票"};
    }
}
