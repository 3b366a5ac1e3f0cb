/*
 * Handles a tap on one sort header. The tapped column moves to its next sort type, every column
 * with a different name is reset, the header icons are redrawn, and the column becomes the
 * fragment's current one. A DefaultToggleState event then makes visible rank fragments reload from
 * the first page.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Metadata
final class  SortClickListener implements View.OnClickListener {

    final RankSortConfig config;
    final BaseQuoteRankFragment fragment;

    SortClickListener(RankSortConfig config, BaseQuoteRankFragment fragment) {
        this.config = config;
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // Taps on disabled columns change nothing; only the analytics call below runs.
        if (config.isEnabled()) {
            config.nextSortType();


            RankSortConfig[] configArr = BaseQuoteRankFragment.getConfigs(fragment);
            Collection otherConfigs = new ArrayList();
            for (Object element : configArr) {
                // Columns are matched by name, so only columns whose name differs from the tapped
                // one are reset.
                if (!Intrinsics.areEqual(((RankSortConfig)element).getName(), config.getName())) {
                    otherConfigs.add(element);
                }
            }
            Iterator it = ((List)otherConfigs).iterator();
            while (it.hasNext()) {
                ((RankSortConfig)it.next()).reset();
            }
            // Redraws icons after the resets, so only the tapped column shows a non-default arrow.
            BaseQuoteRankFragment.refreshHeaders(fragment);
            // Setting this before posting makes the reload use the tapped column, starting from
            // its first page.
            BaseQuoteRankFragment.setCurrentConfig(fragment, config);
            EventBus.getDefault().post(new DefaultToggleState(true));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
