/*
 * Pull-to-refresh listener, shared as a single instance, that only posts DefaultToggleState(true)
 * on the default EventBus, so every registered subscriber, not only this page, reloads.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.soltetec.newstar.provider.event.DefaultToggleState;

import org.greenrobot.eventbus.EventBus;

final class GGRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    public static final GGRefreshListener INSTANCE = new GGRefreshListener();

    GGRefreshListener() {
    }

    @Override
    public final void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        EventBus.getDefault().post(new DefaultToggleState(true));
    }
}
