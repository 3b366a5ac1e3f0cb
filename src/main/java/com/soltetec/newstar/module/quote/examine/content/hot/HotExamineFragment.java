/*
 * Shows the hot diagnosis stock list. On view creation it binds the list and progress widget and
 * attaches a SearchResultAdapter. createPresenter builds a HotExaminePresenter over a new
 * HotExamineModel, and that presenter drives the screen through showStocks, showError and
 * showEmpty. Tapping a stock forwards it to the hosting ExamineActivity.
 */
package com.soltetec.newstar.module.quote.examine.content.hot;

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
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.examine.ExamineActivity;
import com.soltetec.newstar.module.quote.examine.searchresult.SearchResultAdapter;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

import java.util.ArrayList;

/**
 * 热门诊股二级页面
 */
public class HotExamineFragment extends NBLazyFragment implements HotExamineView, SearchResultAdapter.OnStockClickListener {
    private Unbinder unbinder;

    @BindView(R.id.rc)
    RecyclerView recyclerView;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    /**
     * Assigned in setupRecyclerView and used by showStocks, so showStocks needs onViewCreated to
     * have run first.
     */
    SearchResultAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.soltetec.newstar.R.layout.fragment_search_result_stock, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before setupRecyclerView, which uses the bound recyclerView.
        unbinder = ButterKnife.bind(this, view);

        setupRecyclerView();
    }

    //初始化股票列表
    private void setupRecyclerView() {
        adapter = new SearchResultAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Registering this fragment routes every row tap to onStockClick.
        adapter.setOnStockClickListener(this);
    }

    @Override
    public HotExaminePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Each call returns a new presenter with its own model and passes this fragment as the view.
     */
    public HotExaminePresenter buildPresenter() {
        HotExamineModel model = new HotExamineModel();
        return new HotExaminePresenter(model, this);
    }

    @Override
    public void onStockClick(Stock stock) {
        // Ignores taps while the fragment has no activity or its activity is finishing. Otherwise
        // the host must be an ExamineActivity, as the cast requires.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ((ExamineActivity) getActivity()).onStockDiagnose(stock);
    }

    @Override
    public void showStocks(ArrayList<Stock> stocks) {
        adapter.setStocks(stocks);
        // Hiding the progress indicator reveals the list that was just filled.
        progressContent.hideProgress();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void showEmpty() {
        progressContent.noData();
    }
}
