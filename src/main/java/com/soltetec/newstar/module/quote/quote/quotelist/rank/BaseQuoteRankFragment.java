/*
 * Drives a paged, sortable rank list. onCreate reads the rankPage and extra arguments, gets the
 * sort columns from the subclass's presenter and chooses the active column. onViewCreated then
 * builds the header row, adapter and refresh layout and loads the first page. Each load goes
 * through loadData, which cancels the pending request and either replaces or appends adapter data
 * depending on the page position. Pull-to-refresh and header clicks post DefaultToggleState
 * events, which end in resetAndReload while the fragment is visible. configs and currentConfig are
 * mutable state shared with SortClickListener.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortevio.appframework.LazyPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 *  公共Fragment
 */
@Metadata
public abstract class BaseQuoteRankFragment<T, K> extends NBLazyFragment<LazyPresenter<?, ?>> implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created once in onCreate by createRankPresenter(). It also supplies the sort columns for
     * rankPage.
     */
    private BaseRankPresenter<T, K> rankModel;
    /**
     * Passed unchanged to every loadRankList call; it is an empty string when the argument is
     * missing.
     */
    private String extra;
    /**
     * Read from the "rankPage" argument; it selects the sort columns in onCreate and goes with
     * every request.
     */
    private T rankPage;
    /**
     * The column in effect for loads. Its position acts as the page counter: load-more advances it
     * and resetAndReload rewinds it.
     */
    private RankSortConfig currentConfig;


    /**
     * Index-aligned with headerViews: header i shows configs[i] and sorts by it.
     */
    private RankSortConfig[] configs;
    /**
     * Assigned in initViews. Reading it through requireAdapter before that throws instead of
     * returning null.
     */
    @NotNull
    public BaseQuickAdapter<K, BaseViewHolder> adapter;
    private List<? extends TextView> headerViews;
    /**
     * The only request in flight; each new load cancels it first.
     */
    private Subscription loadSubscription;

    /**
     * Cleared in onDestroyView, because its views belong to one view hierarchy.
     */
    private HashMap viewCache;

    /**
     * A null or already-cancelled subscription is a no-op, so this can run before the first load
     * and can run twice.
     */
    private final void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    /**
     * showProgress is true only for the first load and for error retries. Paging and reloads keep
     * the current rows on screen until the new page arrives.
     */
    private final void loadData(final RankSortConfig config, boolean showProgress) {
        BaseQuoteRankFragment<T, K> quoteRankFragment1 = this;
        if (showProgress) {
            ((ProgressContent)quoteRankFragment1.findViewCached(R.id.progress_content)).showProgress();
        }
        // Cancelling first means an older, slower response cannot land after a newer one. After
        // two quick header clicks, only the second sort's rows are shown.
        quoteRankFragment1.unsubscribeQuietly(quoteRankFragment1.loadSubscription);

        BaseRankPresenter<T, K> baseRankModel2 = quoteRankFragment1.rankModel;
        if (baseRankModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rankModel");
        }


        T t = quoteRankFragment1.rankPage;

        // Sort key, type, position and page size are read when the request starts. handleResult
        // reads config's position again when the result arrives.
        quoteRankFragment1.loadSubscription = baseRankModel2.loadRankList(t, config.getSortKey(), config.getSortType(), config.getPosition(), config.getPageSize(), extra)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber() {
            @Override
            public void onRequestError(@Nullable NBApiException nBApiException) {
                // Errors switch to the error view, whose click retries with currentConfig (see
                // initViews).
                super.onRequestError(nBApiException);
                ((ProgressContent)findViewCached(R.id.progress_content)).showError();
            }

            public void handleResult(@NotNull List<? extends K> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                ((ProgressContent)findViewCached(R.id.progress_content)).showContent();
                // A position equal to the default marks the first page. Example with default 0 and
                // page size 20: the first load brings 20 rows, which replace the list, and
                // load-more stays open. Page 1 then brings 7 rows, which are appended, and
                // loadMoreEnd stops further load-more.
                if (config.getPosition() == config.getDefaultPosition()) {
                    ((RecyclerView)findViewCached(R.id.recycler_view)).scrollToPosition(0);
                    // Scrolling to the top first means a reload under a new sort shows its first
                    // rows, not the old scroll offset.
                    requireAdapter().setNewData((List<K>) result);
                    if (result.size() < config.getPageSize()) {
                        requireAdapter().loadMoreEnd();
                        return;
                    }
                } else {
                    requireAdapter().addData((Collection<? extends K>) result);
                    if (result.size() < config.getPageSize()) {
                        requireAdapter().loadMoreEnd();
                        return;
                    }
                }
                requireAdapter().loadMoreComplete();
            }

            @Override
            public void onNext(Object o) {
                // The presenter's items arrive as an untyped list and are treated as rows of type
                // K.
                handleResult((List) o);
            }
        });

    }

    /**
     * Static accessors let SortClickListener, in the same package, read and change the fragment's
     * sort state.
     */
    public static final void setCurrentConfig(BaseQuoteRankFragment fragment, RankSortConfig config) {
        fragment.currentConfig = config;
    }

    public static final RankSortConfig[] getConfigs(BaseQuoteRankFragment fragment) {
        RankSortConfig[] sortConfigArr = fragment.configs;
        if (sortConfigArr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configs");
        }
        return sortConfigArr;
    }

    public static final void refreshHeaders(BaseQuoteRankFragment fragment) {
        fragment.updateSortIcons();
    }

    /**
     * Walks headerViews alongside configs by index. Enabled columns get an icon for their sort
     * type; disabled columns keep whatever drawable they already have.
     */
    private final void updateSortIcons() {
        int index = 0;
        for (TextView textView : headerViews) {
            int index2 = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            TextView textView2 = textView;
            String str = "configs";
            RankSortConfig[] sortConfigArr = this.configs;
            if (sortConfigArr == null) {
                Intrinsics.throwUninitializedPropertyAccessException(str);
            }

            if (sortConfigArr[index].isEnabled()) {
                RankSortConfig[] sortConfigArr2 = this.configs;
                if (sortConfigArr2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(str);

                }
                // DEFAULT, ASC and DES each map to their own right-hand icon. Any other value
                // throws.
                switch (sortConfigArr2[index].getSortType()) {
                    case DEFAULT:
                        textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_default, 0);
                        break;
                    case ASC:
                        textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_ascending, 0);
                        break;
                    case DES:
                        textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_descending, 0);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            index = index2;
        }
    }


    /**
     * Runs for every enabled DefaultToggleState event, whether it came from pull-to-refresh or a
     * header click.
     */
    private final void resetAndReload() {
        RankSortConfig config = currentConfig;
        if (config == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentConfig");
        }
        // Rewinding to the default position makes handleResult replace the list instead of
        // appending to it.
        config.resetPosition();
        // No spinner here, so the old rows stay visible during the reload.
        loadData(this.currentConfig, false);
        ((SmartRefreshLayout)findViewCached(R.id.refresh_layout)).finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_rank;
    }

    /**
     * Returns null without caching while the fragment has no view, for example before onCreateView
     * or after the view is destroyed.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(Integer.valueOf(id));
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

    /**
     * Events are received only between onVisible and onInvisible, so a fragment that is not
     * visible ignores refresh and sort events.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    public final BaseQuickAdapter<K, BaseViewHolder> requireAdapter() {
        BaseQuickAdapter<K, BaseViewHolder> baseQuickAdapter = this.adapter;
        if (baseQuickAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return baseQuickAdapter;
    }


    /**
     * Needs configs from onCreate. It builds the header, adapter and recycler view for each new
     * view hierarchy.
     */
    public void initViews() {
        ((ProgressContent)findViewCached(R.id.progress_content)).setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                // Retries with the same position. If load-more fails at page 2, the retry asks for
                // page 2 again, this time with the spinner.
                loadData(BaseQuoteRankFragment.this.currentConfig, true);
            }
        });
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout)findViewCached(R.id.refresh_layout);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "refresh_layout");
        refreshLayout.setRefreshHeader(new HeaderRefreshView(getContext()));
        SmartRefreshLayout refreshLayout2 = (SmartRefreshLayout)findViewCached(R.id.refresh_layout);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout2, "refresh_layout");
        // SmartRefreshLayout only handles pull-to-refresh. Paging runs through the adapter's
        // load-more, which is wired further down.
        refreshLayout2.setEnableLoadmore(false);

        ((SmartRefreshLayout)findViewCached(R.id.refresh_layout)).setOnRefreshListener(RefreshListener.INSTANCE);
        // The four header views, in column order, that can be bound to sort columns.
        List items = CollectionsKt.listOf(new TextView[]{(TextView)findViewCached(R.id.tv_name), (TextView)findViewCached(R.id.tv_price), (TextView)findViewCached(R.id.tv_percent), (TextView)findViewCached(R.id.tv_diff)});
        RankSortConfig[] sortConfigArr = this.configs;
        if (sortConfigArr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configs");
        }

        // Keeps one header per config. With three configs, tv_name, tv_price and tv_percent are
        // bound, and tv_diff gets no text, visibility or listener here.
        headerViews = CollectionsKt.take(items, sortConfigArr.length);
        RankSortConfig[] sortConfigArr2 = this.configs;
        if (sortConfigArr2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configs");
        }

        int index = 0;
        for (RankSortConfig config : sortConfigArr2) {
            int index2 = index + 1;
            headerViews.get(index).setText(config.getName());
            headerViews.get(index).setVisibility(View.VISIBLE);
            // Each listener holds its own config object, the same element stored in configs.
            headerViews.get(index).setOnClickListener(new SortClickListener(config, this));
            index = index2;
        }
        updateSortIcons();


        // Called on every view creation; it replaces any adapter from an earlier view.
        adapter = (BaseQuickAdapter) createAdapter();
        BaseQuickAdapter<K, BaseViewHolder> baseQuickAdapter = this.adapter;
        if (baseQuickAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        baseQuickAdapter.setLoadMoreView(new RefreshLoadMoreView());
        BaseQuickAdapter<K, BaseViewHolder> baseQuickAdapter2 = this.adapter;
        if (baseQuickAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        baseQuickAdapter2.setEnableLoadMore(true);

        BaseQuickAdapter<K, BaseViewHolder> baseQuickAdapter3 = this.adapter;
        if (baseQuickAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // Binding to the recycler view lets the adapter call onLoadMoreRequested when the list
        // scrolls to its end.
        baseQuickAdapter3.setOnLoadMoreListener(this, (RecyclerView)findViewCached(R.id.recycler_view));
        RecyclerView recyclerView = (RecyclerView)findViewCached(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Throws if the fragment is not attached to an activity.
            Intrinsics.throwNpe();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView recyclerView2 = (RecyclerView)findViewCached(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recycler_view");
        BaseQuickAdapter<K, BaseViewHolder> baseQuickAdapter4 = this.adapter;
        if (baseQuickAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView2.setAdapter(baseQuickAdapter4);
    }

    @NotNull
    public abstract BaseRankPresenter<T, K> createRankPresenter();

    /**
     * Called once per view creation, from initViews.
     */
    @NotNull
    public abstract BaseQuickAdapter<K, BaseViewHolder> createAdapter();

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }


    /**
     * Requires arguments. It creates the presenter, loads configs and picks currentConfig before
     * any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle nullable) {
        super.onCreate(nullable);

        Bundle bundle = getArguments();
        if (bundle == null) {
            Intrinsics.throwNpe();
        }
        // rankPage must be present: it is checked for null before getSortConfigs and throws if
        // missing.
        this.rankPage = (T) bundle.getSerializable("rankPage");
        Bundle bundle2 = getArguments();
        if (bundle2 == null) {
            Intrinsics.throwNpe();
        }
        String string = bundle2.getString("extra", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "arguments!!.getString(\"extra\", \"\")");
        this.extra = string;
        // The presenter is created once per fragment instance and reused for every load.
        this.rankModel = createRankPresenter();
        BaseRankPresenter<T, K> baseRankModel = this.rankModel;
        if (baseRankModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rankModel");
        }

        T t2 = rankPage;
        if (t2 == null) {
            Intrinsics.throwNpe();
        }

        this.configs = baseRankModel.getSortConfigs(t2);
        RankSortConfig[] sortConfigArr = this.configs;
        RankSortConfig rankSortConfig2 = null;
        if (sortConfigArr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configs");
        }
        boolean z = false;
        int length = sortConfigArr.length;
        int i = 0;
        // Checks whether at least one column accepts sorting.
        while (true) {
            if (i >= length) {
                break;
            } else if (sortConfigArr[i].isEnabled()) {
                z = true;
                break;
            } else {
                i++;
            }
        }
        if (z) {
            Bundle bundle3 = getArguments();
            if (bundle3 == null) {
                Intrinsics.throwNpe();
            }
            // A non-null "sortConfig" argument overrides the sort types of the enabled columns.
            if (bundle3.containsKey("sortConfig")) {
                Bundle bundle4 = getArguments();
                if (bundle4 == null) {
                    Intrinsics.throwNpe();
                }
                if (bundle4.getParcelable("sortConfig") != null) {
                    Bundle bundle5 = getArguments();
                    if (bundle5 == null) {
                        Intrinsics.throwNpe();
                    }
                    Parcelable parcelable = bundle5.getParcelable("sortConfig");
                    Intrinsics.checkExpressionValueIsNotNull(parcelable, "arguments!!.getParcelable(\"sortConfig\")");
                    this.currentConfig = (RankSortConfig) parcelable;
                    // Enabled columns take the passed sort type when their key matches, the rest fall back to DEFAULT
                    Collection enabledConfigs = new ArrayList();
                    for (Object element : sortConfigArr) {
                        if (((RankSortConfig)element).isEnabled()) {
                            enabledConfigs.add(element);
                        }
                    }
                    Iterator it = ((List)enabledConfigs).iterator();
                    while (it.hasNext()) {
                        RankSortConfig sortConfig2 = (RankSortConfig)it.next();

                        RankSortConfig rankSortConfig = currentConfig;
                        if (rankSortConfig == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("currentConfig");
                        }

                        // Example: enabled columns are price (DEFAULT) and percent (DES), and the
                        // passed config has the price key with ASC. Price becomes ASC and percent
                        // becomes DEFAULT. If the key matches no enabled column, every enabled
                        // column becomes DEFAULT.
                        sortConfig2.setSortType(Intrinsics.areEqual(sortConfig2.getSortKey(), rankSortConfig.getSortKey()) ? rankSortConfig.getSortType() : SortType.DEFAULT);
                    }
                }
            }
            // Picks the first enabled column whose sort type is not DEFAULT.
            for (RankSortConfig sortConfig : sortConfigArr) {
                if (sortConfig.isEnabled() && sortConfig.getSortType() != SortType.DEFAULT) {
                    rankSortConfig2 = sortConfig;
                    break;
                }
            }
        } else {
            // When no column is enabled, the first column with a non-DEFAULT type of any kind is
            // chosen.
            for (RankSortConfig sortConfig : sortConfigArr) {
                if (sortConfig.getSortType() != SortType.DEFAULT) {
                    rankSortConfig2 = sortConfig;
                    break;
                }
            }
        }
        // At least one candidate column must hold a non-DEFAULT type; otherwise onCreate throws.
        // This includes the case where a passed key matched no enabled column.
        if (rankSortConfig2 == null) {
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
        // currentConfig now points at an element of configs, the same objects that the header
        // listeners and paging change.
        this.currentConfig = rankSortConfig2;
    }

    /**
     * Cancelling stops a late result from touching destroyed views. Clearing the cache stops old
     * views from being returned after the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeQuietly(this.loadSubscription);
        clearViewCache();
    }

    /**
     * Moves to the next page, for example position 0 to 1. loadData then appends the rows because
     * the position is no longer the default.
     */
    @Override
    public void onLoadMoreRequested() {
        RankSortConfig config = this.currentConfig;
        if (config == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentConfig");
        }
        config.setPosition(config.getPosition() + 1);
        loadData(this.currentConfig, false);
    }

    /**
     * Events with enabled false are ignored.
     */
    @Subscribe
    public final void onRefreshEvent(@NotNull DefaultToggleState event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.getEnabled()) {
            resetAndReload();
        }
    }

    /**
     * initViews must run before loadData, because handleResult needs the adapter and recycler view
     * it sets up.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle nullable) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, nullable);
        initViews();

        loadData(this.currentConfig, true);
    }
}
