/*
 * Shows a stock ranking for one QuoteBoard, with one tab per RankSortConfig that the model returns
 * for that board. onViewCreated runs initViews, which creates the model, builds the header, the
 * subtitle, the tabs and a single shared list adapter, and seeds the list with placeholder rows.
 * fetchData requests the board's rankings and delivers them on the main thread; on success,
 * setupTabs stores one row list per tab and shows the selected tab's rows. After that, each tab
 * switch swaps the subtitle, the sort config and the rows, all looked up by tab position. The
 * pending request is held in one subscription, which is cancelled before each new fetch and on
 * unbind.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.mvp.framework.delegate.ViewDelegate;
import com.nortevio.mvp.framework.presenter.StatefulPresenter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteBoard;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.soltetec.newstar.provider.framework.BaseSubscriber;
import com.soltetec.newstar.provider.framework.RequestError;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 按某个维度排的股票列表
 *
 */
@Metadata
public final class RankPageFragment extends ViewDelegate<StatefulPresenter<?, ?>> {
    /**
     * One adapter serves every tab; a tab switch replaces its sort config and rows instead of
     * creating a new adapter.
     */
    private QuoteListRankAdapter adapter;

    /**
     * Must be set before the header is tapped, or the getter throws. It receives the selected
     * tab's config and that tab's position.
     */
    @NotNull
    public Function2<? super RankSortConfig, ? super Integer, Unit> headerClickListener;
    /**
     * When true, spaceView is set to GONE in initViews; otherwise it is VISIBLE.
     */
    private final boolean hideSpace;
    private View spaceView;
    private TextView headerView;
    private ProgressContent progressView;
    private TextView percentTipView;
    private TabLayout tabLayout;
    private View divider;
    private RecyclerView recyclerView;
    /**
     * Index i is the config for tab i. The same index is used in tabDataList, so the two must stay
     * aligned.
     */
    private RankSortConfig[] configs;
    /**
     * Outer index is the tab position and each inner list holds that tab's rows. It stays empty
     * until a fetch succeeds.
     */
    private List<? extends List<SimpleQuote>> tabDataList = kotlin.collections.CollectionsKt.emptyList();

    @NotNull
    private final QuoteBoard rankPage;

    /**
     * The latest ranking request, kept so it can be cancelled by the next fetch or by onUnbind.
     */
    private Subscription subscription;

    /**
     * Kept so that setupTabs can remove the listener it added on the previous fetch before adding
     * a new one.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private QuoteRankModel model;

    /**
     * Runs after each successful fetch. It re-registers the tab listener, stores the new per-tab
     * lists and shows the list for the tab that is currently selected.
     */
    private void setupTabs(List<? extends List<SimpleQuote>> tabDataList) {
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }
        // Without this removal, every fetch would add another listener, and one tab tap would
        // update the views and log analytics once per earlier fetch.
        tabLayout.removeOnTabSelectedListener(this.tabSelectedListener);
        tabLayout.addOnTabSelectedListener(this.tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override // android.support.design.widget.TabLayout.OnTabSelectedListener
            public void onTabReselected(@NotNull TabLayout.Tab tab) {
                Intrinsics.checkParameterIsNotNull(tab, "tab");
            }

            @Override // android.support.design.widget.TabLayout.OnTabSelectedListener
            public void onTabUnselected(@NotNull TabLayout.Tab tab) {
                Intrinsics.checkParameterIsNotNull(tab, "tab");
            }

            @Override // android.support.design.widget.TabLayout.OnTabSelectedListener
            @SensorsDataInstrumented
            public void onTabSelected(@NotNull TabLayout.Tab tab) {
                Intrinsics.checkParameterIsNotNull(tab, "tab");
                // Subtitle, sort config and rows all come from the tapped tab's position, so tab i
                // shows configs[i] with tabDataList[i].
                RankPageFragment.access$getPercentTipView$p(RankPageFragment.this).setText(RankPageFragment.access$getConfigs$p(RankPageFragment.this)[tab.getPosition()].getSubTitle());
                RankPageFragment.access$getAdapter$p(RankPageFragment.this).setSortConfig(RankPageFragment.access$getConfigs$p(RankPageFragment.this)[tab.getPosition()]);
                RankPageFragment.access$getAdapter$p(RankPageFragment.this).setNewData((List) RankPageFragment.access$getTabDataList$p(RankPageFragment.this).get(tab.getPosition()));
                // Only the CHINA and TECH boards log a tab-switch analytics event, each under its
                // own event name, with the tab's config name as the list name.
                if (RankPageFragment.this.getRankPage() == QuoteBoard.CHINA) {
                    new SensorsDataHelper.SensorsDataBuilder().withEventName("click_switch_zhonggaistock_list").withParam("list_name", RankPageFragment.access$getConfigs$p(RankPageFragment.this)[tab.getPosition()].getName()).track();
                } else if (RankPageFragment.this.getRankPage() == QuoteBoard.TECH) {
                    new SensorsDataHelper.SensorsDataBuilder().withEventName("click_switch_kejistock_list").withParam("list_name", RankPageFragment.access$getConfigs$p(RankPageFragment.this)[tab.getPosition()].getName()).track();
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }
        });
        // Stored in the field because the listener reads tabDataList when a tab is tapped, not the
        // list passed in here.
        this.tabDataList = tabDataList;
        QuoteListRankAdapter quoteListRankAdapter = this.adapter;
        if (quoteListRankAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        List<? extends List<SimpleQuote>> list = this.tabDataList;
        TabLayout tabLayout2 = this.tabLayout;
        if (tabLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }
        // Shows the rows for the tab that stays selected across refreshes. The flag is false here,
        // unlike the true passed with the placeholder rows. The result must hold an entry for that
        // position.
        quoteListRankAdapter.setDataWithLoading(list.get(tabLayout2.getSelectedTabPosition()), false);
    }

