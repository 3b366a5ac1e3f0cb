/*
 * Shows stock search results as a vertical list inside a ProgressContent container, and passes a
 * tapped stock to the hosting ExamineActivity's onStockDiagnose. ButterKnife binds the views in
 * onViewCreated, and initView then builds the adapter and registers this fragment as its click
 * listener. showStockList and showEmpty therefore depend on onViewCreated having run, and they
 * must not be called after onDestroyView has cleared the bound fields.
 */
package com.soltetec.newstar.module.quote.examine.searchresult;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.examine.ExamineActivity;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

import java.util.ArrayList;
import java.util.List;

public class ExSearchResultFragment extends NBBaseFragment implements SearchResultAdapter.OnStockClickListener {
    @BindView(R.id.rc)
   RecyclerView recyclerView;
    @BindView(R.id.progress_content)
    com.soltetec.newstar.support.widget.ProgressContent progressContent;
    private SearchResultAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Unbinder unbinder;

    /**
     * Runs on every view creation and builds a fresh adapter each time, so a recreated view starts
     * with an empty list until showStockList is called again.
     */
    private void initView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new SearchResultAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnStockClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.soltetec.newstar.R.layout.fragment_search_result_stock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, progressContent and recyclerView are null until the view is created
        // again.
        unbinder.unbind();
    }

    @Override
    public void onStockClick(Stock stock) {
        // The callback is dropped once the host is detached or finishing. Otherwise the host is
        // cast to ExamineActivity, so this fragment must live inside one.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ExamineActivity) getActivity()).onStockDiagnose(stock);
        }
    }

    public void showStockList(List<Stock> list) {
        // The cast requires the caller to pass an ArrayList. The adapter copies its elements into
        // its own list, so the caller's list is not kept.
        adapter.setStocks((ArrayList<Stock>) list);
       progressContent.showContent();
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }

    public void showContent() {
        progressContent.showError();
    }
}
