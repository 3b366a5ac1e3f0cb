/*
 * Hosts the financial news screen: a ViewPager of pages from FinancialNewsPagerAdapter under a tab
 * strip built with MagicIndicator. The strip takes its tab count and labels from TITLES, draws a
 * red FNIndicator under the current tab, and moves the pager when a tab is tapped. ViewPagerHelper
 * keeps the strip in step while the pager scrolls. onCreate must set the layout and bind the views
 * before initViewPager uses them. The starting tab comes from the intent's "type" extra, and the
 * bindings are released in onDestroy.
 */
package com.soltetec.newstar.module.news.financialnews;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.news.financialnews.adapter.FinancialNewsPagerAdapter;
import com.soltetec.newstar.module.news.financialnews.indicator.FNIndicator;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FinancialNewsActivity extends NBBaseActivity {
    /**
     * Tab labels. Their count is the number of tabs, and a tab's index is the pager page that the
     * tab selects.
     */
    public static final String[] TITLES = new String[]{"独家解盘", "投资内参", "7x24", "自选要闻", "证券要闻"};
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(com.soltetec.plutostars.R.id.vp)
    ViewPager viewPager;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_new);
        // Binding needs the content view set above, and initViewPager needs the bound fields.
        unbinder = ButterKnife.bind(this);
        initViewPager();
    }

    /**
     * 财经资讯切换
     */
    private void initViewPager() {
        FinancialNewsPagerAdapter adapter = new FinancialNewsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on each switch.
        viewPager.setOffscreenPageLimit(2);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // There is one tab per label, so TITLES.length decides how many tabs appear.
                return TITLES.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                FNIndicator indicator = new FNIndicator(context);
                indicator.setMode(3);
                // The indicator uses the same red as the title of the selected tab.
                indicator.setColors(Color.parseColor("#ff3333"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Titles are shown at size 17, red when selected and grey otherwise.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ff3333"));
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setText(TITLES[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so the listener can read it. Tapping a tab moves the
                        // pager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        // Links the pager's scroll and page events to the indicator, so the selected tab follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.setNavigator(commonNavigator);
        // The "type" extra picks the page shown first and defaults to 0. For example, 2 opens page
        // 2, whose tab reads "7x24".
        int type = getIntent().getIntExtra("type", 0);
        viewPager.setCurrentItem(type);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views once the activity is destroyed.
        unbinder.unbind();
    }
}
