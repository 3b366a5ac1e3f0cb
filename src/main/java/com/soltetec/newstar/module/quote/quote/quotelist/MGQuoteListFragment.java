/*
 * Builds the US-stock quote page out of delegates: an index strip in the top container, three hot
 * sections in a shared container, and two rank sections in the rank container. onViewCreated
 * creates the refresh layout and the delegates. The first visibility fetches every section; later
 * refreshes come from DefaultToggleState events, which pull-to-refresh posts through
 * RefreshListener. Visibility also registers the fragment with EventBus and resumes or pauses the
 * index delegate. Header clicks on the sections open full rank screens through the nested action
 * classes, and each of these also sends an analytics event.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateType;
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteBoard;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankPlateActivity;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 美股行情 fragment
 */
public final class MGQuoteListFragment extends NBLazyFragment<LazyPresenter<?, ?>> {

    /**
     * All delegates are created in initDelegates during onViewCreated; refreshAllDelegates and the
     * visibility callbacks depend on them existing.
     */
    private EtfPlateTab etfStockDelegate;
    private HotPlateTab hyPlateDelegate;
    private HotStockTab mgfStockDelegate;
    private RankPageFragment zggRankDelegate;
    private RankPageFragment kjgRankDelegate;
    private QuoteListIndexDelegate indexDelegate;
    /**
     * Id-to-view cache filled by findCachedViewById and emptied in onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Load-more is turned off. Pulling down calls RefreshListener, which posts DefaultToggleState;
     * that event reaches onRefreshEvent only while this fragment is registered.
     */
    private void initRefreshLayout() {
        ((SmartRefreshLayout) findCachedViewById(R.id.refresh_layout)).setRefreshHeader(new HeaderRefreshView(getContext()));
        ((SmartRefreshLayout) findCachedViewById(R.id.refresh_layout)).setEnableLoadmore(false);
        ((SmartRefreshLayout) findCachedViewById(R.id.refresh_layout)).setOnRefreshListener(RefreshListener.INSTANCE);
    }

