/*
 * Shows plate treemaps under three tabs (industry, concept and region) in a ViewPager linked to a
 * SlidingTabLayout, opening on the tab named by the intent's position extra. onCreate inflates the
 * layout before initViews runs, because initViews builds the pager adapter and wires the close
 * button on views from that layout. Every view lookup goes through findCachedView, which stores
 * findViewById results by id.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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

public final class StockCloudActivity
        extends NBBaseActivity<NBMvpPresenter<?, ?>> {
  /**
   * Created lazily in findCachedView; it maps Integer view ids to views.
   */
  private HashMap viewCache;
  /**
   * Its length sets both the adapter's page count and the offscreen page limit.
   */
  private final String[] tabTitles = {"行业", "概念", "地区"};
  
  private final void initViews()
  {
    // Defaults to 0, the first tab, when the caller passes no position extra.
    final int tabPosition = getIntent().getIntExtra("position", 0);
    ((ImageView)findCachedView(R.id.iv_close)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      @SensorsDataInstrumented
      public final void onClick(View view)
      {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
    ViewPager viewPager = (ViewPager)findCachedView(R.id.view_pager);
    FragmentManager fragmentManager = getSupportFragmentManager();
    viewPager.setAdapter(new StockCloudPagerAdapter(fragmentManager, this.tabTitles));
    viewPager = (ViewPager)findCachedView(R.id.view_pager);
    // A limit equal to the tab count keeps every page's fragment alive, so switching tabs does not
    // destroy and reload the pages.
    viewPager.setOffscreenPageLimit(this.tabTitles.length);
    viewPager = (ViewPager)findCachedView(R.id.view_pager);
    viewPager.setCurrentItem(tabPosition);
    ((SlidingTabLayout)findCachedView(R.id.tab_layout)).setViewPager((ViewPager)findCachedView(R.id.view_pager), this.tabTitles);
  }
  
  /**
   * A null from findViewById is stored as well, but a null entry reads as a miss, so the lookup is
   * repeated on the next call.
   */
  public View findCachedView(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null)
    {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stock_cloud);
    StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);
    initViews();
  }
}
