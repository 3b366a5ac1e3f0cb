/*
 * Shows a ranked list of stocks fetched from a quote-list API, using the parcelable "request"
 * argument both to build the adapter and as the query. On first visibility it builds the views,
 * fills placeholder rows and starts the request. The result replaces the rows; a failure switches
 * the progress container to its error state, whose retry click repeats the request. While visible
 * it listens on the EventBus for DefaultToggleState and requests again. Only one subscription is
 * kept at a time: each new request cancels the previous one, and destroying the view cancels it
 * too.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.appframework.LazyPresenter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.HSRankQuote;
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest;
import com.sina.ggt.httpprovider.data.HSRankQuoteResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 沪深排行 fragment
 */
public final class HSQuoteListRankFragment extends NBLazyFragment<LazyPresenter<?, ?>> {


    /**
     * Holds the current rank request so that a newer request or onDestroyView can cancel it; null
     * until requestRank first runs.
     */
    private rx.Subscription subscription;
    /**
     * Passed unchanged to getHSStockRank on every request, including retries and refresh events.
     */
    private HSRankQuoteRequest request;
    private HSRankQuoteAdapter adapter;
    /**
     * Map from view id to view, filled lazily by findCachedViewById and emptied in onDestroyView
     * so that views from a destroyed layout are not handed out again.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Cancels only a live subscription and ignores null or finished ones, so it can be called
     * before any request has been made.
     */
    private void unsubscribeIfNeeded(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Builds the adapter from the "request" argument and shows placeholder rows. It must run
     * before requestRank, which reads both request and adapter.
     */
    private void initViews() {
        ((ProgressContent) findCachedViewById(R.id.progress_content)).setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {

            }

            @Override
            public void onErrorClick() {
                // Retry from the error view re-issues the same request through requestRank.
                requestRank();
            }
        });
        // getArguments() must not be null here; if the bundle has no "request" key, getParcelable
        // returns null and that null reaches both the adapter and the API call.
        request = getArguments().getParcelable("request");
        adapter = new HSRankQuoteAdapter(request);
        adapter.setClickListener(new Function1<HSRankQuote, Unit>() {
            @Override
            public Unit invoke(HSRankQuote item) {
                // Builds a minimal Stock from the tapped row (name, code as symbol, exchange as
                // market) and opens the detail screen, passing "market_homepage_list_stock" as the
                // third argument.
                Stock stock = new Stock();
                stock.name = item.getSecurityName();
                stock.symbol = item.getCode();
                stock.market = item.getExchange();
                startActivity(QuotationDetailActivity.createIntent(getContext(), stock, "market_homepage_list_stock"));
                return Unit.INSTANCE;
            }
        });
        ((RecyclerView) findCachedViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedViewById(R.id.recycler_view)).setAdapter(adapter);
        // Placeholders go in with the flag true; real rows in requestRank pass false.
        adapter.setListData(buildPlaceholderList(), true);
        ((ProgressContent) findCachedViewById(R.id.progress_content)).showContent();
    }

    // Seven empty rows shown until the first response arrives
    private List<HSRankQuote> buildPlaceholderList() {
        ArrayList<HSRankQuote> list = new ArrayList<>();
        // i runs from 0 to 6 inclusive, which gives seven rows, each with zero numbers and empty
        // strings.
        for (int i = 0; i <= 6; i++) {
            list.add(new HSRankQuote(0, 0.0, 0.0, 0L, 0.0, "", ""));
        }
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_list_rank_hs;
    }

    /**
     * Returns the cached view for id, or looks it up under getView() and caches it. If the
     * fragment has no view, it returns null and caches nothing. An id that findViewById cannot
     * find is stored as null, so it is looked up again on the next call.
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
        // Work is deferred to the first time the fragment is visible, so a fragment that is never
        // shown makes no request.
        super.onFirstVisible();
        initViews();
        requestRank();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Paired with unregister in onInvisible; EventBus throws if the same subscriber is
        // registered twice, so these calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
    }

    public final void requestRank() {
        // Cancelling first means an older response can no longer arrive after a newer request and
        // overwrite its rows.
        unsubscribeIfNeeded(subscription);
        // observeOn the main thread is required because both result handlers touch views.
        subscription = HttpApiFactory.getQuoteListApi().getHSStockRank(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<HSRankQuoteResult>>() {
                    public void handleResult(@NotNull Result<HSRankQuoteResult> result) {
                        ((ProgressContent) findCachedViewById(R.id.progress_content)).showContent();
                        // false marks real data, and these rows replace the placeholders set in
                        // initViews.
                        adapter.setListData(result.data.getDatas(), false);
                    }

                    @Override
                    public void onRequestError(@Nullable NBApiException exception) {
                        // Base error handling runs first; the container then shows its error view,
                        // whose click calls requestRank again.
                        super.onRequestError(exception);
                        ((ProgressContent) findCachedViewById(R.id.progress_content)).showError();
                    }

                    @Override
                    public void onNext(Result<HSRankQuoteResult> result) {
                        // Each emitted result is routed to handleResult.
                        handleResult(result);
                    }
                });
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription is cancelled before the cache is cleared, so a late response does not
        // try to look up views after the view is gone.
        unsubscribeIfNeeded(subscription);
        clearFindViewByIdCache();
    }

    /**
     * Delivered only between onVisible and onInvisible, for example when pull-to-refresh posts
     * DefaultToggleState.
     */
    @Subscribe
    public final void onRefreshEvent(@NotNull DefaultToggleState event) {
        // Fetches again with the same request; the event's own value is not read.
        requestRank();
    }

}
