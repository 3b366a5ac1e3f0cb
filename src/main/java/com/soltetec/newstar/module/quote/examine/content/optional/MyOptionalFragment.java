/*
 * Shows the locally stored optional stocks in a list. View creation binds the list and progress
 * widget and attaches a SearchResultAdapter. createPresenter builds a MyOptionalPresenter on a
 * plain BaseModel, and that presenter calls showStocks or showEmpty. Tapping a stock hands it to
 * the hosting ExamineActivity.
 */
package com.soltetec.newstar.module.quote.examine.content.optional;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.examine.ExamineActivity;
import com.soltetec.newstar.module.quote.examine.searchresult.SearchResultAdapter;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

import java.util.ArrayList;

/**
 * 我的自选页面
 */
public class MyOptionalFragment extends NBLazyFragment implements MyOptionalView, SearchResultAdapter.OnStockClickListener {
    private Unbinder unbinder;

    @BindView(R.id.rc)
    RecyclerView recyclerView;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    /**
     * Assigned in initRecyclerView, so showStocks relies on onViewCreated having run first.
     */
    private SearchResultAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.soltetec.newstar.R.layout.fragment_my_optional, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initRecyclerView, which reads the bound recyclerView.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new SearchResultAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Registering this fragment routes every row tap to onStockClick.
        adapter.setOnStockClickListener(this);
    }

    @Override
    public MyOptionalPresenter createPresenter() {
        return buildPresenter();
    }

    public MyOptionalPresenter buildPresenter() {
        // The presenter reads stocks straight from local storage, so a bare BaseModel is enough
        // here.
        BaseModel model = new BaseModel();
        return new MyOptionalPresenter(model, this);
    }

    @Override
    public void onStockClick(Stock stock) {
        // Ignores taps while the fragment has no activity or its activity is finishing. Otherwise
        // the host must be an ExamineActivity for the cast to hold.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ((ExamineActivity) getActivity()).onStockDiagnose(stock);
    }

    @Override
    public void showStocks(ArrayList<Stock> stocks) {
        adapter.setStocks(stocks);
        // Switches the progress widget to the list once the rows are set.
        progressContent.showContent();
    }

    @Override
    public void showEmpty() {
        progressContent.noData();
    }
}
