/*
 * Shows a pond of bull/bear stock picks as a vertical list with live prices, and opens the detail
 * screen when the user drags up. Each time the fragment becomes visible it registers for quote
 * events, reloads the first page, rebuilds the rows and fills prices from its cache. It then
 * subscribes the socket for every row, and each quote event updates the adapter. When the fragment
 * is hidden it unregisters, cancels the request and socket, and caches the current rows by market
 * code for the next load. Live updates pause while the list is dragged or settling.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationCodeUtils;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.DragLayout;
import com.soltetec.newstar.support.widget.FootRefreshContainer;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.DkStock;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MultiaspectHotStocksPondFragment extends NBLazyFragment implements MultiaspectHotStocksPondAdapter.OnQuotationClickListener, DragLayout.OnDragUpListener, ProgressContent.ProgressItemClickListener {

    @BindView(R.id.rv_hot_stocks_pond)
    RecyclerView recyclerView;
    @BindView(R.id.dl)
    DragLayout dragLayout;
    @BindView(R.id.pc_hot_stock_container)
    ProgressContent progressContent;

    /**
     * Quote socket for all rows in the adapter; replaced on each subscribeQuotes and dropped on
     * hide.
     */
    private SocketSubscription quoteSocket;
    private EventBus eventBus = EventBus.getDefault();
    private Subscription requestSubscription;
    private MultiaspectHotStocksPondAdapter adapter;
    /**
     * True from onVisible until onInvisible; subscribeQuotes does nothing while it is false.
     */
    private boolean isResumed;

    /**
     * Last shown rows keyed by market code. cacheQuotations fills it on hide and
     * restoreCachedQuotations reads it on the next load.
     */
    private Map<String, Quotation> quotationMap = new HashMap<>();
    private Unbinder unbinder;

    /**
     * New rows carry only market and code. Cached prices are copied in before setQuotations so the
     * first draw already shows the last known values, and the socket is subscribed afterwards so
     * it covers the new list.
     */
    private void updateStocks(List<DkStock> data) {
        List<Quotation> quotations = new ArrayList<>();
        for (DkStock each : data) {
            Quotation quotation = new Quotation();
            String[] s = QuotationCodeUtils.splitMarketCode(each.marketCode);
            quotation.market = s[0];
            quotation.code = s[1];
            quotations.add(quotation);
        }
//    用内存中之前缓存的行情填充现价
        if (quotationMap.size() != 0) {
            restoreCachedQuotations(quotations);
        }
        adapter.setQuotations(quotations);
        subscribeQuotes();
        updateEmptyState();
    }

    /**
     * Copies cached fields into each row whose market code was seen before; new codes stay
     * unfilled.
     */
    private void restoreCachedQuotations(List<Quotation> quotations) {
        for (Quotation each : quotations) {
            if (quotationMap.containsKey(each.getMarketCode())) {
                each.copy(quotationMap.get(each.getMarketCode()));
            }
        }
    }

    /**
     * Clears the map first so stocks that have left the list do not linger. The row objects
     * themselves are stored under their market codes.
     */
    private void cacheQuotations(List<Quotation> quotations) {
        quotationMap.clear();
        for (Quotation each : quotations) {
            quotationMap.put(each.getMarketCode(), each);
        }
    }

    private void initRecyclerView() {
        adapter = new MultiaspectHotStocksPondAdapter();
        adapter.setOnQuotationClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adapter updates are turned off while the list is dragging or settling and back on once
        // it is idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setDataUpdateEnabled(true);
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.setDataUpdateEnabled(false);
                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    adapter.setDataUpdateEnabled(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Always fetches page 1. An empty result shows the empty state and blocks dragging; a
     * non-empty result re-enables dragging and fills the list. An unsuccessful result or a request
     * error shows the error state.
     */
    private void loadStocks() {
        progressContent.showProgress();
        requestSubscription = HttpApiFactory.getSinaTouZiApi().getDKStocksList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<DkStock>>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        progressContent.showError();
                    }

                    @Override
                    public void onNext(SinaResult<List<DkStock>> result) {
                        if (result.isSuccess()) {
                            if (result.result.data.size() == 0) {
                                progressContent.showEmpty();
                                dragLayout.setForceNoDrag(true);
                            } else {
                                dragLayout.setForceNoDrag(false);
                                updateStocks(result.result.data);
                            }
                        } else {
                            progressContent.showError();
                        }
                    }
                });
    }

    /**
     * Chooses empty or content from the adapter's current row count.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    /**
     * Returns early when hidden, when the adapter is not built yet, or when it has no rows.
     * Otherwise every row is subscribed, not only the visible ones, and any prior socket is
     * dropped first.
     */
    private void subscribeQuotes() {
        if (isResumed) {
            if (adapter == null) {
                return;
            }
            List<Quotation> quotations = adapter.getQuotations();
            if (quotations == null || quotations.isEmpty()) {
                return;
            }
            String[] markets = new String[quotations.size()];
            for (int i = 0; i < quotations.size(); i++) {
                Quotation each = quotations.get(i);
                markets[i] = each.getMarketCode();
            }
            unsubscribeQuotes();
            quoteSocket = QuotationSocketFactory.subscribeQuotations(markets);
        }
    }

    private void unsubscribeQuotes() {
        if (quoteSocket != null) {
            quoteSocket.unsubscribe();
        }
    }


    /**
     * Searches the RecyclerView's children for the footer container by id. Returns null when no
     * such view is currently attached or it has another type.
     */
    private FootRefreshContainer findFootContainer() {
        View view = recyclerView.findViewById(R.id.frc_refresh_container);
        if (view != null && view instanceof FootRefreshContainer) {
            return (FootRefreshContainer) view;
        }
        return null;
    }

    /**
     * Tapping the empty state does nothing.
     */
    @Override
    public void onEmptyClick() {
    }

    /**
     * Retries the first-page load.
     */
    @Override
    public void onErrorClick() {
        progressContent.showProgress();
        loadStocks();
    }

    /**
     * getActivity is null once the fragment is detached, and then the click is ignored.
     */
    @Override
    public void onQuotationClick(Quotation quotation) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        startActivity(QuotationDetailActivity.createIntent(activity, quotation));
    }

    /**
     * Every time the fragment becomes visible, the list returns to the top, focus is turned off on
     * it, and data is reloaded from the first page.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (recyclerView != null) {
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        isResumed = true;
        loadStocks();
    }

    /**
     * requestSubscription is assigned only in loadStocks, so this needs a load to have started
     * before. The adapter's rows are cached so the next load can show prices at once.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        isResumed = false;
        if (!requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
        unsubscribeQuotes();
        cacheQuotations(adapter.getQuotations());
    }

    /**
     * Opens the detail screen with a bottom-to-top transition. This happens only while an activity
     * is attached.
     */
    @Override
    public void onDragUpReleased() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, MultiaspectHotStocksDetailActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.bottom_to_top, R.anim.anim_static);
        }
    }

    /**
     * Forwards drag feedback to the footer when it is on screen; onDragBackArea below does the
     * same for dragging back.
     */
    @Override
    public void onDragUpArea() {
        if (findFootContainer() != null) {
            findFootContainer().enterDragUpArea();
        }
    }

    @Override
    public void onDragBackArea() {
        if (findFootContainer() != null) {
            findFootContainer().enterDragBackArea();
        }
    }

    /**
     * Binds the annotated views; the Unbinder is released in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_stocks_pond, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Receives quotes only while registered, which is between onVisible and onInvisible.
     */
    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        adapter.updateQuotation(holder.quotation);
    }

    /**
     * Listeners and the adapter are set up here because the bound views exist only after
     * onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dragLayout.setOnDragUpListener(this);
        initRecyclerView();
        progressContent.setProgressItemClickListener(this);
    }
}
