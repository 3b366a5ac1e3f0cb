/*
 * Shows a list of picked quotations in a RecyclerView inside a ProgressContent that switches
 * between progress, empty, error and content states. The presenter from createPresenter drives the
 * fragment through showProgress, showEmpty, showError and showQuotes, and the adapter reports row
 * taps back through the QuotationActionListener methods. onViewCreated must run before any show
 * call, because progressContent and adapter are only assigned there. Tapping a row opens that
 * quotation's detail screen.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.select.hotnugget.adapter.HotNuggetAdapter;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;

import java.util.List;

/**
 * The picked hot stocks with their change since they were picked, kept live by HotNuggetPresenter.
 */
public class HotNuggetFragment extends NBLazyFragment<HotNuggetPresenter> implements HotNuggetView,
        HotNuggetAdapter.QuotationActionListener {
    private ProgressContent progressContent;
    private HotNuggetAdapter adapter;

    @Override
    public HotNuggetPresenter createPresenter() {
        // The presenter gets this fragment as its view, so its results arrive in the show methods
        // below.
        return new HotNuggetPresenter(new HotNuggetModel(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_nugget, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContent = view.findViewById(R.id.pc_hot_nugget);
        RecyclerView recyclerView = view.findViewById(R.id.rv_hot_nugget);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HotNuggetAdapter();
        adapter.setListener(this);
        adapter.attachScrollListener(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void showProgress() {
        progressContent.showProgress();
    }

    @Override
    public void showQuotes(List<Quotation> copyList) {
        // The content state is switched on before the rows are set, so a list left in the empty or
        // error state becomes visible again with the new data.
        progressContent.showContent();
        adapter.setData(copyList);
    }

    @Override
    public void onAddToOptional(Quotation quotation) {
    }

    @Override
    public void onItemClick(Quotation quotation) {
        // The intent is built from the host activity and the tapped quotation.
        startActivity(QuotationDetailActivity.createIntent(getActivity(), quotation));
    }
}
