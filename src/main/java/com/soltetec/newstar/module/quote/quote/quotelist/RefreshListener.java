/*
 * Singleton pull-to-refresh listener. Each refresh posts DefaultToggleState(true) on the default
 * EventBus, and every fragment registered at that moment handles the refresh itself.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 下拉刷新
 */
final class RefreshListener implements OnRefreshListener {
    public static final RefreshListener INSTANCE = new RefreshListener();

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        EventBus.getDefault().post(new DefaultToggleState(true));
    }
}
