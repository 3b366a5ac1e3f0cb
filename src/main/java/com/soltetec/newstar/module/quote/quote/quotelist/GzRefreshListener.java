/*
 * Stateless singleton that turns a pull-to-refresh gesture into a DefaultToggleState(true) on the
 * default EventBus, so whichever subscribers are registered then handle the reload.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

final class GzRefreshListener implements OnRefreshListener {
    public final static GzRefreshListener INSTANCE = new GzRefreshListener();

    @Override
    public final void onRefresh(RefreshLayout layout) {
        EventBus.getDefault().post(new DefaultToggleState(true));
    }
}
