/*
 * A shared click handler that posts DefaultToggleState(true) on the default EventBus and then
 * records the click for analytics. RefreshTitleBar instances registered on the bus respond by
 * running their refresh animation.
 */
package com.soltetec.newstar.module.quote.view;

import android.view.View;

import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

final class RefreshIconClickListener implements View.OnClickListener {
    /**
     * One instance is enough because the handler holds no state.
     */
    public static final RefreshIconClickListener INSTANCE = new RefreshIconClickListener();

    RefreshIconClickListener() {
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View it) {
        EventBus.getDefault().post(new DefaultToggleState(true));
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
