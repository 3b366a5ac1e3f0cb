/*
 * Keeps a view pager and a radio group in a custom title bar in step through the shared
 * currentIndex, which is saved and restored across recreation. The fragment listens on the default
 * EventBus only between onVisible and onInvisible. There, login and volume events lead to a
 * refresh, and sort-mode events swap the title bar's left views. Icon clicks post events or open
 * search, and clicks and some page changes are reported to analytics.
 */
package com.soltetec.newstar.module.quote;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.trade.R;
import com.soltetec.newstar.module.quote.adapter.OptionalPagerAdapter;
import com.soltetec.newstar.module.quote.optional.LeftIconClickEvent;
import com.soltetec.newstar.module.quote.optional.SettingEvent;
import com.soltetec.newstar.module.quote.optional.SortModeHolder;
import com.soltetec.newstar.module.quote.view.OptionalTitleBar;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.event.VolumeMarker;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class OptionalStockFragment extends NBLazyFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(com.soltetec.plutostars.R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.title_bar)
    OptionalTitleBar optionalTitleBar;
    private OptionalPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    private ImageView settingView;
    private TextView cancelSortView;

    /**
     * Bound to the looper of the thread that constructs the fragment; refreshTask is the only
     * runnable it schedules, so removeCallbacks(refreshTask) clears every pending post.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = () -> refreshData();

    /**
     * Index shared by pager and radio group; onCheckedChanged only ever stores 0 or 1, while
     * onPageSelected stores the pager's position.
     */
    private int currentIndex = 0;

    public OptionalStockFragment() {
    }

    @Override
    protected boolean shouldUseStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.soltetec.newstar.R.layout.fragment_optinoal_stock;
    }

    private void initViews(Bundle savedInstanceState) {
        // A restored state carries the index last written by onSaveInstanceState; a fresh start
        // keeps 0.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("key_pager_index", 0);
        }
        // Title bar click actions are wired before the adapter is set; checkCurrentTab runs last
        // because it needs the radio group ready.
        initTitleBarActions();
        initRightIconAction();
        // Registered before checkCurrentTab so the initial check also reaches onCheckedChanged and
        // moves the pager.
        optionalTitleBar.getTopRadioGroup().setOnCheckedChangeListener(this);
        cancelSortView = optionalTitleBar.getLeftCancelSortView();
        cancelSortView.setOnClickListener(this);
        settingView = optionalTitleBar.getLeftSettingView();
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new OptionalPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter must already be set here, since checking a button calls onCheckedChanged,
        // which calls setCurrentItem on the pager.
        checkCurrentTab();
    }

    private void initRightIconAction() {
        optionalTitleBar.setRightIconAction(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                new SensorsDataHelper.SensorsDataBuilder()
                        .withTitle("自选列表页")
                        .withEventName("搜索按钮")
                        .track();
                startActivity(SearchActivity.createIntent(getActivity()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Paired with unregister in onInvisible, so subscribed events are handled only while the
        // fragment is visible.
        EventBus.getDefault().register(this);
        refreshData();
    }

    private void initTitleBarActions() {
        optionalTitleBar.setLeftIconAction(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventBus.getDefault().post(new LeftIconClickEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Expects currentIndex to be a valid child position holding a RadioButton, or the lookup or
     * cast fails; checking an already checked button fires no change, which ends the
     * pager-to-group round trip.
     */
    private void checkCurrentTab() {
        ((RadioButton) optionalTitleBar.getTopRadioGroup().getChildAt(currentIndex)).setChecked(true);
    }


    private void refreshData() {
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
        // Drops any delayed refresh scheduled by onLoginStatusChangedEvent so it cannot run while
        // hidden.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Syncs the group to a swiped page; its listener then asks the pager for the same index,
        // which the pager ignores.
        checkCurrentTab();
        refreshData();
        if (position == 1) {
            new SensorsDataHelper.SensorsDataBuilder()
                    .withTitle("自选列表页")
                    .withEventName("行情")
                    .track();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button rb_optional maps to page 0 and every other checked id to page 1, so any second
        // button selects index 1.
        currentIndex = checkedId == com.soltetec.newstar.R.id.rb_optional ? 0 : 1;
        viewPager.setCurrentItem(currentIndex);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only a view with id tv_title_left posts SettingEvent; other clicks are just tracked.
        if (v.getId() == com.soltetec.newstar.R.id.tv_title_left) {
            EventBus.getDefault().post(new SettingEvent());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must precede initViews, which dereferences the bound viewPager and
        // optionalTitleBar.
        unbinder = ButterKnife.bind(this, view);
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Removes a pending delayed refresh so it cannot fire after destruction.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_pager_index", currentIndex);
    }

    @Subscribe
    public void onKickEvent(VolumeMarker event) {
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On re-show with a view present, reapplies the stored index so the pager matches
        // currentIndex.
        if (!hidden && getView() != null) {
            if (viewPager != null) {
                viewPager.setCurrentItem(currentIndex);
            }
        }
    }

    @Subscribe
    public void onLoginStatusChangedEvent(ActiveHolder event) {
        // Only active events reschedule; removing first collapses bursts, e.g. events at 0 ms and
        // 400 ms give a single refresh at 1400 ms.
        if (event.active && handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
    }

    @Subscribe
    public void onTitleBarPriceStateChaged(SortModeHolder event) {
        QuoteSortType sortType = event.sortMode;
        // Normal shows the setting view, DownHigh or HighDown shows the cancel-sort view instead,
        // and any other sort type leaves both views as they are.
        if (sortType == QuoteSortType.Normal) {
            cancelSortView.setVisibility(View.GONE);
            settingView.setVisibility(View.VISIBLE);
        } else if (sortType == QuoteSortType.DownHigh || sortType == QuoteSortType.HighDown) {
            cancelSortView.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.GONE);
        }
    }
}
