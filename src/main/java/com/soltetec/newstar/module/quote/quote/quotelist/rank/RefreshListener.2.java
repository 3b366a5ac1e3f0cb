package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.provider.event.DefaultToggleState;

import org.greenrobot.eventbus.EventBus;

/**
 * Pull-to-refresh posts the same event as a header tap, so both paths reload the first page.
 */
final class RefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    public static final RefreshListener INSTANCE = new RefreshListener();

    RefreshListener() {
    }

    @Override
    public final void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        EventBus.getDefault().post(new DefaultToggleState(true));
    }
}
