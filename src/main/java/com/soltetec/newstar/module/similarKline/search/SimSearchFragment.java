/*
 * Shows the hot and history lists for similar-kline search in a vertical RecyclerView and reacts
 * to taps on them. Its presenter loads the data and pushes it back through the SimSearchView
 * methods, which hand the lists to SimSearchAdapter. A tapped stock is recorded as an analytics
 * event and passed to SimSearchHelper.openStockDetail, which posts the target that the hosting
 * activity listens for.
 */
package com.soltetec.newstar.module.similarKline.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.search.home.SearchHotModel;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.plutostars.R;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

public class SimSearchFragment extends NBLazyFragment implements SimSearchAdapter.SimSearchClickListener, SimSearchView {

    @BindView(R.id.rc)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private SimSearchAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_sim, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bind before initRecyclerView, which uses recyclerView.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // showHistoryStocks and showHotStocks use adapter, which exists only after onViewCreated
        // has run this method.
        adapter = new SimSearchAdapter();
        adapter.setClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public FragmentPresenter createPresenter() {
        // The presenter comes from createSimSearchPresenter(), which pairs a new SearchHotModel with this
        // fragment as its view.
        return createSimSearchPresenter();
    }

    @Override
    public void onHotStockClicked(Quotation quotation) {
        // Hot entries are Quotations, so each is converted to a Stock before the shared
        // openStockDetail path, which reads the Stock's market code.
        Stock stock = StockUtils.quotationToStock(quotation);
        new SensorsDataHelper.SensorsDataBuilder().withEventName("click_xskx_hot_search").track();
        SimSearchHelper.openStockDetail(getActivity(), stock, "热门搜索");
    }

    @Override
    public void onHistoryStockClicked(Stock stock) {
        // Without an attached activity there is nothing to open or to save history against, so the
        // tap is dropped.
        if (getActivity() != null) {
            new SensorsDataHelper.SensorsDataBuilder().withEventName("click_xskx_search_history").track();
            SimSearchHelper.openStockDetail(getActivity(), stock,"历史搜索");
        }
    }

    @Override
    public void showHistoryStocks(List<Stock> stockList) {
        adapter.setHistoryStocks(stockList);
    }

    @Override
    public void showHotStocks(List<Quotation> quotationList) {
        adapter.setHotQuotations(quotationList);
    }

    public SimSearchPresenter createSimSearchPresenter(){
       return new SimSearchPresenter(new SearchHotModel(), this);
    }
}
