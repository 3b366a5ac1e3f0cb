/*
 * Shows a board ranking screen with three tabs. Each tab is a page of a ViewPager whose fragments
 * come from RankPlatePagerAdapter, and a SlidingTabLayout draws the tab strip over that pager.
 * onCreate sets the layout and the status bar, then initViews wires the title bar, adapter, tab
 * strip and starting tab. Every view lookup goes through findViewCached, so each id is resolved
 * with findViewById at most once while it keeps finding a view.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nortevio.appframework.widget.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class  BKPlateRankActivity  extends NBBaseActivity<NBMvpPresenter<?, ?>> {

    /**
     * Maps a view id to its looked-up View; it is created lazily on the first findViewCached call.
     */
    private HashMap _$_findViewCache;

    /**
     * These three titles fix both the tab count and the pager's page count, because the same array
     * goes to the adapter, the tab strip and the offscreen limit.
     */
    private final String[] tabTitles = new String[]{"行业", "概念", "地区"};


    private final void initViews() {
        // The caller picks the starting tab through the "position" extra; when it is absent the
        // first tab (0) opens.
        int position = getIntent().getIntExtra("position", 0);
        ((TitleBar)findViewCached(R.id.title_bar)).setTitle("板块排行");
        ((TitleBar)findViewCached(R.id.title_bar)).setRightIconAction(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // Opens SearchActivity with no extras; the analytics call after it records the
                // click.
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(BKPlateRankActivity.this, SearchActivity.class, new Pair[0]);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ViewPager view_pager = (ViewPager) findViewCached(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(view_pager, "view_pager");
        PagerAdapter rankPlatePagerAdapter = new RankPlatePagerAdapter(getSupportFragmentManager(), this.tabTitles);
        view_pager.setAdapter(rankPlatePagerAdapter);
        ViewPager view_pager2 = (ViewPager) findViewCached(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(view_pager2, "view_pager");
        // With a limit equal to the tab count (3), all three tab fragments stay alive while the
        // user switches tabs, so none is rebuilt.
        view_pager2.setOffscreenPageLimit(this.tabTitles.length);
        ((SlidingTabLayout)findViewCached(R.id.tab_layout)).setViewPager((ViewPager) findViewCached(R.id.view_pager), this.tabTitles);

        ViewPager view_pager3 = (ViewPager) findViewCached(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(view_pager3, "view_pager");
        // This runs after the tab strip is bound, so the strip highlights the chosen tab.
        view_pager3.setCurrentItem(position);
    }

    /**
     * A null lookup result is stored too, but a stored null reads as a miss, so the next call
     * searches again.
     */
    public View findViewCached(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle nullable) {
        super.onCreate(nullable);
        setContentView(R.layout.activity_quote_rank_bk_plate);
        StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);
        initViews();
    }
}
