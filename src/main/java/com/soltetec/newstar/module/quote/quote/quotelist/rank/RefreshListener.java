package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;

import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless and shared. Pull-to-refresh triggers the same reload event as a sort header click,
 * so both paths reload the first page.
 */
@Metadata
final class RefreshListener implements OnRefreshListener {

    public static final RefreshListener INSTANCE = new RefreshListener();

    RefreshListener() {

    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        EventBus.getDefault().post(new DefaultToggleState(true));
    }
}
