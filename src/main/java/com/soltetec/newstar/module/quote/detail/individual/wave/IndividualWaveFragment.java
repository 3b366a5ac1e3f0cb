/*
 * Builds the three-tab pager of the wave screen once this fragment's view exists. onViewCreated
 * calls showContent. It makes a WavePagerAdapter on the child fragment manager with the tab titles
 * and attaches it to view_pager. It keeps every page alive offscreen, binds the SlidingTabLayout
 * to the same pager and titles, and adds a PageChangeListener. View lookups go through a map keyed
 * by id, which onDestroyView empties so that a new view never gets views from the old one.
 */
package com.soltetec.newstar.module.quote.detail.individual.wave;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBRxPresenter;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class IndividualWaveFragment extends NBBaseFragment<NBRxPresenter<?, ?>> {
    private WavePagerAdapter pagerAdapter;
    /**
     * The adapter's page count and the tab labels both come from this array, so one more title
     * gives one more page and one more tab.
     */
    private final String[] tabTitles = {"全部", "自选", "板块"};
    private HashMap viewCache;

    private final void showContent() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        // The pages are created on the child fragment manager, so their lifecycle follows this
        // fragment, not the activity.
        this.pagerAdapter = new WavePagerAdapter(childFragmentManager, this.tabTitles);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
        viewPager.setAdapter(this.pagerAdapter);
        ViewPager viewPagerForLimit = (ViewPager) _$_findCachedViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(viewPagerForLimit, "view_pager");
        // The limit equals the tab count, 3, so all three pages stay attached while swiping and
        // each list keeps its state.
        viewPagerForLimit.setOffscreenPageLimit(this.tabTitles.length);
        ((SlidingTabLayout) _$_findCachedViewById(R.id.tab_layout)).setViewPager((ViewPager) _$_findCachedViewById(R.id.view_pager), this.tabTitles);
        ((ViewPager) _$_findCachedViewById(R.id.view_pager)).addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_individual_wave_main;
    }

    /**
     * Returns null while getView() is null, that is, before the view is created or after it is
     * destroyed. showContent only runs from onViewCreated, when the root view is already set.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after super.onDestroyView so it holds no views of the destroyed
        // hierarchy. Without this, a later view would get stale views for the same ids.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        showContent();
    }
}
