package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * Hosts three pages, one per entry in tabTitles. The tab strip and the pager share this array, so
 * the titles and the page count always match.
 */
public final class StockCloudActivity
        extends NBBaseActivity<NBMvpPresenter<?, ?>> {
  private HashMap viewCache;
  private final String[] tabTitles = {"行业", "概念", "地区"};
  
  private final void initViews()
  {
    // Index of the tab to open first. Without the extra, the first tab is shown.
    final int tabPosition = getIntent().getIntExtra("position", 0);
    ((ImageView)findCachedView(R.id.iv_close)).setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      @SensorsDataInstrumented
      public final void onClick(View view)
      {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
    ViewPager localViewPager = (ViewPager)findCachedView(R.id.view_pager);
    FragmentManager localFragmentManager = getSupportFragmentManager();
    localViewPager.setAdapter((PagerAdapter)new StockCloudPagerAdapter(localFragmentManager, this.tabTitles));
    localViewPager = (ViewPager)findCachedView(R.id.view_pager);
    // Keeps every page alive, so switching tabs does not rebuild a page and reload its data.
    localViewPager.setOffscreenPageLimit(this.tabTitles.length);
    localViewPager = (ViewPager)findCachedView(R.id.view_pager);
    localViewPager.setCurrentItem(tabPosition);
    ((SlidingTabLayout)findCachedView(R.id.tab_layout)).setViewPager((ViewPager)findCachedView(R.id.view_pager), this.tabTitles);
  }
  
  public View findCachedView(int paramInt)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    // A null lookup result is cached too, but the null check below retries findViewById on the
    // next call.
    View localView2 = (View)this.viewCache.get(Integer.valueOf(paramInt));
    View localView1 = localView2;
    if (localView2 == null)
    {
      localView1 = findViewById(paramInt);
      this.viewCache.put(Integer.valueOf(paramInt), localView1);
    }
    return localView1;
  }
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The layout must be set before initViews, because initViews looks up its views by id.
    setContentView(R.layout.activity_stock_cloud);
    StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, (Activity)this);
    initViews();
  }
}
