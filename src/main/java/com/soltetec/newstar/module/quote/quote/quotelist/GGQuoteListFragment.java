/*
 * Builds a lazily loaded quote page from an index strip of the indexes returned by getHkIndexes,
 * two hot tabs that share one container, and two rank lists for QuoteBoard.MAIN and QuoteBoard.GEM
 * that share another. As in the plate page, data loads once on first visibility and again on each
 * DefaultToggleState that pull-to-refresh posts through EventBus while the fragment is subscribed.
 * The index strip is not part of that reload. Instead it is resumed and paused each time the page
 * becomes visible or hidden. Views come from a per-fragment id cache that is cleared when the view
 * is destroyed.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateType;
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteBoard;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankPlateActivity;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.nortevio.appframework.LazyPresenter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GGQuoteListFragment extends NBLazyFragment<LazyPresenter<?, ?>> {
    private QuoteListIndexDelegate indexDelegate;
    private HotPlateTab hyPlateDelegate;
    private HotStockTab ggStockDelegate;
    private RankPageFragment zbbRankDelegate;
    private RankPageFragment cybRankDelegate;
    /**
     * Maps a view id to the view found under the fragment root. It is cached until onDestroyView.
     */
    private HashMap viewCache;

    /**
     * The refresh listener only posts DefaultToggleState. Any visible page subscribed to that
     * event, this one included, then reloads.
     */
    private final void setupRefreshLayout() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) _$_findCachedViewById(R.id.refresh_layout);
        smartRefreshLayout.setRefreshHeader(new HeaderRefreshView(getContext()));
        SmartRefreshLayout smartRefreshLayout2 = (SmartRefreshLayout) _$_findCachedViewById(R.id.refresh_layout);
        smartRefreshLayout2.setEnableLoadmore(false);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refresh_layout)).setOnRefreshListener(GGRefreshListener.INSTANCE);
    }

    /**
     * Fills the fields that refreshData, onVisible and onInvisible use, so it must run in
     * onViewCreated before any of those.
     */
    private final void setupDelegates() {
        // refreshData does not touch this delegate. Its updates follow dispatchResume and
        // dispatchPause in onVisible and onInvisible.
        this.indexDelegate = new QuoteListIndexDelegate(QuoteListIndexDelegate.Companion.getHkIndexes());
        QuoteListIndexDelegate quoteListIndexDelegate = this.indexDelegate;
        Fragment fragment = this;
        quoteListIndexDelegate.bind(fragment, (LinearLayout) _$_findCachedViewById(R.id.ll_top_quote_container));
        this.hyPlateDelegate = new HotPlateTab("热门板块", 2);
        HotPlateTab hotPlateTab = this.hyPlateDelegate;
        // Both hot tabs bind into ll_hot_container, plate tab first.
        hotPlateTab.bind(fragment, (LinearLayout) _$_findCachedViewById(R.id.ll_hot_container));
        HotPlateTab hotPlateTab2 = this.hyPlateDelegate;
        hotPlateTab2.setHeaderClickListener(() -> {
            // The extras carry the tab title and PlateType.GG_HOT. The stock tab below uses
            // QuoteRankActivity with a PlateComponentType instead.
            AnkoInternals.internalStartActivity(getActivity(), QuoteRankPlateActivity.class, new Pair[]{
                    TuplesKt.to("title", "热门板块"),
                    TuplesKt.to("rankPage", PlateType.GG_HOT)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_topplate_list_HKtab").track();
            // Returns Unit because each listener is a Kotlin function type.
            return Unit.INSTANCE;
        });
        this.ggStockDelegate = new HotStockTab("热门港股", 2);
        HotStockTab hotStockTab = this.ggStockDelegate;
        hotStockTab.bind(fragment, (LinearLayout) _$_findCachedViewById(R.id.ll_hot_container));
        HotStockTab hotStockTab2 = this.ggStockDelegate;
        hotStockTab2.setHeaderClickListener(() -> {
            AnkoInternals.internalStartActivity(getActivity(), QuoteRankActivity.class, new Pair[]{
                    TuplesKt.to("title", "热门港股"),
                    TuplesKt.to("rankPage", PlateComponentType.GG_HOT)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_top_HKstocks_list").track();
            return Unit.INSTANCE;
        });
        // The mask and null marker leave the second argument at its default
        this.zbbRankDelegate = new RankPageFragment(QuoteBoard.MAIN, false, 2, null);
        RankPageFragment rankPageFragment = this.zbbRankDelegate;
        rankPageFragment.bind(fragment, (LinearLayout) _$_findCachedViewById(R.id.ll_rank_quote_container));
        RankPageFragment rankPageFragment2 = this.zbbRankDelegate;
        // The config and position passed to the listener are ignored, so every tap on this header
        // opens the same list with PlateComponentType.GG_ZB.
        rankPageFragment2.setHeaderClickListener((config, position) -> {
            AnkoInternals.internalStartActivity(getActivity(), QuoteRankActivity.class, new Pair[]{
                    TuplesKt.to("title", "全部榜单"),
                    TuplesKt.to("rankPage", PlateComponentType.GG_ZB)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_motherboard_list_list").track();
            return Unit.INSTANCE;
        });
        this.cybRankDelegate = new RankPageFragment(QuoteBoard.GEM, false, 2, null);
        RankPageFragment rankPageFragment3 = this.cybRankDelegate;
        // Both rank delegates bind into ll_rank_quote_container, the MAIN board first.
        rankPageFragment3.bind(fragment, (LinearLayout) _$_findCachedViewById(R.id.ll_rank_quote_container));
        RankPageFragment rankPageFragment4 = this.cybRankDelegate;
        rankPageFragment4.setHeaderClickListener((config, position) -> {
            AnkoInternals.internalStartActivity(getActivity(), QuoteRankActivity.class, new Pair[]{
                    TuplesKt.to("title", "创业榜单"),
                    TuplesKt.to("rankPage", PlateComponentType.GG_CY)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_HKgem_list_list").track();
            return Unit.INSTANCE;
        });
    }

    /**
     * Starts reloads in the four section delegates. It then finishes the refresh header as soon as
     * those calls return, without waiting for data.
     */
    private final void refreshData() {
        HotPlateTab hotPlateTab = this.hyPlateDelegate;
        hotPlateTab.fetchData();
        HotStockTab hotStockTab = this.ggStockDelegate;
        hotStockTab.fetchData();
        RankPageFragment rankPageFragment = this.zbbRankDelegate;
        rankPageFragment.fetchData();
        RankPageFragment rankPageFragment2 = this.cybRankDelegate;
        rankPageFragment2.fetchData();
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refresh_layout)).finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_list_gg;
    }

    /**
     * Returns the cached view for the id, or searches the fragment root and caches the result. It
     * returns null before the view exists. A failed search caches null, so the next call searches
     * again.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupRefreshLayout();
        setupDelegates();
    }

    @Override
    protected void onFirstVisible() {
        // The first load waits until the page is first shown.
        super.onFirstVisible();
        refreshData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // EventBus rejects a second registration of the same subscriber, so this must stay paired
        // with unregister in onInvisible.
        EventBus.getDefault().register(this);
        QuoteListIndexDelegate quoteListIndexDelegate = this.indexDelegate;
        quoteListIndexDelegate.dispatchResume();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
        QuoteListIndexDelegate quoteListIndexDelegate = this.indexDelegate;
        // The index strip is paused together with the unregister, so a hidden page neither reloads
        // on events nor updates its indexes.
        quoteListIndexDelegate.dispatchPause();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps a recreated view from being served views of the destroyed
        // hierarchy.
        clearViewCache();
    }

    /**
     * Reloads on any DefaultToggleState, whatever its value.
     */
    @Subscribe
    public final void onRefreshEvent(@NotNull DefaultToggleState defaultToggleState) {
        refreshData();
    }
}
