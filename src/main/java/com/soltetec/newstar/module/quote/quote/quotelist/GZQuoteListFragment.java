/*
 * Shows two rank lists on one pull-to-refresh page, one for QuoteBoard.HZ and one for
 * QuoteBoard.ETF, each run by a RankPageFragment delegate. Pulling down goes through
 * GzRefreshListener, which posts a DefaultToggleState on the default EventBus. The fragment is
 * subscribed only between onVisible and onInvisible, and reloads both delegates when the event
 * arrives. onViewCreated sets up the refresh header and the delegates, and onFirstVisible runs the
 * first load.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType;
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteBoard;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GZQuoteListFragment extends NBLazyFragment {

    /**
     * Maps a view id to the View found for it; it is created on the first lookup and emptied, not
     * dropped, in onDestroyView.
     */
    private HashMap viewCache;
    private RankPageFragment hzRankDelegate;

    private RankPageFragment etfRankDelegate;

    private void initRefreshLayout() {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findCachedViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new HeaderRefreshView(getContext()));
        refreshLayout.setEnableLoadmore(false);
        // Load-more is switched off, so the pull-down gesture is the only trigger, and its
        // listener holds no reference to this fragment.
        refreshLayout.setOnRefreshListener(GzRefreshListener.INSTANCE);
    }

    private void initDelegates() {
        hzRankDelegate = new RankPageFragment(QuoteBoard.HZ, true);
        hzRankDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_rank_quote_container));
        // Both arguments are ignored; any header click opens QuoteRankActivity with fixed extras
        // and logs one analytics event.
        hzRankDelegate.setHeaderClickListener(new Function2<RankSortConfig, Integer, Unit>() {
            @Override
            public Unit invoke(@NotNull RankSortConfig config, Integer showDetailNum) {
                // The screen receives a title string and PlateComponentType.GZ_HZ under the keys
                // "title" and "rankPage"; the ETF listener below differs only in these values and
                // the event name.
                AnkoInternals.internalStartActivity(GZQuoteListFragment.this.getActivity(), QuoteRankActivity.class, new Pair[]{
                        TuplesKt.to("title", "恒指"),
                        TuplesKt.to("rankPage", PlateComponentType.GZ_HZ)
                });
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("view_HangSengIndex_list_stockindex")
                        .track();
                return Unit.INSTANCE;
            }
        });
        // The second delegate binds into the same ll_rank_quote_container as the first.
        etfRankDelegate = new RankPageFragment(QuoteBoard.ETF, false, 2, null);
        etfRankDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_rank_quote_container));
        etfRankDelegate.setHeaderClickListener(new Function2<RankSortConfig, Integer, Unit>() {
            @Override
            public Unit invoke(@NotNull RankSortConfig config, Integer showDetailNum) {
                AnkoInternals.internalStartActivity(GZQuoteListFragment.this.getActivity(), QuoteRankActivity.class, new Pair[]{
                        TuplesKt.to("title", "ETF"),
                        TuplesKt.to("rankPage", PlateComponentType.GZ_ETF)
                });
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("view_ETF_list_stockindex")
                        .track();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Called from both onFirstVisible and onRefreshEvent, so it needs the delegates from
     * initDelegates; finishRefresh runs right after both fetchData calls return, not from a data
     * callback.
     */
    private void refreshData() {
        hzRankDelegate.fetchData();
        etfRankDelegate.fetchData();
        ((SmartRefreshLayout) findCachedViewById(R.id.refresh_layout)).finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gz_quote_list;
    }

    // Looks up a view of this fragment by id and caches it until the view is destroyed.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Keys are boxed ints. A null value means either no lookup yet or an id that was not
        // found, so a missing id is searched again on every call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Without a root view, null is returned and nothing is cached.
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
        // EventBus throws if the same subscriber registers twice, so each onVisible must be
        // matched by an onInvisible before it runs again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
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
     * Runs for a DefaultToggleState posted on the default bus by any sender, not just
     * GzRefreshListener, as long as the fragment is registered.
     */
    @Subscribe
    public final void onRefreshEvent(@NotNull DefaultToggleState event) {
        refreshData();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshLayout();
        initDelegates();
    }
}
