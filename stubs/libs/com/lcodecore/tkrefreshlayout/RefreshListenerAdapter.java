/*
 * Stand-in for TwinklingRefreshLayout 1.0x (com.lcodecore.tkrefreshlayout.RefreshListenerAdapter): the
 * listener of a TwinklingRefreshLayout, with empty defaults.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
