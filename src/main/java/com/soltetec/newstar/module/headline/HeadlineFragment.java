/*
 * Shows the headline tab: a header bar from HomeBarDelegate sits above a ViewPager of news
 * sections, and the pager's pages appear as tabs in a FixedIndicatorTabLayout. onCreateView
 * inflates the layout, binds the views, then builds the header and after it the pager. Each
 * onVisible call sets the status bar again and forwards a resume to the header, because other
 * screens may have changed the status bar in the meantime.
 */
package com.soltetec.newstar.module.headline;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltetec.newstar.module.home.HomeBarDelegate;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;
import com.soltetec.plutostars.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HeadlineFragment extends NBLazyFragment implements HeadlineView{

    /**
     * These three fields are filled by ButterKnife.bind through HeadlineFragment_ViewBinding, and
     * they are null until it runs.
     */
    @BindView(R.id.new_home_view_page)
    ViewPager viewPager;
    @BindView(R.id.new_home_tab_layout)
    FixedIndicatorTabLayout tabLayout;
    @BindView(R.id.fl_header)
    FrameLayout flHeader;

    private HeadlinePagerAdapter pagerAdapter;
    private HomeBarDelegate headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.soltetec.newstar.R.layout.fragment_headline, container, false);
        // Must run before initHeader and initViewPager, because both read the bound views.
        ButterKnife.bind(this, view);
        initHeader();
        initViewPager();
        return view;
    }

    private void initViewPager() {
        pagerAdapter = new HeadlinePagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the full page count keeps every section page alive after it is
        // created, so swiping between tabs never rebuilds them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        // Only onTabSelected does anything here, and all it does is report the selected tab to
        // Sensors analytics.
        tabLayout.setTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initHeader() {
        // The header delegate is bound into flHeader, and this instance is kept so onVisible can
        // resume it later.
        headerView = new HomeBarDelegate(getActivity(), -1, 255, true, "headline");
        headerView.bind(this, flHeader);
    }

    /**
     * Runs after onCreateView has built headerView, which this method uses without a null check.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        applyStatusBarColor(-1);
        setStatusBarLightMode(true);
        headerView.dispatchResume();
    }

    /**
     * Empty implementation: this fragment shows no loading state of its own to hide.
     */
    @Override
    public void hideLoading() {

    }
}
