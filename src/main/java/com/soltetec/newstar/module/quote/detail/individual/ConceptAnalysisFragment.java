/*
 * Shows the themes a stock belongs to and keeps quotes live for the stocks listed under them.
 * onViewCreated reads the quotation from the arguments and wires the retry and the adapter. It
 * then calls loadThemes, which fetches the themes by stock code. Once themes arrive,
 * subscribeQuotes opens one quote socket subscription for the codes returned by the adapter's
 * collectTopStockCodes. Quote updates then come back as QuotationHolder events on the main thread.
 * The socket subscription and the EventBus registration follow the resume/pause cycle, while the
 * themes request is cancelled only when the view is destroyed.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.detail.adapter.ConceptAnalysisAdapter;
import com.soltetec.newstar.module.quote.list.QuoteListActivity;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.StockTheme;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 盘口 tab of an A-share: the themes (concepts) the stock belongs to, each with its first two
 * stocks, whose quotes come from the quote socket.
 */
public class ConceptAnalysisFragment extends NBLazyFragment implements ConceptAnalysisAdapter.OnThemeClickListener {

    private Quotation quotation;
    private ProgressContent progressContent;
    private ConceptAnalysisAdapter adapter;
    private Subscription subscription;
    private SocketSubscription socketSubscription;

    /**
     * The quotation travels in the arguments bundle under "quotation_data", the key onViewCreated
     * reads back.
     */
    public static ConceptAnalysisFragment newInstance(Quotation quotation) {
        ConceptAnalysisFragment fragment = new ConceptAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("quotation_data", quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_concept_analysis;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadThemes needs quotation.code, so this read must happen before the loadThemes call at
        // the end of this method.
        quotation = getArguments().getParcelable("quotation_data");
        progressContent = view.findViewById(R.id.progress_content);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                // Retry reruns the whole themes request. The empty state offers no action.
                loadThemes();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConceptAnalysisAdapter(this);
        adapter.setThemeClickListener(this);
        recyclerView.setAdapter(adapter);
        loadThemes();
    }

    /**
     * Cancels any request still in flight, so a retry cannot race an earlier reply. An
     * unsuccessful reply, a null list or an empty list all end in the empty state. A failed
     * request ends in the error state, which offers the retry.
     */
    private void loadThemes() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressContent.showProgress();
        subscription = HttpApiFactory.getQuoteListApi().getPankouList(quotation.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<StockTheme>>>() {
                    @Override
                    public void onNext(SinaResult<List<StockTheme>> result) {
                        List<StockTheme> themes = result.isSuccess() ? result.result.data : null;
                        if (themes == null || themes.isEmpty()) {
                            progressContent.showEmpty();
                            return;
                        }
                        // setThemes must come before subscribeQuotes, because subscribeQuotes
                        // takes its codes from the adapter's current themes.
                        adapter.setThemes(themes);
                        adapter.notifyDataSetChanged();
                        progressContent.showContent();
                        subscribeQuotes();
                    }

                    @Override
                    public void onRequestError(NBApiException error) {
                        super.onRequestError(error);
                        progressContent.showError();
                    }
                });
    }

    /**
     * Drops the previous socket subscription first, so at most one is open at a time. With no
     * codes nothing is subscribed, and socketSubscription stays null.
     */
    private void subscribeQuotes() {
        unsubscribeQuotes();
        List<String> codes = adapter.collectTopStockCodes();
        if (codes != null && !codes.isEmpty()) {
            socketSubscription = QuotationSocketFactory.subscribe(codes.toArray(new String[0]));
        }
    }

    private void unsubscribeQuotes() {
        if (socketSubscription != null) {
            socketSubscription.unsubscribe();
            // Cleared so that a later call, such as onPause after a subscribe with no codes, does
            // nothing instead of unsubscribing the same subscription again.
            socketSubscription = null;
        }
    }

    /**
     * Runs on the main thread, so the adapter is only touched there. Each quote is cached first,
     * and redrawing is left to scheduleNotify rather than done directly here. The adapter null
     * check covers events that arrive before onViewCreated has built it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotationEvent(QuotationHolder event) {
        if (event.quotation == null || adapter == null) {
            return;
        }
        adapter.cacheQuote(event.quotation);
        adapter.scheduleNotify();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check stops a second register call for the same subscriber, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reopens the socket only when themes are already shown. While the list is still empty,
        // loadThemes subscribes once its reply arrives.
        if (adapter != null && adapter.getItemCount() > 0) {
            subscribeQuotes();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Quotes stop flowing while the fragment is paused. Both the event registration and the
        // socket subscription end here and come back in onResume.
        EventBus.getDefault().unregister(this);
        unsubscribeQuotes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The themes request survives a pause but not a destroyed view, since its callbacks touch
        // progressContent and the adapter.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onThemeClick(StockTheme theme) {
        // A null theme is ignored. Otherwise the stock list for that theme opens in
        // QuoteListActivity.
        if (theme != null) {
            startActivity(QuoteListActivity.newIntent(getActivity(), theme));
        }
    }

    @Override
    public void onQuoteClick(Quotation quotation) {
        startActivity(QuotationDetailActivity.createIntent(getActivity(), quotation));
    }
}
