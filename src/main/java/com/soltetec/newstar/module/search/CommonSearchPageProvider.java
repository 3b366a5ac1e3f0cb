/*
 * Serves the general search: it maps tab positions to result pages, names the four tabs and
 * supplies the common history key. The positions follow the tabIndex values of SearchType.
 * getResultListFragment returns a stock result list. ChatSearchPageProvider extends this class and
 * overrides everything except the history key.
 */
package com.soltetec.newstar.module.search;

import android.support.v4.app.Fragment;

import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultBKFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultNewsFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultStockFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultSummaryFragment;

import org.jetbrains.annotations.NotNull;

/**
 * The common search: summary, stocks, plates and news, one tab each in SearchType's tab order.
 */
public class CommonSearchPageProvider implements SearchTab {

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        // Positions 1 to 3 match the tabIndex of SearchType STOCK, BK and NEWS. Position 0 and any
        // out-of-range value, such as -1 or 4, fall through to the summary page.
        switch (position) {
            case 1:
                return new SearchResultStockFragment();
            case 2:
                return new SearchResultBKFragment();
            case 3:
                return new SearchResultNewsFragment();
            default:
                return new SearchResultSummaryFragment();
        }
    }

    @NotNull
    @Override
    public SaveHistorySearchType getSaveHistoryType() {
        return SaveHistorySearchType.COMMON_SEARCH_SAVE_KEY;
    }

    @NotNull
    @Override
    public BaseSearchResultListFragment<?> getResultListFragment() {
        // The stock list stands in as the result list, although the summary is at position 0.
        return new SearchResultStockFragment();
    }

    @NotNull
    @Override
    public String[] getTabNames() {
        // The order must match createFragment: index 0 is the summary, 1 stocks, 2 plates and 3
        // news.
        return new String[]{"综合", "股票", "板块", "资讯"};
    }
}