    /**
     * Does nothing for a null subscription or one already unsubscribed, so it can be called before
     * any fetch and again after a request finishes.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Only stores the arguments; views and the model are created later in initViews.
     */
    public RankPageFragment(@NotNull QuoteBoard rankPage, boolean hideSpace) {
        Intrinsics.checkParameterIsNotNull(rankPage, "rankPage");
        this.rankPage = rankPage;
        this.hideSpace = hideSpace;
    }

    // Default-argument constructor: bit 2 of the mask means hideSpace was left out, so it falls back to false.
    public RankPageFragment(QuoteBoard rankPage, boolean hideSpace, int mask, DefaultConstructorMarker marker) {
        this(rankPage, (mask & 2) != 0 ? false : hideSpace);
    }

    @NotNull
    public final QuoteBoard getRankPage() {
        return this.rankPage;
    }

    /**
     * Order matters: the model must exist before configs, configs before the subtitle and tabs,
     * and the adapter before it is attached to the RecyclerView.
     */
    private void initViews() {
        this.model = new QuoteRankModel();
        QuoteRankModel quoteRankModel = this.model;
        if (quoteRankModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }
        this.configs = quoteRankModel.getRankSortConfigs(this.rankPage);
        View spaceView = getView().findViewById(com.soltetec.newstar.R.id.view_space);
        Intrinsics.checkExpressionValueIsNotNull(spaceView, "rootView.findViewById(R.id.view_space)");
        this.spaceView = spaceView;
        View headerView = getView().findViewById(com.soltetec.plutostars.R.id.tv_rank_header);
        Intrinsics.checkExpressionValueIsNotNull(headerView, "rootView.findViewById(R.id.tv_rank_header)");
        this.headerView = (TextView) headerView;
        View progressView = getView().findViewById(com.soltetec.plutostars.R.id.progress_content);
        Intrinsics.checkExpressionValueIsNotNull(progressView, "rootView.findViewById(R.id.progress_content)");
        this.progressView = (ProgressContent) progressView;
        View percentTipView = getView().findViewById(com.soltetec.plutostars.R.id.tv_percent_tip);
        Intrinsics.checkExpressionValueIsNotNull(percentTipView, "rootView.findViewById(R.id.tv_percent_tip)");
        this.percentTipView = (TextView) percentTipView;
        View tabView = getView().findViewById(com.soltetec.plutostars.R.id.tab_layout);
        Intrinsics.checkExpressionValueIsNotNull(tabView, "rootView.findViewById(R.id.tab_layout)");
        this.tabLayout = (TabLayout) tabView;
        View divider = getView().findViewById(com.soltetec.newstar.R.id.view_tab_layout_divider);
        Intrinsics.checkExpressionValueIsNotNull(divider, "rootView.findViewById(R.….view_tab_layout_divider)");
        this.divider = divider;
        View listView = getView().findViewById(com.soltetec.plutostars.R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(listView, "rootView.findViewById(R.id.recycler_view)");
        this.recyclerView = (RecyclerView) listView;
        View view = this.spaceView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spaceView");
        }
        // hideSpace only toggles this spacer; the rest of the layout is the same either way.
        view.setVisibility(this.hideSpace ? View.GONE : View.VISIBLE);
        TextView textView = this.headerView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
        }
        textView.setText(this.rankPage.getLabel());
        TextView textView2 = this.headerView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
        }
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // Reads the selection at click time, so the listener gets the config and position
                // of whichever tab is showing.
                RankPageFragment.this.getHeaderClickListener().invoke(RankPageFragment.access$getConfigs$p(RankPageFragment.this)[RankPageFragment.access$getTabLayout$p(RankPageFragment.this).getSelectedTabPosition()], Integer.valueOf(RankPageFragment.access$getTabLayout$p(RankPageFragment.this).getSelectedTabPosition()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        TextView textView3 = this.percentTipView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("percentTipView");
        }
        RankSortConfig[] rankSortConfigArr = this.configs;
        if (rankSortConfigArr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configs");
        }
        // first() throws when the array is empty, so the model must return at least one config for
        // every board. The subtitle starts at tab 0's, which matches the first tab that addTab
        // selects.
        textView3.setText(kotlin.collections.ArraysKt.first(rankSortConfigArr).getSubTitle());
        ProgressContent progressContent = this.progressView;
        if (progressContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
        }
        progressContent.showContent();
        ProgressContent progressContent2 = this.progressView;
        if (progressContent2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
        }
        // Tapping the progress area, for example after showError, retries the whole fetch.
        progressContent2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public final void onClick(View view) {
                RankPageFragment.this.fetchData();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        RankSortConfig[] rankSortConfigArr2 = this.configs;
        if (rankSortConfigArr2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configs");
        }
        // With exactly one config, the tab strip and its divider are hidden, but that one tab is
        // still added below. This keeps getSelectedTabPosition, and so every index lookup, working
        // at 0.
        if (rankSortConfigArr2.length == 1) {
            TabLayout tabLayout = this.tabLayout;
            if (tabLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            }
            tabLayout.setVisibility(View.GONE);
            View view2 = this.divider;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("divider");
            }
            view2.setVisibility(View.GONE);
        }
        RankSortConfig[] rankSortConfigArr3 = this.configs;
        if (rankSortConfigArr3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configs");
        }
        // Tabs are added in config order, which creates the position-to-config mapping the
        // listeners depend on.
        for (RankSortConfig rankSortConfig : rankSortConfigArr3) {
            TabLayout tabLayout2 = this.tabLayout;
            if (tabLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            }
            TabLayout tabLayout3 = this.tabLayout;
            if (tabLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            }
            tabLayout2.addTab(tabLayout3.newTab().setText(rankSortConfig.getName()));
        }
        this.adapter = new QuoteListRankAdapter();
        QuoteListRankAdapter quoteListRankAdapter = this.adapter;
        if (quoteListRankAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        // A row tap builds a Stock from the quote's name, code, market and exchange, then opens
        // the quote detail screen.
        quoteListRankAdapter.setClickListener((Function2) new Function2<SimpleQuote, Integer, Unit>() {
            @Override // kotlin.jvm.functions.Function2
            public Unit invoke(SimpleQuote simpleQuote, Integer num) {
                openStockDetail(simpleQuote, num.intValue());
                return Unit.INSTANCE;
            }

            public final void openStockDetail(@NotNull SimpleQuote it, int i) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Stock stock = new Stock();
                stock.name = it.getName();
                stock.symbol = it.getCode();
                stock.market = it.getMarket();
                stock.exchange = it.getExchange();
                RankPageFragment.this.getContext().startActivity(QuotationDetailActivity.createIntent(RankPageFragment.this.getContext(), (Object) stock, "market_homepage_list_stock"));
                // Only futures-exchange rows log this event. The rank is 1-based: the row at index
                // 0 is reported as location_ranking 1.
                if (QuoteFormatter.ExchangeSuffixUtils.isFuturesExchange(it.getExchange())) {
                    new SensorsDataHelper.SensorsDataBuilder().withEventName("view_specific_ETF_stockindex").withParam("location_ranking", i + 1).track();
                }
            }
        });
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        QuoteListRankAdapter quoteListRankAdapter2 = this.adapter;
        if (quoteListRankAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        recyclerView2.setAdapter(quoteListRankAdapter2);
        QuoteListRankAdapter quoteListRankAdapter3 = this.adapter;
        if (quoteListRankAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        // These rows fill the list until the first fetch succeeds and setupTabs replaces them.
        quoteListRankAdapter3.setDataWithLoading(createPlaceholderItems(), true);
    }

    // Empty rows shown while the real ranking is still loading.
    private List<SimpleQuote> createPlaceholderItems() {
        ArrayList arrayList = new ArrayList();
        // The range 0..6 is inclusive with step 1, so first=0, last=6. The loop adds a row, stops
        // when first equals last, otherwise adds 1, which gives 7 rows.
        IntProgression progression = kotlin.ranges.RangesKt.step(new IntRange(0, 6), 1);
        int first = progression.getFirst();
        int last = progression.getLast();
        int step = progression.getStep();
        // Guards for an empty progression; with these fixed bounds neither early return is taken.
        if (step >= 0) {
            if (first > last) {
                return (List) arrayList;
            }
        } else if (first < last) {
            return (List) arrayList;
        }
        while (true) {
            // Every placeholder has empty text fields and zero numeric values.
            arrayList.add(new SimpleQuote("", "", "", "", 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 496, null));
            if (first == last) {
                return (List) arrayList;
            }
            first += step;
        }
    }

    @Override // com.nortevio.mvp.framework.delegate.ViewDelegate
    @NotNull
    protected View onCreateView(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(container, "container");
        View inflate = inflater.inflate(com.soltetec.newstar.R.layout.delegate_quote_list_rank, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…t_rank, container, false)");
        return inflate;
    }

    @Override // com.nortevio.mvp.framework.delegate.ViewDelegate
    protected void onViewCreated(@NotNull View rootView, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        super.onViewCreated(rootView, savedInstanceState);
        initViews();
    }

    @Override // com.nortevio.mvp.framework.delegate.ViewDelegate
    protected void onUnbind() {
        unsubscribe(this.subscription);
        super.onUnbind();
    }

    @NotNull
    public final Function2<RankSortConfig, Integer, Unit> getHeaderClickListener() {
        Function2 function2 = this.headerClickListener;
        if (function2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerClickListener");
        }
        return function2;
    }

    public final void setHeaderClickListener(@NotNull Function2<? super RankSortConfig, ? super Integer, Unit> function2) {
        Intrinsics.checkParameterIsNotNull(function2, "<set-?>");
        this.headerClickListener = function2;
    }

    /**
     * Cancels any earlier request first, so only the newest response can reach the views.
     * Callbacks run on the main thread because they touch views.
     */
    public final void fetchData() {
        unsubscribe(this.subscription);
        QuoteRankModel quoteRankModel = this.model;
        if (quoteRankModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }
        this.subscription = quoteRankModel.getRankStocks(this.rankPage).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
            @Override
            public void onRequestError(@Nullable RequestError error) {
                super.onRequestError(error);
                RankPageFragment.access$getProgressView$p(RankPageFragment.this).showError();
            }

            // Shows content before rebuilding tabs. result must hold one list per config, in tab
            // order.
            public void onSuccess(@NotNull List<? extends List<SimpleQuote>> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                RankPageFragment.access$getProgressView$p(RankPageFragment.this).showContent();
                RankPageFragment.this.setupTabs(result);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((List) o);
            }
        });
    }

    /**
     * Static accessors let the anonymous listeners read private fields. Each one throws
     * UninitializedPropertyAccessException while its field is unset.
     */
    public static final TextView access$getPercentTipView$p(RankPageFragment rankPageFragment) {
        TextView textView = rankPageFragment.percentTipView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("percentTipView");
        }
        return textView;
    }

    public static final RankSortConfig[] access$getConfigs$p(RankPageFragment rankPageFragment) {
        RankSortConfig[] rankSortConfigArr = rankPageFragment.configs;
        if (rankSortConfigArr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configs");
        }
        return rankSortConfigArr;
    }

    public static final QuoteListRankAdapter access$getAdapter$p(RankPageFragment rankPageFragment) {
        QuoteListRankAdapter quoteListRankAdapter = rankPageFragment.adapter;
        if (quoteListRankAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return quoteListRankAdapter;
    }

    public static final ProgressContent access$getProgressView$p(RankPageFragment rankPageFragment) {
        ProgressContent progressContent = rankPageFragment.progressView;
        if (progressContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
        }
        return progressContent;
    }

    /**
     * Unlike the other accessors there is no check, because tabDataList starts as an empty list
     * rather than null.
     */
    public static final List access$getTabDataList$p(RankPageFragment rankPageFragment) {
        return rankPageFragment.tabDataList;
    }

    public static final TabLayout access$getTabLayout$p(RankPageFragment rankPageFragment) {
        TabLayout tabLayout = rankPageFragment.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }
        return tabLayout;
    }
}
