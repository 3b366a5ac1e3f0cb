/*
 * Keeps the common search's history key from CommonSearchPageProvider but replaces its four tabs
 * with one stock tab backed by SearchResultChatFragment. createFragment delegates to
 * getResultListFragment, so the tab page and the result list are the same fragment type, with a
 * new instance on each call.
 */
package com.soltetec.newstar.module.search;

import android.support.v4.app.Fragment;

import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultChatFragment;

import org.jetbrains.annotations.NotNull;

/**
 * The chat room's stock search: the common search's history, one tab of stocks to pick.
 */
public final class ChatSearchPageProvider extends CommonSearchPageProvider {

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        return getResultListFragment();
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
