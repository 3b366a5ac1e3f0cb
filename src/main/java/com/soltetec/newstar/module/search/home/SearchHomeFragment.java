/*
 * Lists either saved search history or the host's optional stocks of the HS market type in a child
 * result-list fragment. The presenter loads the list and calls showStocks. showStocks drops
 * Sina-sourced stocks when the host asks, flags stocks already held as optional and hands the rest
 * to the child. The host activity must be both a SearchActivity and a SearchTab, since both casts
 * are made.
 */
package com.soltetec.newstar.module.search.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.lorneza.data.Stock;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.search.SearchTab;
import com.soltetec.newstar.module.search.SearchType2;
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultStockFragment;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.util.SearchHistoryCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collection;
import java.util.List;

/**
 * Description: 搜索的首页
 */

public class SearchHomeFragment extends NBLazyFragment implements View.OnClickListener, SearchHomeView {
    private static boolean isNotFromSina(Stock stock) {
        return !stock.isFromSina;
    }

    @BindView(R.id.rl_clear_history)
    RelativeLayout rlClear;
    @BindView(R.id.tv_bottom_title)
    TextView bottomTitle;
    private Unbinder unbinder;

    /**
     * Set in setupListFragment during onViewCreated, so showStocks needs the view to exist first.
     */
    private BaseSearchResultListFragment listFragment;

    @Override
    public SearchHomePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * 绑定
     */
    @Override
    public void showStocks(List<Stock> list) {
        // Filtering first means markOptional only touches stocks that will be shown. It sets isAdd
        // on those same objects in place.
        List<Stock> filterStocks = filterStocks(list);
        markOptional(filterStocks);
        // On null or empty input the child list is not updated and keeps its previous rows; only
        // the clear row is hidden.
        if (filterStocks == null || filterStocks.size() == 0) {
            rlClear.setVisibility(View.GONE);
        } else {
            rlClear.setVisibility(((SearchHomePresenter) presenter).isSearchHistory ? View.VISIBLE : View.GONE);
            // A clear click hides the child fragment; it is shown again here when non-empty data
            // returns.
            if (listFragment.isAdded() && listFragment.isHidden()) {
                getChildFragmentManager().beginTransaction().show(listFragment).commit();
            }
            listFragment.showData(filterStocks);
        }
    }

    /**
     * 过滤掉新浪来源的股票
     */
    private List<Stock> filterStocks(List<Stock> stocks) {

        if (stocks == null) {
            return null;
        }

        // Filtering only applies when the host is a SearchActivity whose excludesSinaStocks() returns
        // true. Otherwise the input list comes back unchanged.
        if (getActivity() == null) {
            return stocks;
        }

        if (getActivity() instanceof SearchActivity) {
            SearchActivity searchActivity = ((SearchActivity) getActivity());
            if (!searchActivity.excludesSinaStocks()) {
                return stocks;
            }
        } else {
            return stocks;
        }

        // Guava's filtered collection is a live view of the input, so copying gives an independent
        // list. For example, [A from Sina, B] yields [B].
        Collection<Stock> filter = Collections2.filter(stocks, stock -> isNotFromSina(stock));

        return Lists.newArrayList(filter);
    }

    /**
     * If either list is null or empty it returns early, leaving existing isAdd values unchanged.
     */
    private void markOptional(List<Stock> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        List<Stock> optional = OptionalStockStore.getAllStocks();
        if (optional == null || optional.isEmpty()) {
            return;
        }
        for (Stock stock : stocks) {
            // Equality sets a first value, then a matching market code forces true, so either test
            // marks the stock. For example, a stock unequal to every optional entry but sharing
            // one's market code ends as true.
            stock.isAdd = optional.contains(stock);
            for (Stock optionalStock : optional) {
                if (optionalStock.getMarketCode().equals(stock.getMarketCode())) {
                    stock.isAdd = true;
                    break;
                }
            }
        }
    }

    /**
     * 把fragment添加进来 并且初始化
     */
    private void setupListFragment() {
        SearchTab provider = ((SearchTab) getActivity());
        listFragment = provider.getResultListFragment();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_stock_history_container, listFragment, SearchResultStockFragment.class.getName())
                .commit();
        rlClear.setOnClickListener(this);
        // Reads the presenter, so createPresenter must have run. In optional-stock mode the title
        // changes and the clear row stays hidden.
        if (!((SearchHomePresenter) presenter).isSearchHistory) {
            bottomTitle.setText("我的自选");
            rlClear.setVisibility(View.GONE);
        }
    }

    public SearchHomePresenter buildPresenter() {
        SearchHomePresenter presenter = new SearchHomePresenter(new SearchHotModel(), this, ((SearchTab) getActivity()).getSaveHistoryType());
        // Only the CHAT search type switches the presenter from history to optional stocks.
        presenter.isSearchHistory = !(((SearchActivity) getActivity()).getSearchType()  == SearchType2.CHAT);
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onDestroyView and onDestroy may run. Nulling unbinder after the first unbind stops
        // a second call, which the generated binding rejects with IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setupListFragment uses rlClear and bottomTitle.
        unbinder = ButterKnife.bind(this, view);
        setupListFragment();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        rlClear.setVisibility(View.GONE);

        // The list is hidden rather than emptied, and showStocks shows it again later.
        SearchHistoryCache.clearSearchHistory(getContext(), ((SearchTab) getActivity()).getSaveHistoryType());

        getChildFragmentManager().beginTransaction().hide(listFragment).commit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
