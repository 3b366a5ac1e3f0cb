package com.soltetec.newstar.module.quote.quote.quotelist;

import com.soltetec.newstar.provider.event.DefaultToggleState;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state, so one shared instance serves every layout. A refresh reaches the fragment only
 * through EventBus.
 */
final class GGRefreshListener implements com.scwang.smartrefresh.layout.d.c {
    public static final GGRefreshListener INSTANCE = new GGRefreshListener();

    GGRefreshListener() {
    }

    @Override
    public final void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        EventBus.getDefault().post(new DefaultToggleState(true));
    }
}
