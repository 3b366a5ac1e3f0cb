/*
 * Hosts a two-tab pager inside the stock diagnosis screen. onViewCreated binds the tab strip and
 * pager, then wires them to ContentPagerAdapter, and onDestroyView releases those bindings. Page
 * changes are also observed, so each tab switch is tracked as an event named after the selected
 * tab's label.
 */
package com.soltetec.newstar.module.quote.examine.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.plutostars.R;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

/**
 * 诊股中心二级页面
 */
public class ContentFragment extends NBLazyFragment implements ViewPager.OnPageChangeListener {
    /**
     * Set in onViewCreated and released in onDestroyView, so the bound view fields are only valid
     * between those two calls.
     */
    private Unbinder unbinder;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.vp)
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.soltetec.newstar.R.layout.fragment_examine_content, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because initViewPager dereferences the bound tabLayout and
        // viewPager fields.
        unbinder = ButterKnife.bind(this, view);
        initViewPager();
    }

    private void initViewPager() {
        // The child fragment manager keeps the tab pages scoped to this fragment, and
        // setupWithViewPager takes each tab's label from the adapter's page titles.
        viewPager.setAdapter(new ContentPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 maps to the first tab's label and any other position to the second, matching
        // ContentPagerAdapter; selecting position 1 tracks the second label.
        String eventName = position == 0 ? "热门诊股" : "我的自选";
        new SensorsDataHelper.SensorsDataBuilder().withTitle("诊股搜索页").withEventName(eventName).track();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
