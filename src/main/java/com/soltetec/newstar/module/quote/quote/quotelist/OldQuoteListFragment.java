/*
 * Hosts six quote tabs in a ViewPager with a sliding tab strip, both set up in onViewCreated from
 * tabTitles. The pager adapter gets the child fragment manager and the titles. The offscreen limit
 * equals the tab count, so each page stays alive once it has been created. Views are looked up
 * through a per-id cache that onDestroyView clears.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.nortevio.appframework.LazyPresenter;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 行情列表 fragment
 */
public final class OldQuoteListFragment extends NBLazyFragment<LazyPresenter<?, ?>> {

    private HashMap<Integer, View> viewCache;
    /**
     * The order and length of this array set the tab order, the adapter's titles and the offscreen
     * page limit.
     */
    private final String[] tabTitles = {"沪深", "板块", "港股", "美股", "期指", "期货"};

    /**
     * The tab layout is attached after the pager has its adapter, and it takes its labels from the
     * same tabTitles array.
     */
    private void initViewPager() {
        ((ViewPager) findCachedViewById(R.id.view_pager)).setAdapter(new QuotePagerAdapter(getChildFragmentManager(), tabTitles));
        ((ViewPager) findCachedViewById(R.id.view_pager)).setOffscreenPageLimit(tabTitles.length);
        ((SlidingTabLayout) findCachedViewById(R.id.tab_layout)).setViewPager((ViewPager) findCachedViewById(R.id.view_pager), tabTitles);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_list_main;
    }

    /**
     * Returns the cached view, or finds it under getView() and caches it; it returns null while
     * the fragment has no view.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared so that a recreated view does not reuse pager or tab views from the
        // previous layout.
        clearViewCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        initViewPager();
    }
}
