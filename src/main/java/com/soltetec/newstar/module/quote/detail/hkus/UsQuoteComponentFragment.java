/*
 * Lazily loaded fragment that lists the constituents of the US index named by its "symbol"
 * argument, 15 rows per page. onViewCreated runs initViews, which reads the symbol and builds the
 * adapter, load-more hook and row clicks; onFirstVisible then asks for page 1. Each request goes
 * through ComponentListMapper and ComponentConverter and is collected into one list, which
 * handleResult puts into the adapter on the main thread. The page counter, the current
 * subscription and a view-lookup cache are shared across these steps, and initViews must run
 * before any request because it sets symbol and adapter.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.appframework.LazyPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.QuoteListRankAdapter;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.QuoteListApi;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@Metadata
public final class UsQuoteComponentFragment extends NBLazyFragment<LazyPresenter<?, ?>> implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * One-based page number; only onLoadMoreRequested changes it, so it never goes back to 1
     * within a fragment instance.
     */
    private int page = 1;
    /**
     * Sent as the request's page size and also compared with each response's size to detect the
     * last page.
     */
    private final int pageSize = 15;
    private QuoteListRankAdapter adapter;
    private String symbol;
    /**
     * Maps a view id to its found View so repeated lookups skip findViewById; cleared when the
     * view is destroyed so views of a dead hierarchy are not handed out.
     */
    private HashMap viewCache;
    /**
     * The in-flight request, cancelled before each new request and on onDestroyView.
     */
    private Subscription subscription;

    private final void unsubscribeIfActive(Subscription subscription) {
        if (((subscription != null) && !subscription.isUnsubscribed())) {
            subscription.unsubscribe();
        }
    }

    /**
     * Needs the fragment's view to exist, because findCachedView returns null before it does; it
     * is called from onViewCreated.
     */
    private final void initViews() {
        ((ProgressContent) findCachedView(com.soltetec.newstar.R.id.progress_content)).showProgress();
        ((ProgressContent) findCachedView(com.soltetec.newstar.R.id.progress_content)).setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                // Reissues the request for the current page value, which may already have been
                // advanced by load-more.
                UsQuoteComponentFragment.retry(UsQuoteComponentFragment.this);
            }
        });
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            // Missing arguments throw NullPointerException, and a missing "symbol" entry fails the
            // check just below, so the fragment must be created with that key.
            Intrinsics.throwNpe();
        }

        String symbolValue = arguments.getString("symbol");
        Intrinsics.checkExpressionValueIsNotNull(symbolValue, "arguments!!.getString(\"symbol\")");
        this.symbol = symbolValue;
        this.adapter = new QuoteListRankAdapter();
        QuoteListRankAdapter rankAdapter = this.adapter;
        // adapter was assigned just above, so this check and the repeated ones below never fire
        // here.
        if (rankAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        rankAdapter.setLoadMoreView(new RefreshLoadMoreView());
        rankAdapter = this.adapter;
        if (rankAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        rankAdapter.setEnableLoadMore(true);
        rankAdapter = this.adapter;
        if (rankAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // Binding load-more to the recycler view makes the adapter call onLoadMoreRequested when
        // the list is scrolled to its end.
        rankAdapter.setOnLoadMoreListener(this, (RecyclerView) this.findCachedView(com.soltetec.newstar.R.id.recycler_view));
        rankAdapter = this.adapter;
        if (rankAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // A tapped row opens the detail screen for a Stock built from the quote's name, code (used
        // as symbol) and market; exchange is left unset.
        rankAdapter.setClickListener((Function2) (new Function2<SimpleQuote, Integer, Unit>() {
            public final void onItemClick(@NotNull SimpleQuote it, int position) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Stock stock = new Stock();
                stock.name = it.getName();
                stock.symbol = it.getCode();
                stock.market = it.getMarket();
                UsQuoteComponentFragment fragment = UsQuoteComponentFragment.this;
                Context context = fragment.getContext();
                if (context == null) {
                    // A fragment with no context, such as a detached one, throws
                    // NullPointerException on tap.
                    Intrinsics.throwNpe();
                }

                context.startActivity(QuotationDetailActivity.createIntent(fragment.getContext(), stock));
            }

            @Override
            public Unit invoke(SimpleQuote it, Integer position) {
                onItemClick(it, position);
                return Unit.INSTANCE;
            }
        }));
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(com.soltetec.newstar.R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView = (RecyclerView) this.findCachedView(com.soltetec.newstar.R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        QuoteListRankAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter((RecyclerView.Adapter) listAdapter);
    }

    private final void requestPage() {
        // Cancelling the previous request first keeps a late response for an older page from being
        // applied after a newer one.
        unsubscribeIfActive(subscription);
        QuoteListApi quoteListApi = HttpApiFactory.getQuoteListApi();
        StringBuilder builder = new StringBuilder();
        String currentSymbol = this.symbol;
        if (currentSymbol == null) {
            Intrinsics.throwUninitializedPropertyAccessException("symbol");
        }

        // The API takes the symbol with a leading dot, e.g. "ABC" becomes ".ABC".
        currentSymbol = builder.append('.').append(currentSymbol).toString();
        // flatMap splits the response into components, map converts each one, and toList gathers
        // the page into one List, so onNext fires once per request; observeOn moves that delivery
        // to the main thread because handleResult touches views.
        this.subscription = quoteListApi.getUSIndexComponent(currentSymbol, 1, this.page, this.pageSize).flatMap((Func1) ComponentListMapper.INSTANCE).map((Func1) ComponentConverter.INSTANCE).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber() {
            @Override
            public void onRequestError(@Nullable NBApiException e) {
                // A failure on any page switches the view to the error state. Its retry calls
                // requestPage again.
                super.onRequestError(e);
                ((ProgressContent) UsQuoteComponentFragment.this.findCachedView(com.soltetec.newstar.R.id.progress_content)).showError();
            }

            @Override
            public void onNext(Object value) {
                this.handleResult((List) value);
            }

            public void handleResult(@NotNull List<SimpleQuote> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                // Page 1 replaces the list and scrolls to the top, and later pages append. A page
                // shorter than pageSize ends load-more: 15 rows then 7 rows stops after page 2.
                // With exactly 15 rows, page 2 comes back empty and ends it, and an empty first
                // page ends it at once.
                if (UsQuoteComponentFragment.getPage(UsQuoteComponentFragment.this) == 1) {
                    ((ProgressContent) UsQuoteComponentFragment.this.findCachedView(com.soltetec.newstar.R.id.progress_content)).showContent();
                    ((RecyclerView) UsQuoteComponentFragment.this.findCachedView(com.soltetec.newstar.R.id.recycler_view)).scrollToPosition(0);
                    UsQuoteComponentFragment.getAdapter(UsQuoteComponentFragment.this).setNewData(result);
                    if (result.size() < UsQuoteComponentFragment.getPageSize(UsQuoteComponentFragment.this)) {
                        UsQuoteComponentFragment.getAdapter(UsQuoteComponentFragment.this).loadMoreEnd();
                        return;
                    }
                } else {
                    ((ProgressContent) UsQuoteComponentFragment.this.findCachedView(com.soltetec.newstar.R.id.progress_content)).showContent();
                    UsQuoteComponentFragment.getAdapter(UsQuoteComponentFragment.this).addData((Collection) result);
                    if (result.size() < UsQuoteComponentFragment.getPageSize(UsQuoteComponentFragment.this)) {
                        UsQuoteComponentFragment.getAdapter(UsQuoteComponentFragment.this).loadMoreEnd();
                        return;
                    }
                }

                // Reached only for a full page; it re-arms load-more so the next scroll to the end
                // requests page + 1.
                UsQuoteComponentFragment.getAdapter(UsQuoteComponentFragment.this).loadMoreComplete();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.soltetec.newstar.R.layout.fragment_quote_component_us;
    }

    /**
     * Returns null without caching while no view exists. A null result from findViewById is stored
     * but looked up again on the next call, since a null entry counts as a miss.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();

        View cachedVView = (View) viewCache.get(id);
        if (null == cachedVView) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cachedVView = view.findViewById(id);
            viewCache.put(id, cachedVView);
        }

        return cachedVView;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first request is deferred until the fragment is first visible rather than made at
        // view creation.
        this.requestPage();
    }

    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a pending response from updating views that are gone, and clearing
        // the cache makes a recreated view be looked up afresh.
        unsubscribeIfActive(subscription);
        clearViewCache();
    }

    /**
     * Static accessors let the anonymous subscriber reach private state; getAdapter throws if
     * initViews has not assigned the adapter yet.
     */
    public static final QuoteListRankAdapter getAdapter(UsQuoteComponentFragment $this) {
        QuoteListRankAdapter adapter = $this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return adapter;
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request; if that request fails, the error view's retry asks
        // for this same advanced page.
        ++page;
        requestPage();
    }

    public static final int getPageSize(UsQuoteComponentFragment $this) {
        return $this.pageSize;
    }

    public static final int getPage(UsQuoteComponentFragment $this) {
        return $this.page;
    }

    public static final void retry(UsQuoteComponentFragment $this) {
        $this.requestPage();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view exists for findCachedView.
        this.initViews();
    }
}
