/*
 * Builds a page with an index strip from QuoteListIndexDelegate, an overview chart from
 * OverviewDelegate, and a six-page ViewPager of rank lists with a sliding tab strip. The parallel
 * collections rankTitles, sortLabels and rankRequests are all indexed by page position, so the
 * adapter, the tabs, the tip text and the analytics agree only while they keep the same length and
 * order. Pulling down posts a DefaultToggleState through HsRefreshListener. While the fragment is
 * visible and subscribed, onRefreshEvent reloads the overview. Visibility also resumes and pauses
 * the index delegate.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.HSQuoteRankActivity;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 沪深的页面
 */
public final class HSQuoteListFragment extends NBLazyFragment {
    /**
     * Used as tab titles, as adapter page titles and as the analytics list name for the current
     * page; its length also sets the offscreen page limit.
     */
    private final String[] rankTitles = {
            "涨幅榜",
            "跌幅榜",
            "换手榜",
            "涨速榜",
            "振幅榜",
            "量比榜"
    };
    /**
     * Text for tv_percent_tip on the page at the same index; the first two entries match because
     * both of those pages rank by the same field.
     */
    private final String[] sortLabels = {
            "涨跌幅",
            "涨跌幅",
            "换手率",
            "5分钟涨速",
            "振幅",
            "量比"
    };

    /**
     * One request per page, in rankTitles order, handed to HSRankPagerAdapter; the first two
     * differ only in their second argument.
     */
    private final ArrayList<HSRankQuoteRequest> rankRequests = CollectionsKt.arrayListOf(new HSRankQuoteRequest[]{
            //涨幅榜
            new HSRankQuoteRequest(1101, 0, 0, 10),
            // 跌幅榜
            new HSRankQuoteRequest(1101, 1, 0, 10),
            //换手率
            new HSRankQuoteRequest(1000002, 0, 0, 10),
            //涨速榜
            new HSRankQuoteRequest(1000006, 0, 0, 10),
            //振幅榜
            new HSRankQuoteRequest(1000003, 0, 0, 10),
            //量比榜
            new HSRankQuoteRequest(1000004, 0, 0, 10)
    });
    /**
     * Maps a view id to its View until onDestroyView clears it.
     */
    private HashMap viewCache;
    private QuoteListIndexDelegate indexDelegate;
    private OverviewDelegate overviewDelegate;

    private void initViews() {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findCachedViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new HeaderRefreshView(getContext()));
        refreshLayout.setEnableLoadmore(false);
        // The listener posts an event instead of calling refreshData, so a pull reaches this
        // fragment only while it is registered.
        refreshLayout.setOnRefreshListener(HsRefreshListener.INSTANCE);

        ((TextView) findCachedViewById(R.id.tv_rank_header)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Starts as sort key "price" descending; only pages 0 and 1 override it. For
                // example, page 1 gives "percent" ascending, while page 3 keeps "price"
                // descending.
                RankSortConfig config = new RankSortConfig(null, false, "price", SortType.DES, 0, 0, 0, null, 243, null);
                ViewPager pager = (ViewPager) findCachedViewById(R.id.view_pager);
                switch (pager.getCurrentItem()) {
                    case 0:
                        config.setSortKey("percent");
                        config.setSortType(SortType.DES);
                        break;
                    case 1:
                        config.setSortKey("percent");
                        config.setSortType(SortType.ASC);
                        break;
                }
                // The chosen config travels to HSQuoteRankActivity under the key "sortConfig".
                AnkoInternals.internalStartActivity(HSQuoteListFragment.this.getActivity(), HSQuoteRankActivity.class, new Pair[]{
                        TuplesKt.to("sortConfig", config)
                });
                // The analytics parameter reads rankTitles at the same current item used for the
                // config above.
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("view_toplist_hushentab")
                        .withParam("entry_list_name", rankTitles[pager.getCurrentItem()])
                        .track();
            }
        });


        ((TextView) findCachedViewById(R.id.tv_percent_tip)).setText(ArraysKt.first(sortLabels));
        // The tip text was just set to sortLabels[0] because a new adapter opens on page 0;
        // onPageSelected keeps it in step afterwards.
        ViewPager viewPager = (ViewPager) findCachedViewById(R.id.view_pager);
        viewPager.setAdapter(new HSRankPagerAdapter(getChildFragmentManager(), rankTitles, rankRequests));
        // With a limit equal to the page count (6), every rank page stays alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(rankTitles.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // The next callback updates the tip and logs a tab switch; the position indexes both
            // arrays, so they must be at least as long as the adapter's page count.
            @Override
            public void onPageSelected(int currentPosition) {
                ((TextView) findCachedViewById(R.id.tv_percent_tip)).setText(sortLabels[currentPosition]);
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_switch_toplist")
                        .withParam("list_name", rankTitles[currentPosition])
                        .track();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ((SlidingTabLayout) findCachedViewById(R.id.tab_layout)).setViewPager(viewPager, rankTitles);

        ((FixedNestedScrollView) findCachedViewById(R.id.scroll_view)).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener runs on every layout pass until it removes itself below.
                FixedNestedScrollView scrollView = (FixedNestedScrollView) findCachedViewById(R.id.scroll_view);
                int viewHeight = scrollView.getHeight();
                // The height is 0 before the first real layout, so the listener stays attached
                // until it is known. The rank container then gets match-parent width (-1) and
                // exactly the scroll view's height, for example 1200 px, and the listener detaches
                // so later layouts do not reset it.
                if (viewHeight != 0) {
                    ((LinearLayout) findCachedViewById(R.id.ll_rank_container)).setLayoutParams(new LinearLayout.LayoutParams(-1, viewHeight));
                    // removeGlobalOnLayoutListener is the older name of the same call on API
                    // levels below 16.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        scrollView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    } else {
                        scrollView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

    }

    /**
     * Both delegates must exist before onVisible, onInvisible or refreshData use them.
     */
    private void initDelegates() {
        // The index strip is built from the list returned by
        // QuoteListIndexDelegate.Companion.getAShareIndexes().
        indexDelegate = new QuoteListIndexDelegate(QuoteListIndexDelegate.Companion.getAShareIndexes());

        indexDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_top_quote_container));

        overviewDelegate = new OverviewDelegate();
        overviewDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_chart_container));

    }

    /**
     * A refresh reloads only the overview; the index delegate follows visibility through
     * onVisible and onInvisible.
     */
    private void refreshData() {
        ((SmartRefreshLayout) findCachedViewById(R.id.refresh_layout)).finishRefresh();
        // Called from onFirstVisible and onRefreshEvent, so overviewDelegate must already exist.
        overviewDelegate.fetchData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_list_hs;
    }

    // Looks up a view of this fragment by id and caches it until the view is destroyed.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        refreshData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        EventBus.getDefault().register(this);
        // The index delegate is resumed each time the page becomes visible and paused in
        // onInvisible, so its updates run only while the page is shown.
        indexDelegate.dispatchResume();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
        // The order of these calls mirrors onVisible, and EventBus must not see a second register
        // without this unregister in between.
        indexDelegate.dispatchPause();
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so they must not be returned once a new
        // view is created.
        clearFindViewByIdCache();
    }

    /**
     * Any DefaultToggleState on the default bus triggers this while the fragment is registered,
     * whatever posted it.
     */
    @Subscribe
    public final void onRefreshEvent(@NotNull DefaultToggleState event) {
        refreshData();
    }

    /**
     * initViews needs only views; initDelegates creates the delegates that later callbacks
     * rely on.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initDelegates();
    }
}
