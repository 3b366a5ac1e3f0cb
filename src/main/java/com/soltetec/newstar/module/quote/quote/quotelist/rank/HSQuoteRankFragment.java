/*
 * Shows a paged list of ranked quote rows in columns that can be sorted, loading each page through
 * the quote list API. onCreate builds the column configs and picks the active one. onViewCreated
 * wires the header views, adapter and refresh layout, then loads the first page. The retry button,
 * load-more and sort-header clicks all reload through loadRank. Header clicks arrive as a
 * DefaultToggleState event, which is only received while the fragment is visible. The configs
 * array and currentConfig are shared with SortHeaderClickListener through static accessors, and
 * currentConfig's position serves as the page cursor.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevio.appframework.LazyPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.soltetec.newstar.module.quote.quote.quotelist.widget.NewHorizontalScrollView;
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ScrollViewManager;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.QuoteListApi;
import com.sina.ggt.httpprovider.data.HSHotRankQuote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as the adapter's load-more listener: each load-more request advances currentConfig's
 * position by one and fetches that page.
 */
public final class HSQuoteRankFragment extends NBLazyFragment<LazyPresenter<?, ?>> implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in initView and null until then, so onVisible and the page callbacks rely on
     * initView having run.
     */
    @NotNull
    public HSQuoteRankAdapter adapter;

    /**
     * Ten header TextViews in the same order as configs; initView and updateSortIcons pair them by
     * index.
     */
    private List<? extends TextView> headerViews;

    /**
     * The in-flight page request, kept so a new load or view destruction can unsubscribe it before
     * its callbacks run.
     */
    private Subscription subscription;

    /**
     * Column sort configs built in onCreate; SortHeaderClickListener mutates these same instances.
     */
    private RankSortConfig[] configs;

    /**
     * Active column and page cursor; onCreate and header clicks both set it to an element of
     * configs.
     */
    private RankSortConfig currentConfig;

    /**
     * Lazily created id-to-view cache, emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Fetches one page for the given column; isLoading only decides whether the full-screen
     * progress state is shown first.
     */
    private final void loadRank(final RankSortConfig config, boolean isLoading) {
        if (isLoading) {
            ((ProgressContent) findCachedViewById(R.id.progress_content)).showProgress();
        }
        // ASC maps to 1, while DES and DEFAULT both map to 0.
        int ascending = currentConfig.getSortType() == SortType.ASC ? 1 : 0;
        // Drops any earlier request, so a late response cannot replace or append rows after the
        // sort or position has changed.
        cancelRequest(subscription);
        QuoteListApi quoteListApi = HttpApiFactory.getQuoteListApi();
        // The sort key comes from the passed config, while direction, position and page size come
        // from currentConfig; every caller passes currentConfig, so the two agree.
        String sortKey = config.getSortKey();
        int position = currentConfig.getPosition();
        // ResultListMapper unwraps the response list, and results are observed on the main thread
        // because the callbacks touch views.
        this.subscription = quoteListApi.getHSHotRank(sortKey, ascending, position, currentConfig.getPageSize())
                .map(ResultListMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber() {
            // Shows the error state, whose retry click reloads the current config.
            @Override
            public void onRequestError(@Nullable NBApiException exception) {
                super.onRequestError(exception);
                ((ProgressContent) HSQuoteRankFragment.this.findCachedViewById(R.id.progress_content)).showError();
            }

            // Paging ends when a page is shorter than the page size: with a page size of 20, a
            // response of 12 rows calls loadMoreEnd, while 20 rows calls loadMoreComplete so the
            // adapter can request another page.
            public void onResult(@NotNull List<HSHotRankQuote> result) {
                ((ProgressContent) HSQuoteRankFragment.this.findCachedViewById(R.id.progress_content)).showContent();
                // The first page replaces the list, later pages are appended
                if (config.getPosition() == config.getDefaultPosition()) {
                    ((RecyclerView) HSQuoteRankFragment.this.findCachedViewById(R.id.recycler_view)).scrollToPosition(0);
                    HSQuoteRankFragment.this.getAdapter().setNewData(result);
                    if (result.size() < config.getPageSize()) {
                        HSQuoteRankFragment.this.getAdapter().loadMoreEnd();
                        return;
                    }
                } else {
                    // An empty later page appends nothing and also ends paging, since 0 is below
                    // the page size.
                    HSQuoteRankFragment.this.getAdapter().addData((Collection) result);
                    if (result.size() < config.getPageSize()) {
                        HSQuoteRankFragment.this.getAdapter().loadMoreEnd();
                        return;
                    }
                }
                HSQuoteRankFragment.this.getAdapter().loadMoreComplete();
            }

            // Each emission is the mapped list, handed to onResult.
            @Override
            public void onNext(Object o) {
                onResult((List) o);
            }
        });
    }

    /**
     * Makes the tapped column the active config for SortHeaderClickListener.
     */
    public static final void setCurrentConfig(HSQuoteRankFragment fragment, RankSortConfig config) {
        fragment.currentConfig = config;
    }

    /**
     * A null or already finished subscription is left alone.
     */
    private final void cancelRequest(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns the live array, not a copy, so the click listener resets the same objects the
     * fragment loads with.
     */
    public static final RankSortConfig[] configsOf(HSQuoteRankFragment fragment) {
        return fragment.configs;
    }

    public static final void refreshSortIcons(HSQuoteRankFragment fragment) {
        fragment.updateSortIcons();
    }

    /**
     * Pairs header i with configs[i]; the first config is built with false and gets no icon, and a
     * sort type other than the three handled below throws IllegalStateException.
     */
    private final void updateSortIcons() {
        int index = 0;
        for (TextView view : this.headerViews) {
            if (this.configs[index].isEnabled()) {
                int iconRes;
                switch (this.configs[index].getSortType()) {
                    case DEFAULT:
                        iconRes = R.mipmap.ic_sort_default;
                        break;
                    case ASC:
                        iconRes = R.mipmap.ic_sort_ascending;
                        break;
                    case DES:
                        iconRes = R.mipmap.ic_sort_descending;
                        break;
                    default:
                        throw new IllegalStateException();
                }
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
            }
            index++;
        }
    }

    /**
     * Rewinds the active config to its first page and reloads without the progress overlay; the
     * refresh header is closed as soon as the request starts, not when it returns.
     */
    private final void resetAndRefresh() {
        this.currentConfig.resetPosition();
        loadRank(this.currentConfig, false);
        ((SmartRefreshLayout) findCachedViewById(R.id.refresh_layout)).finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_rank_hs;
    }

    /**
     * Looks each id up once and caches it; before the fragment has a view it returns null without
     * caching, so a later call still finds the view.
     */
    public View findCachedViewById(int id) {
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
    protected void onVisible() {
        super.onVisible();
        // Registration is paired with the unregister in onInvisible, so header-click refresh
        // events only reach a visible fragment.
        EventBus.getDefault().register(this);
        this.adapter.syncScrollPosition();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    public final HSQuoteRankAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Must run before the first loadRank, since the page callbacks use the adapter created here.
     */
    public void initView() {
        ((ProgressContent) findCachedViewById(R.id.progress_content)).showProgress();
        ((ProgressContent) findCachedViewById(R.id.progress_content))
                .setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                // Retries with the same config and position, showing the progress state again.
                HSQuoteRankFragment.this.loadRank(HSQuoteRankFragment.this.currentConfig, true);
            }
        });
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedViewById(R.id.refresh_layout);
        Context context = getContext();
        smartRefreshLayout.setRefreshHeader((com.scwang.smartrefresh.layout.api.RefreshHeader) new HeaderRefreshView(context));
        SmartRefreshLayout smartRefreshLayout2 = (SmartRefreshLayout) findCachedViewById(R.id.refresh_layout);
        // The refresh layout's own load-more is off because paging is driven by the adapter's
        // load-more listener set below.
        smartRefreshLayout2.setEnableLoadmore(false);
        ((SmartRefreshLayout) findCachedViewById(R.id.refresh_layout)).setOnRefreshListener(RefreshListener.INSTANCE);
        // Listed in column order; the loop below indexes them by configs position, so both must
        // keep the same order and length.
        this.headerViews = Arrays.asList(new TextView[]{(TextView) findCachedViewById(R.id.tv_name), (TextView) findCachedViewById(R.id.tv_price), (TextView) findCachedViewById(R.id.tv_percent), (TextView) findCachedViewById(R.id.tv_change), (TextView) findCachedViewById(R.id.tv_prev_close), (TextView) findCachedViewById(R.id.tv_open), (TextView) findCachedViewById(R.id.tv_high), (TextView) findCachedViewById(R.id.tv_low), (TextView) findCachedViewById(R.id.tv_total_volume), (TextView) findCachedViewById(R.id.tv_total_amount)});
        int index = 0;
        for (RankSortConfig config : this.configs) {
            this.headerViews.get(index).setText(config.getName());
            this.headerViews.get(index).setVisibility(View.VISIBLE);
            // Each header gets its own listener holding its column's config instance.
            this.headerViews.get(index).setOnClickListener(new SortHeaderClickListener(config, this));
            index++;
        }
        // Runs after the loop so a direction chosen in onCreate is shown on first display.
        updateSortIcons();
        this.adapter = new HSQuoteRankAdapter();
        NewHorizontalScrollView newHorizontalScrollView = (NewHorizontalScrollView) findCachedViewById(R.id.scroll_view);
        // Gives the adapter the header's horizontal scroll view, which syncScrollPosition uses
        // again in onVisible.
        this.adapter.bindScrollView(newHorizontalScrollView);
        this.adapter.setLoadMoreView(new RefreshLoadMoreView());
        this.adapter.setEnableLoadMore(true);
        // Reaching the list end then calls onLoadMoreRequested on this fragment.
        this.adapter.setOnLoadMoreListener(this, (RecyclerView) findCachedViewById(R.id.recycler_view));
        this.adapter.setClickListener(new Function1() {
            public final void onItemClick(@NotNull HSHotRankQuote it) {
                Stock stock = new Stock();
                stock.name = it.getName();
                stock.symbol = it.getCode();
                stock.market = it.getExchange();
                HSQuoteRankFragment.this.startActivity(QuotationDetailActivity.createIntent(HSQuoteRankFragment.this.getContext(), (Object) stock, "more_list_stock"));
            }

            @Override
            public Object invoke(Object o) {
                onItemClick((HSHotRankQuote) o);
                return Unit.INSTANCE;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recycler_view);
        FragmentActivity activity = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(R.id.recycler_view);
        recyclerView2.setAdapter(this.adapter);
    }

    /**
     * Called from onDestroyView so views from a destroyed hierarchy are not returned after the
     * view is recreated.
     */
    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Ten columns in the header order used by initView; the first is built with false and no
        // sort key, the rest with true and a key, and only the second gets an explicit direction,
        // DES.
        this.configs = new RankSortConfig[]{new RankSortConfig("股票名称", false, null, null, 0, 0, 0, null, 252, null), new RankSortConfig("最新价", true, "price", SortType.DES, 1, 0, 0, null, 224, null), new RankSortConfig("涨跌幅", true, "percent", null, 1, 0, 0, null, 232, null), new RankSortConfig("涨跌额", true, "change", null, 1, 0, 0, null, 232, null), new RankSortConfig("昨收", true, "prevclose", null, 1, 0, 0, null, 232, null), new RankSortConfig("今开", true, "open", null, 1, 0, 0, null, 232, null), new RankSortConfig("最高", true, "high", null, 1, 0, 0, null, 232, null), new RankSortConfig("最低", true, "low", null, 1, 0, 0, null, 232, null), new RankSortConfig("成交量(手)", true, "totalVolume", null, 1, 0, 0, null, 232, null), new RankSortConfig("成交额", true, "totalAmount", null, 1, 0, 0, null, 232, null)};
        // Scans for any enabled column; the else branch below is only taken when none is enabled.
        RankSortConfig[] allConfigs = this.configs;
        int length = allConfigs.length;
        int i = 0;
        boolean hasSortable;
        while (true) {
            if (i >= length) {
                hasSortable = false;
                break;
            } else if (allConfigs[i].isEnabled()) {
                hasSortable = true;
                break;
            } else {
                i++;
            }
        }
        RankSortConfig config;
        if (hasSortable) {
            Bundle arguments = getArguments();
            // A sortConfig argument, when present, carries the column and direction to open with.
            if (arguments.containsKey("sortConfig")) {
                Bundle arguments2 = getArguments();
                if (arguments2.getParcelable("sortConfig") != null) {
                    Bundle arguments3 = getArguments();
                    Parcelable parcelable = arguments3.getParcelable("sortConfig");
                    this.currentConfig = (RankSortConfig) parcelable;
                    Collection<RankSortConfig> enabledConfigs = new ArrayList<>();
                    for (RankSortConfig item : this.configs) {
                        if (item.isEnabled()) {
                            enabledConfigs.add(item);
                        }
                    }
                    // Only the column matching the passed config keeps its sort direction
                    for (RankSortConfig item : enabledConfigs) {
                        SortType sortType;
                        // Matching is by sort key, so the passed parcel need not be one of the
                        // configs instances; for example, a key of percent with ASC leaves that
                        // column ASC and resets the price column to DEFAULT.
                        if (TextUtils.equals(item.getSortKey(), this.currentConfig.getSortKey())) {
                            sortType = this.currentConfig.getSortType();
                        } else {
                            sortType = SortType.DEFAULT;
                        }
                        item.setSortType(sortType);
                    }
                }
            }
            // Takes the first enabled column whose direction is not DEFAULT; if the passed
            // direction was DEFAULT or its key matched no column, none qualifies and
            // NoSuchElementException is thrown.
            RankSortConfig[] candidates = this.configs;
            int candidateCount = candidates.length;
            int candidateIndex = 0;
            while (true) {
                if (candidateIndex >= candidateCount) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                config = candidates[candidateIndex];
                if (config.isEnabled() && config.getSortType() != SortType.DEFAULT) {
                    break;
                }
                candidateIndex++;
            }
        } else {
            // With no enabled column, the first non-DEFAULT column is chosen regardless of
            // enablement, with the same exception when none exists.
            RankSortConfig[] candidates = this.configs;
            int candidateCount = candidates.length;
            int candidateIndex = 0;
            while (true) {
                if (candidateIndex >= candidateCount) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                config = candidates[candidateIndex];
                if (config.getSortType() != SortType.DEFAULT) {
                    break;
                }
                candidateIndex++;
            }
        }
        // Replaces any parcel assigned above with the matched array element.
        this.currentConfig = config;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared ScrollViewManager instance when the fragment itself is destroyed, not
        // just its view.
        ScrollViewManager.getInstance().clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps a late response from touching views that no longer exist.
        cancelRequest(this.subscription);
        clearFindViewByIdCache();
    }

    @Override
    public void onLoadMoreRequested() {
        RankSortConfig config = this.currentConfig;
        // Position p becomes p + 1 before loading, so loadRank appends because the position no
        // longer equals the default.
        config.setPosition(config.getPosition() + 1);
        loadRank(this.currentConfig, false);
    }

    @Subscribe
    public final void onRefreshEvent(@NotNull DefaultToggleState event) {
        // Only an enabled toggle reloads; SortHeaderClickListener posts one with true after
        // switching the active column.
        if (event.getEnabled()) {
            resetAndRefresh();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // initView must come first, because the load uses the progress view and its callbacks use
        // the adapter created there.
        initView();
        loadRank(this.currentConfig, true);
    }
}
