/*
 * Handles a tap on a rank column header by advancing that column's sort direction and resetting
 * every other column. It then redraws the header icons, makes the tapped column active and posts a
 * refresh event that the visible fragment reloads on.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import android.text.TextUtils;
import android.view.View;

import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

final class SortHeaderClickListener implements View.OnClickListener {

    private final RankSortConfig sortConfig;

    private final HSQuoteRankFragment fragment;

    SortHeaderClickListener(RankSortConfig sortConfig, HSQuoteRankFragment fragment) {
        this.sortConfig = sortConfig;
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // Taps on a disabled column change nothing but are still reported to the click tracker.
        if (this.sortConfig.isEnabled()) {
            this.sortConfig.nextSortType();
            RankSortConfig[] configs = HSQuoteRankFragment.configsOf(this.fragment);
            Collection<RankSortConfig> otherConfigs = new ArrayList<>();
            for (RankSortConfig config : configs) {
                // Other columns are found by display name, so a column sharing the tapped one's
                // name would keep its state.
                if (!TextUtils.equals(config.getName(), this.sortConfig.getName())) {
                    otherConfigs.add(config);
                }
            }
            for (RankSortConfig config : otherConfigs) {
                config.reset();
            }
            HSQuoteRankFragment.refreshSortIcons(this.fragment);
            // Set before posting so the triggered refresh reloads the tapped column from its first
            // page.
            HSQuoteRankFragment.setCurrentConfig(this.fragment, this.sortConfig);
            EventBus.getDefault().post(new DefaultToggleState(true));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
