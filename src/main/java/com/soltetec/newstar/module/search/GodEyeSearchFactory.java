/*
 * Search page provider for the strategy search. The result list and the fragment at tab position 1
 * are each a new SearchResultGODEYEFragment, and other positions come from
 * CommonSearchPageProvider.
 */
package com.soltetec.newstar.module.search;

import android.support.v4.app.Fragment;

import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultGODEYEFragment;

import org.jetbrains.annotations.NotNull;

/**
 * @Package: com.soltetec.newstar.module.search
 * @ClassName: GodEyeSearchFactory
 * @Description: 牛眼策略搜索结果Factory
 */
public final class GodEyeSearchFactory extends CommonSearchPageProvider {

    @NotNull
    @Override
    public BaseSearchResultListFragment<?> getResultListFragment() {
        return new SearchResultGODEYEFragment();
    }

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        // Only index 1 is replaced; every other index keeps the parent's fragment.
        return position == 1 ? new SearchResultGODEYEFragment() : super.createFragment(position);
    }
}
