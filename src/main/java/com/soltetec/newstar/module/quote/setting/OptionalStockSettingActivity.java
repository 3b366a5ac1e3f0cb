/*
 * Shows one ViewPager page per group name from OptionalStockStore, with a SlidingTabLayout as the
 * tabs and a title bar whose complete button ends the screen. onCreate binds the views, resets
 * OptionalStockCache, reads the starting group index from the intent and only then builds the
 * pager, so the index is known before setCurrentItem runs. Tapping complete saves
 * OptionalStockCache and leaves the screen; any other way of leaving skips the save. Callers
 * should open the screen through createIntent, which writes the extra that readGroupIndex reads.
 */
package com.soltetec.newstar.module.quote.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quotation.optional.adapters.OptionalSettingPagerAdapter;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockCache;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.module.quote.setting.view.OptionalStockSettingTitleBar;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

public class OptionalStockSettingActivity extends NBBaseActivity implements
        OptionalStockSettingTitleBar.CompleteClickListener {
    /**
     * The same key is written by createIntent and read by readGroupIndex; a missing extra
     * falls back to the first group.
     */
    private static final String INTENT_GROUP_INDEX = "intent_group_index";

    @BindView(com.lorneza.trade.R.id.title_bar)
    OptionalStockSettingTitleBar titleBar;
    @BindView(R.id.tab_layout_optional_setting)
    SlidingTabLayout tabLayoutOptionalSetting;
    @BindView(R.id.view_pager_optional_setting)
    ViewPager viewPagerOptionalSetting;

    private Unbinder unbinder;
    private OptionalSettingPagerAdapter pagerAdapter;
    /**
     * The page shown first. It is 0 unless the launching intent carries another value, and it is
     * not range-checked here because ViewPager clamps an out-of-range item to its page range.
     */
    private int groupIndex = 0;

    public static Intent createIntent(Context context, int groupIndex) {
        Intent intent = new Intent(context, OptionalStockSettingActivity.class);
        intent.putExtra(INTENT_GROUP_INDEX, groupIndex);
        return intent;
    }

    private void readGroupIndex() {
        groupIndex = getIntent().getIntExtra(INTENT_GROUP_INDEX, 0);
    }

    private void setupPager() {
        titleBar.setCompleteClickListener(this);
        // Page count and tab titles both come from getGroupNamesArray, which is read twice. The
        // two reads must return the same names, or the tabs will not line up with the pages.
        this.pagerAdapter = new OptionalSettingPagerAdapter(getSupportFragmentManager(),
                OptionalStockStore.getGroupNamesArray());
        viewPagerOptionalSetting.setAdapter(pagerAdapter);
        // Keeps every group page alive at once instead of only the neighbours, so switching tabs
        // does not recreate pages.
        viewPagerOptionalSetting.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutOptionalSetting.setViewPager(viewPagerOptionalSetting, OptionalStockStore
                .getGroupNamesArray());
        // Runs after setViewPager, so the tab strip also moves to the selected page.
        viewPagerOptionalSetting.setCurrentItem(groupIndex);
    }

    @Override
    public void onCompleteClick() {
        // Writes out the edits collected since the reset in onCreate.
        OptionalStockCache.save();
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optional_stock_setting);
        unbinder = ButterKnife.bind(this);
        // The reset comes before setupPager, so the pages built there start from a freshly reset
        // cache.
        OptionalStockCache.reset();
        readGroupIndex();
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds after super.onDestroy; calling unbind a second time would throw.
        unbinder.unbind();
    }
}