    /**
     * Each delegate is bound to this fragment and a container. The ETF, hot-plate and hot-stock
     * delegates share ll_hot_container, and the two rank delegates share ll_rank_quote_container.
     */
    private void initDelegates() {
        indexDelegate = new QuoteListIndexDelegate(QuoteListIndexDelegate.Companion.getUsIndexes());
        indexDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_top_quote_container));
        etfStockDelegate = new EtfPlateTab("ETF板块");
        etfStockDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_hot_container));
        // The ETF header is given NoOpAction, so clicking it does nothing.
        etfStockDelegate.setHeaderClickListener(NoOpAction.INSTANCE);
        hyPlateDelegate = new HotPlateTab("热门板块", 4);
        hyPlateDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_hot_container));
        hyPlateDelegate.setHeaderClickListener(new HotPlateClickAction());
        mgfStockDelegate = new HotStockTab("热门美股", 3);
        mgfStockDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_hot_container));
        mgfStockDelegate.setHeaderClickListener(new HotStockClickAction());
        // Both rank delegates take the same false, 2 and null arguments and differ only in
        // QuoteBoard and in their header action.
        zggRankDelegate = new RankPageFragment(QuoteBoard.CHINA, false, 2, null);
        zggRankDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_rank_quote_container));
        zggRankDelegate.setHeaderClickListener(new ZggSortAction());
        kjgRankDelegate = new RankPageFragment(QuoteBoard.TECH, false, 2, null);
        kjgRankDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_rank_quote_container));
        kjgRankDelegate.setHeaderClickListener(new KjgSortAction());
    }

    /**
     * indexDelegate is not fetched here; it is driven only by dispatchResume and dispatchPause.
     * The refresh indicator is closed as soon as the five fetchData calls return.
     */
    private void refreshAllDelegates() {
        etfStockDelegate.fetchData();
        hyPlateDelegate.fetchData();
        mgfStockDelegate.fetchData();
        zggRankDelegate.fetchData();
        kjgRankDelegate.fetchData();
        ((SmartRefreshLayout) findCachedViewById(R.id.refresh_layout)).finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_list_mg;
    }

    /**
     * Same lookup as the other quote fragments: the cached view or a fresh findViewById under
     * getView(). It returns null with nothing cached while there is no root view, and an id that
     * is not found is retried on each call.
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

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // First visibility loads every section once; by this point onViewCreated has already built
        // the delegates.
        refreshAllDelegates();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // EventBus registration and the index delegate's resume both follow visibility, so they
        // alternate with the calls in onInvisible.
        EventBus.getDefault().register(this);
        indexDelegate.dispatchResume();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Undoes both steps of onVisible in the same order.
        EventBus.getDefault().unregister(this);
        indexDelegate.dispatchPause();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops a recreated view from receiving views of the old layout.
        clearViewCache();
    }

    @Subscribe
    public final void onRefreshEvent(@NotNull DefaultToggleState event) {
        // Reached while visible when pull-to-refresh posts its event; refetches every section.
        refreshAllDelegates();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstance) {
        // Both init steps run after super, once per created view, because they find views through
        // getView().
        super.onViewCreated(view, savedInstance);
        initRefreshLayout();
        initDelegates();
    }


    /**
     * Header action for the QuoteBoard.CHINA rank section. It is a two-argument function, and the
     * delegate calls it with a sort config and a position.
     */
    private final class ZggSortAction extends Lambda<Unit> implements Function2<RankSortConfig, Integer, Unit> {
        ZggSortAction() {
            super(2);
        }

        public final void onSortSelected(@NotNull RankSortConfig config, int position) {
            // Starts as percent descending, so any position other than 0 or 1 keeps this default;
            // the remaining constructor arguments are passed as they stand.
            RankSortConfig tmpConfig = new RankSortConfig(null, false, "percent", SortType.DES, 0, 0, 0, null,    243, null);
            // Position 0 gives percent descending and 1 gives percent ascending. For example,
            // position 1 opens the board sorted by percent ascending, and position 4 falls through
            // with the default percent descending.
            switch (position) {
                case 0:
                    tmpConfig.setSortKey("percent");
                    tmpConfig.setSortType(SortType.DES);
                    break;
                case 1:
                    tmpConfig.setSortKey("percent");
                    tmpConfig.setSortType(SortType.ASC);
                    break;

            }
            // The screen receives title, rankPage and the tmpConfig built above as sortConfig; the
            // incoming config is used only for its name in the analytics event.
            AnkoInternals.internalStartActivity(getActivity(),
                    QuoteRankActivity.class,
                    new Pair[]{
                            TuplesKt.to("title", "中概股榜"),
                            TuplesKt.to("rankPage", PlateComponentType.MG_ZGG),
                            TuplesKt.to("sortConfig", tmpConfig),
                    });
            // Sends the analytics event with the tapped config's name as entry_list_name.
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_zhonggaistock_UStab").withParam("entry_list_name", config.getName()).track();
        }

        @Override
        public Unit invoke(RankSortConfig config, Integer position) {
            // Unboxes the position, so a null Integer would throw here.
            this.onSortSelected(config, position.intValue());
            return Unit.INSTANCE;
        }
    }


    /**
     * Same position-to-sort mapping as ZggSortAction, for the QuoteBoard.TECH section; it opens
     * the board with PlateComponentType.MG_KJG and the title 科技股榜.
     */
    private final class KjgSortAction extends Lambda<Unit> implements Function2<RankSortConfig, Integer, Unit> {
        KjgSortAction() {
            super(2);
        }

        public final void onSortSelected(@NotNull RankSortConfig config, int position) {
            RankSortConfig tmpConfig = new RankSortConfig(null, false, "percent", SortType.DES, 0, 0, 0, null, 243, null);
            switch (position) {
                case 0:
                    tmpConfig.setSortKey("percent");
                    tmpConfig.setSortType(SortType.DES);
                    break;
                case 1:
                    tmpConfig.setSortKey("percent");
                    tmpConfig.setSortType(SortType.ASC);
                    break;

            }
            AnkoInternals.internalStartActivity(getActivity(), QuoteRankActivity.class, new Pair[]{
                    TuplesKt.to("title", "科技股榜"), TuplesKt.to("rankPage", PlateComponentType.MG_KJG), TuplesKt.to("sortConfig", tmpConfig)
            });
            // Sends its own event name, with the tapped config's name as entry_list_name.
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_kejistock_UStab").withParam("entry_list_name", config.getName()).track();
        }

        @Override
        public Unit invoke(RankSortConfig config, Integer position) {
            this.onSortSelected(config, position.intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Header action for the hot US-stock section; it opens QuoteRankActivity with only title and
     * rankPage, so no sortConfig extra is sent.
     */
    private final class HotStockClickAction extends Lambda<Unit> implements Function0<Unit> {
        HotStockClickAction() {
            super(0);
        }

        public final void onClick() {
            AnkoInternals.internalStartActivity(getActivity(), QuoteRankActivity.class, new Pair[]{
                    TuplesKt.to("title", "热门美股"), TuplesKt.to("rankPage", PlateComponentType.MG_HOT)
            });
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_top_USstock_list").track();
        }

        @Override
        public Unit invoke() {
            this.onClick();
            return Unit.INSTANCE;

        }
    }

    /**
     * Header action for the hot-plate section. Unlike the other actions, it opens
     * QuoteRankPlateActivity and passes a PlateType rather than a PlateComponentType.
     */
    private final class HotPlateClickAction extends Lambda<Unit> implements Function0<Unit> {

        public final void onClick() {
            AnkoInternals.internalStartActivity(getActivity(), QuoteRankPlateActivity.class, new Pair[]{
                    TuplesKt.to("title", "热门板块"),
                    TuplesKt.to("rankPage", PlateType.MG_HOT)
            });
            // Sends a fixed analytics event with no parameters.
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_specific_topplate_UStab").track();

        }

        @Override
        public Unit invoke() {
            this.onClick();
            return Unit.INSTANCE;

        }

        HotPlateClickAction() {
            // super(0) sets the function's arity to zero, which matches Function0.
            super(0);
        }
    }

}
