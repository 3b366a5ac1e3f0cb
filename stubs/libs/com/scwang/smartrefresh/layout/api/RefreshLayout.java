/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no
 * registry serves: the refresh layout as its header and listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {

    /** Header height in dp. */
    RefreshLayout setHeaderHeight(float dp);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout finishRefresh();

    boolean autoRefresh();

    boolean isRefreshing();

    ViewGroup getLayout();

    RefreshState getState();
}
