/*
 * Drives the diagnosis home screen. loadData requests the info on the io scheduler and handles it
 * on the main thread. A usable result goes to showInfo, which shows the counts, takes the first
 * star stock as the top stock and lists the rest. A failed request or unusable result shows an
 * empty list with the error view instead. The adapter and the RecyclerView are set up on the first
 * showStocks, and later calls only replace the data. Only one request is kept at a time.
 */
package com.soltetec.newstar.module.quote.select.examine.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.data.Stock;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.select.examine.view.AiExamineHomeView;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.TrackNavigationUtil;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.quote.select.AIExamineInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the diagnosis home data: the counts, the top stock, and the other hot stocks, whose rows
 * open that stock's diagnosis.
 */
public class AiExaminePresenter extends NBRxPresenter<BaseModel, AiExamineHomeView> {
    private final Activity activity;
    /**
     * The request in flight, or the last one made; loadData and onDestroy unsubscribe it.
     */
    private Subscription subscription;
    /**
     * Null until the first showStocks, which creates it and attaches it to the list returned by
     * view.showContent.
     */
    private StarStockAdapter adapter;

    public AiExaminePresenter(Activity activity, AiExamineHomeView view) {
        super(new BaseModel(), view);
        this.activity = activity;
    }

    public void loadData() {
        // The earlier request is dropped first, so its response cannot arrive after a newer load.
        unsubscribeSafely(subscription);
        subscription = HttpApiFactory.getGodEyeApi().getAiExamineInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<AIExamineInfo>>() {
                    @Override
                    public void onRequestError(NBApiException error) {
                        // After the base handling, a failed request ends the same way as a bad
                        // result: an empty list over the error view.
                        super.onRequestError(error);
                        showStocks(new ArrayList<>(), view.getErrorView());
                    }

                    @Override
                    public void onNext(Result<AIExamineInfo> result) {
                        // A null result, a failure flag or missing data all count as an error.
                        if (result == null || !result.isSuccess() || result.data == null) {
                            showStocks(new ArrayList<>(), view.getErrorView());
                            return;
                        }
                        showInfo(result.data);
                    }
                });
    }

    private void showInfo(AIExamineInfo info) {
        view.hideLoading();
        view.showTodayAndTotal(info.getToday(), info.getTotal());
        // The star stocks are copied into a new list, so removing the top stock leaves info's own
        // list as it was; a null list becomes an empty one.
        List<AIExamineInfo.StarStock> stocks = info.getStar() == null
                ? new ArrayList<>() : new ArrayList<>(info.getStar());
        // The first stock is shown on top; the others go to the list.
        if (!stocks.isEmpty()) {
            // Example: five star stocks put the first on top and four in the list, while a single
            // stock goes on top and leaves an empty list that shows the empty view.
            view.showTopStock(stocks.remove(0));
        }
        showStocks(stocks, view.getEmptyView());
    }

    private void showStocks(List<AIExamineInfo.StarStock> stocks, android.view.View emptyView) {
        if (adapter == null) {
            adapter = new StarStockAdapter();
            // showContent is called only once, on the first showStocks, even when that first call
            // comes from an error.
            RecyclerView recyclerView = view.showContent();
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
            // The position is looked up in the adapter's current data, so a click always opens the
            // row that is on screen.
            adapter.setOnItemClickListener((quickAdapter, itemView, position) ->
                    openStockDetail(adapter.getItem(position)));
        }
        // The caller chooses which view to show for an empty list: the error view after a failure,
        // and the empty view after a valid result with no other stocks.
        adapter.setNewData(stocks);
        if (stocks.isEmpty()) {
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Opens the diagnosis of the given stock.
     */
    public void openStockDetail(AIExamineInfo.StarStock starStock) {
        // getStock is used as the stock's name, while market and symbol are taken as they are.
        Stock stock = new Stock();
        stock.market = starStock.getMarket();
        stock.symbol = starStock.getSymbol();
        stock.name = starStock.getStock();
        TrackNavigationUtil.startStockDiagnosis(activity, stock);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending request is dropped so that no callback reaches a destroyed view.
        unsubscribeSafely(subscription);
    }

    /**
     * The adapter is a static class, so it holds no reference to the presenter.
     */
    private static class StarStockAdapter extends BaseQuickAdapter<AIExamineInfo.StarStock, BaseViewHolder> {
        StarStockAdapter() {
            super(R.layout.item_ai_examine_stock);
        }

        @Override
        protected void convert(BaseViewHolder helper, AIExamineInfo.StarStock item) {
            helper.setText(R.id.tv_ai_stock_name, item.getStock());
            helper.setText(R.id.tv_ai_stock_code, item.getSymbol());
            // The score is shown with no decimal places.
            helper.setText(R.id.tv_ai_stock_score, DecimalUtil.formatScale(item.getScore(), 0));
            helper.setText(R.id.tv_ai_stock_description, item.getDescription());
        }
    }
}
