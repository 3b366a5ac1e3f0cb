/*
 * Serves the AI diagnosis search: a single stock tab, backed by a new SearchResultAIFragment each
 * time, and its own history key. createFragment ignores position, so every index gives the same
 * kind of page. getResultListFragment returns that same fragment type as the result list.
 */
package com.soltetec.newstar.module.search;

import android.support.v4.app.Fragment;

import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultAIFragment;

import org.jetbrains.annotations.NotNull;

/**
 * The AI stock diagnosis search: one tab of stocks, with its own history.
 */
public final class AiSearchPageProvider implements SearchTab {

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        return new SearchResultAIFragment();
    }

    @NotNull
    @Override
    public SaveHistorySearchType getSaveHistoryType() {
        return SaveHistorySearchType.AI_DIAGNOSTIC_SEARCH_SAVE_KEY;
    }

    @NotNull
    @Override
    public BaseSearchResultListFragment<?> getResultListFragment() {
        return new SearchResultAIFragment();
    }

    @NotNull
    @Override
    public String[] getTabNames() {
        // The single tab name matches the single page type that createFragment returns.
        return new String[]{"股票"};
    }
}
