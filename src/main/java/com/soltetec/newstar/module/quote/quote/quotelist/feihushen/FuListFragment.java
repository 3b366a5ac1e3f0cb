/*
 * A lazily loaded fragment that shows a pull-to-refresh list of stocks for the Stock passed in its
 * arguments. onViewCreated hands that stock to a FeihushenQuotePresenter built over a
 * FutureIndexModel, registers with EventBus, and only then builds the refresh layout, progress
 * widget and RecyclerView. The presenter answers through the FuListView callbacks: each one
 * switches the ProgressContent state and, except showProgress, ends any running pull refresh.
 * StockPosition events from EventBus patch matching rows in place, and tapping a row records an
 * analytics event and opens the quotation detail screen. Views are looked up through a per-view id
 * cache that is cleared in onDestroyView.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.lorneza.data.Stock;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.listener.OptionalChangeListener;
import com.soltetec.newstar.module.quote.optional.view.OpticalStockListHeadWrap;
import com.soltetec.newstar.module.quote.quote.choicelist.ChoiceListAdapter;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.adapter.FutureIndexModel;
import com.soltetec.newstar.provider.event.StockPosition;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class FuListFragment extends NBLazyFragment implements OptionalChangeListener, FuListView {
    public static final Companion Companion = new Companion(null);
    /**
     * newInstance writes and onViewCreated reads the stock under this key, so both must see the
     * same value.
     */
    @NotNull
    private static String stockKey = "KEY_STOCK";
    /**
     * Maps a view id to its looked-up View; filled on demand by _$_findCachedViewById and emptied
     * in onDestroyView.
     */
    private HashMap _$_findViewCache;
    /**
     * Backs the rows of R.id.rc; its item list is also what onStockEvent searches and patches.
     */
    private ChoiceListAdapter choiceListAdapter;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        /**
         * A null stock throws; otherwise the stock goes in as a Parcelable under getKey(), the key
         * onViewCreated reads back.
         */
        @NotNull
        public final FuListFragment newInstance(@NotNull Stock stock) {
            Intrinsics.checkParameterIsNotNull(stock, "stock");
            FuListFragment fuListFragment = new FuListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(getKey(), stock);
            fuListFragment.setArguments(bundle);
            return fuListFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final String getKey() {
            return FuListFragment.access$getStockKey$cp();
        }
    }

    /**
     * Casts the base class's presenter field, so it relies on createPresenter having supplied a
     * FeihushenQuotePresenter.
     */
    public static final FeihushenQuotePresenter getPresenter(FuListFragment fragment) {
        return (FeihushenQuotePresenter) fragment.presenter;
    }

    public static final void access$trackEvent(FuListFragment fragment, String eventName, String symbol) {
        fragment.trackEvent(eventName, symbol);
    }

    /**
     * Throws if read before initRecyclerView has assigned the adapter.
     */
    public static final ChoiceListAdapter getChoiceListAdapter(FuListFragment fragment) {
        ChoiceListAdapter choiceListAdapter = fragment.choiceListAdapter;
        if (choiceListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("choiceListAdapter");
        }
        return choiceListAdapter;
    }

    public static final String access$getStockKey$cp() {
        return stockKey;
    }

    /**
     * The adapter exists only after initRecyclerView. showStockList, showEmpty and onStockEvent
     * throw if they run before it.
     */
    private final void initViews() {
        initRefreshLayout();
        initProgressListener();
        initRecyclerView();
    }

    /**
     * Sends one analytics event titled with the fixed page title; the click listener passes the
     * stock name as the event name and its symbol as the "symbol" parameter.
     */
    private final void trackEvent(String eventName, String symbol) {
        new SensorsDataHelper.SensorsDataBuilder().withTitle("行情列表页").withEventName(eventName).withParam("symbol", symbol).track();
    }

    private final void initProgressListener() {
        ((ProgressContent) _$_findCachedViewById(R.id.progress_widget)).setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error view reloads with loadQuotes(false), while a pull refresh
                // passes true.
                FuListFragment.getPresenter(FuListFragment.this).loadQuotes(false);
            }
        });
    }

    private final void initRefreshLayout() {
        TwinklingRefreshLayout twinklingRefreshLayout = (TwinklingRefreshLayout) _$_findCachedViewById(R.id.refreshLayout);
        // The refresh header needs a host activity; a detached fragment throws here.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        twinklingRefreshLayout.setHeaderView(new RefreshHeader(activity));
        ((TwinklingRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setEnableLoadmore(false);
        ((TwinklingRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(@Nullable TwinklingRefreshLayout twinklingRefreshLayout2) {
                super.onRefresh(twinklingRefreshLayout2);
                FuListFragment.getPresenter(FuListFragment.this).loadQuotes(true);
            }
        });
        // The column header row is made visible and its columns and sort state are set up again
        // each time the view is built.
        OpticalStockListHeadWrap opticalStockListHeadWrap = (OpticalStockListHeadWrap) _$_findCachedViewById(R.id.oshw);
        Intrinsics.checkExpressionValueIsNotNull(opticalStockListHeadWrap, "oshw");
        opticalStockListHeadWrap.setVisibility(View.VISIBLE);
        ((OpticalStockListHeadWrap) _$_findCachedViewById(R.id.oshw)).initColumns();
        ((OpticalStockListHeadWrap) _$_findCachedViewById(R.id.oshw)).initSortState();
    }

    private final void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rc);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rc");
        // The adapter is created over the same RecyclerView it is then attached to, before the
        // layout manager and click listener are set.
        this.choiceListAdapter = new ChoiceListAdapter(recyclerView, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.rc);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rc");
        recyclerView2.setLayoutManager(layoutManager);
        RecyclerView recyclerView3 = (RecyclerView) _$_findCachedViewById(R.id.rc);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "rc");
        ChoiceListAdapter choiceListAdapter = this.choiceListAdapter;
        if (choiceListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("choiceListAdapter");
        }
        recyclerView3.setAdapter(choiceListAdapter);
        ChoiceListAdapter choiceListAdapter2 = this.choiceListAdapter;
        if (choiceListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("choiceListAdapter");
        }

        // Tracks the click and opens the quotation detail of the clicked stock.
        final class StockClickListener extends Lambda<Unit> implements Function1<Object, Unit> {
            StockClickListener() {
                super(1);
            }

            public final void onStockClick(@Nullable Stock stock) {
                FuListFragment fragment = FuListFragment.this;
                // A null stock throws before tracking or navigation, so the adapter must pass the
                // clicked Stock.
                if (stock == null) {
                    Intrinsics.throwNpe();
                }
                String name = stock.name;
                Intrinsics.checkExpressionValueIsNotNull(name, "it!!.name");
                String symbol = stock.symbol;
                Intrinsics.checkExpressionValueIsNotNull(symbol, "it.symbol");
                FuListFragment.access$trackEvent(fragment, name, symbol);
                FuListFragment.this.startActivity(QuotationDetailActivity.createIntent(FuListFragment.this.getActivity(), stock));
            }

            @Override
            public Unit invoke(Object o) {
                onStockClick((Stock) o);
                return Unit.INSTANCE;
            }
        }
        choiceListAdapter2.setItemClickListener(new StockClickListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_fu;
    }

    /**
     * Delegates to createPresenter, so each call builds a new presenter.
     */
    public FragmentPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public void onRiseHeaderClick(@Nullable QuoteSortType quoteSortType) {
    }

    @Override
    public void onPriceHeaderClick(@Nullable QuoteSortType quoteSortType) {
    }

    @NotNull
    public FeihushenQuotePresenter createPresenter() {
        // The presenter gets a fresh FutureIndexModel and this fragment as its FuListView.
        return new FeihushenQuotePresenter(new FutureIndexModel(), this);
    }

    @Override
    public void showStockList(@NotNull List<? extends Stock> stocks) {
        Intrinsics.checkParameterIsNotNull(stocks, "stocks");
        ChoiceListAdapter choiceListAdapter = this.choiceListAdapter;
        if (choiceListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("choiceListAdapter");
        }
        // The rows are replaced before the state is chosen, so an empty list also clears rows
        // shown earlier.
        choiceListAdapter.setItems(stocks);
        if (!stocks.isEmpty()) {
            ProgressContent progressContent = (ProgressContent) _$_findCachedViewById(R.id.progress_widget);
            if (progressContent != null) {
                progressContent.showContent();
            }
            ((FeihushenQuotePresenter) this.presenter).updateStocks(stocks);
        } else {
            ProgressContent progressContent2 = (ProgressContent) _$_findCachedViewById(R.id.progress_widget);
            if (progressContent2 != null) {
                progressContent2.showEmpty();
            }
        }
        // Reached on both the empty and non-empty paths, the same as in showEmpty and
        // showError.
        TwinklingRefreshLayout twinklingRefreshLayout = (TwinklingRefreshLayout) _$_findCachedViewById(R.id.refreshLayout);
        if (twinklingRefreshLayout != null) {
            twinklingRefreshLayout.finishRefreshing();
        }
    }

    @Override
    public void showEmpty() {
        ChoiceListAdapter choiceListAdapter = this.choiceListAdapter;
        if (choiceListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("choiceListAdapter");
        }
        // Rows are cleared here as well, so the empty state never sits over stale entries.
        choiceListAdapter.clearItems();
        ProgressContent progressContent = (ProgressContent) _$_findCachedViewById(R.id.progress_widget);
        if (progressContent != null) {
            progressContent.showEmpty();
        }
        TwinklingRefreshLayout twinklingRefreshLayout = (TwinklingRefreshLayout) _$_findCachedViewById(R.id.refreshLayout);
        if (twinklingRefreshLayout != null) {
            twinklingRefreshLayout.finishRefreshing();
        }
    }

    @Override
    public void showProgress() {
        ((ProgressContent) _$_findCachedViewById(R.id.progress_widget)).showProgress();
    }

    @Override
    public void showError() {
        ((ProgressContent) _$_findCachedViewById(R.id.progress_widget)).showError();
        TwinklingRefreshLayout twinklingRefreshLayout = (TwinklingRefreshLayout) _$_findCachedViewById(R.id.refreshLayout);
        if (twinklingRefreshLayout != null) {
            twinklingRefreshLayout.finishRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated; it happens in onDestroy, so events keep
        // arriving between onDestroyView and onDestroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops the next view from being served views of the destroyed one.
        _$_clearFindViewByIdCache();
    }

    @Subscribe
    public final void onStockEvent(@NotNull final StockPosition stockEvent) {
        // Scans the current rows in order for the first whose market code equals the event's,
        // copies the event stock into it and redraws that row. For example, with rows A, B and C
        // and an event matching B, B is updated and row 1 is redrawn. The loop stops at the first
        // match, and a stock matching no row changes nothing.
        Intrinsics.checkParameterIsNotNull(stockEvent, "stockEvent");
        ChoiceListAdapter choiceListAdapter = this.choiceListAdapter;
        if (choiceListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("choiceListAdapter");
        }
        final List items = choiceListAdapter.getItems();
        for (Stock stock : (List<Stock>) items) {
            String marketCode = stock.getMarketCode();
            Stock stock2 = stockEvent.stock;
            Intrinsics.checkExpressionValueIsNotNull(stock2, "stockEvent.stock");
            if (Intrinsics.areEqual(marketCode, stock2.getMarketCode())) {
                stock.copy(stockEvent.stock);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The redraw is posted to the UI thread because the subscriber runs on
                    // whatever thread posted the event; with no activity the row data is still
                    // updated but not redrawn.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // The index is looked up when the runnable runs, in the list captured
                            // above.
                            FuListFragment.getChoiceListAdapter(FuListFragment.this).notifyItemChanged(items.indexOf(stock));
                        }
                    });
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Without arguments the presenter is never given a current stock.
        if (getArguments() != null) {
            FeihushenQuotePresenter feihushenQuotePresenter = (FeihushenQuotePresenter) this.presenter;
            Bundle arguments = getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
            }
            feihushenQuotePresenter.setCurrentStock((Stock) arguments.getParcelable(stockKey));
        }
        // The check avoids a second registration when the view is created again while the fragment
        // lives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views are built only after the presenter has its stock, so the adapter exists before any
        // view callback can arrive.
        initViews();
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Returns null when the fragment has no view. A lookup that finds nothing stores null, which
     * reads as a miss on the next call and triggers a new lookup.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
