/*
 * Shows the market screen: a header bar above a tabbed pager with one page per entry in tabTitles.
 * onViewCreated builds the header first, then the pager, and both find their views through the
 * cached lookup, which onDestroyView clears. The fragment registers with EventBus only while it is
 * visible. An enabled DefaultToggleState event makes the header dispatch its resume. hideLoading
 * posts that same event, so it reaches this fragment's own handler when the fragment is visible.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.HeadlineHeaderFragment;
import com.soltetec.newstar.module.headline.HeadlineView;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBLazyFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuoteListFragment
  extends NBLazyFragment<LazyPresenter<?, ?>>
  implements HeadlineView
{
  private HeadlineHeaderFragment barDelegate;
  private HashMap viewCache;
  /**
   * The order sets both the pager pages and the tab labels, and the length sets the offscreen
   * limit.
   */
  private final String[] tabTitles = { "沪深", "板块", "港股", "美股", "股指" };
  
  private final void initHeader()
  {
    FragmentActivity activity = getActivity();
    HeadlineView headlineView = this;
    this.barDelegate = new HeadlineHeaderFragment(activity, headlineView, "market", "行情");
    HeadlineHeaderFragment headerFragment = this.barDelegate;
    headerFragment.bind((Fragment)this, (FrameLayout)_$_findCachedViewById(R.id.fl_header));
  }
  
  private final void initViewPager()
  {
    ViewPager viewPager = (ViewPager)_$_findCachedViewById(R.id.view_pager);
    FragmentManager fragmentManager = getChildFragmentManager();
    String[] tabTitles = this.tabTitles;
    viewPager.setAdapter(new HSQuotePagerAdapter(fragmentManager, tabTitles));
    viewPager = (ViewPager)_$_findCachedViewById(R.id.view_pager);
    // With a limit equal to the page count (5), every page stays alive once created instead of
    // being torn down when swiped away.
    viewPager.setOffscreenPageLimit(this.tabTitles.length);
    ((SlidingTabLayout)_$_findCachedViewById(R.id.tab_layout)).setViewPager((ViewPager)_$_findCachedViewById(R.id.view_pager), this.tabTitles);
  }
  
  @Override
  protected int getLayoutId()
  {
    return R.layout.fragment_quote_list_main;
  }
  
  // Looks up a view by id once and caches it, including misses
  public View _$_findCachedViewById(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null)
    {
      // Before the view exists or after it is destroyed, this returns null and caches nothing.
      View rootView = getView();
      if (rootView != null)
      {
        view = rootView.findViewById(id);
      }
      else
      {
        return null;
      }
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
  
  @Override
  protected void onVisible()
  {
    super.onVisible();
    // Paired with unregister in onInvisible, so events arrive only between these two callbacks.
    EventBus.getDefault().register(this);
    applyStatusBarColor(-1);
    setStatusBarLightMode(true);
  }
  
  @Override
  protected void onInvisible()
  {
    super.onInvisible();
    EventBus.getDefault().unregister(this);
  }
  
  @Override
  public void hideLoading()
  {
    // Reaches onRefreshEvent below when this fragment is registered, that is, while it is visible.
    EventBus.getDefault().post(new DefaultToggleState(true));
  }
  
  public void clearViewCache()
  {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing stops later lookups from returning views of the destroyed hierarchy.
    clearViewCache();
  }
  
  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    initHeader();
    initViewPager();
  }
  
  @Subscribe
  public final void onRefreshEvent(@NotNull DefaultToggleState event)
  {
    if (event.getEnabled())
    {
      HeadlineHeaderFragment headerFragment = this.barDelegate;
      // barDelegate is assigned in initHeader, so this relies on onViewCreated having run first.
      headerFragment.dispatchResume();
    }
  }
}
