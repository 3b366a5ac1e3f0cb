/*
 * SearchTab for similar K-line search. History is kept under SIMILAR_KLINE_SEARCH_SAVE_KEY, there
 * is a single tab named "股票", and both the result list and that tab use a new
 * SearchResultSimKlineFragment.
 */
package com.soltetec.newstar.module.search;

import android.support.v4.app.Fragment;

import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultSimKlineFragment;

import org.jetbrains.annotations.NotNull;

/**
 * @Package: com.soltetec.newstar.module.search
 * @ClassName: SimKlineSearchTab
 */
public final class SimKlineSearchTab implements SearchTab {

    @NotNull
    @Override
    public SaveHistorySearchType getSaveHistoryType() {
        return SaveHistorySearchType.SIMILAR_KLINE_SEARCH_SAVE_KEY;
    }

    @NotNull
    @Override
    public BaseSearchResultListFragment<?> getResultListFragment() {
        return new SearchResultSimKlineFragment();
    }

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        // The position is ignored; every call returns a fresh fragment whatever the index.
        return new SearchResultSimKlineFragment();
    }

    @NotNull
    @Override
    public String[] getTabNames() {
        // One name means one tab, at position 0.
        return new String[]{"股票"};
    }

}
