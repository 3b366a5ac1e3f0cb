/*
 * Loads the list for the search home view, either search history under saveKey or optional stocks
 * of the HS market type, and delivers it through view.showStocks. The first resume schedules a
 * load 200 ms later, and later resumes load at once. Pause cancels both pending posts and the
 * running subscription.
 */
package com.soltetec.newstar.module.search.home;

import android.os.Handler;

import com.nortevio.appframework.LazyPresenter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.OptionalTabStocksModel;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.provider.framework.NBSubscriber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 搜索历史 + 自选股的展示
 */

public class SearchHomePresenter extends LazyPresenter<SearchHotModel, SearchHomeView> {
    private boolean firstLoad = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the presenter, which must have one.
     */
    private Handler handler = new Handler();
    private Subscription subscription;
    /**
     * Set by the fragment right after construction; loadData reads it, so it must be settled
     * before the first load.
     */
    public boolean isSearchHistory = true;
    private OptionalTabStocksModel optionalModel = new OptionalTabStocksModel();

    private SaveHistorySearchType saveKey;

    public SearchHomePresenter(SearchHotModel model, SearchHomeView view, SaveHistorySearchType saveKey) {
        super(model, view);
        this.saveKey = saveKey;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            handler.postDelayed(this::reload, 200);
        } else {
            // Drops the delayed first load if it is still pending, so data is loaded once rather
            // than twice.
            handler.removeCallbacksAndMessages(null);
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        unsubscribeQuietly(subscription);
    }

    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void loadData() {
        if (isSearchHistory) {
            loadHistory();
        } else {
            loadHsStocks();
        }
    }


    private void loadHistory() {
        // At most one load is live. The previous one is cancelled so a stale result cannot
        // overwrite a newer one.
        unsubscribeQuietly(subscription);
        // fetchHistory adds no schedulers, so the history is read on the thread that subscribes
        // here.
        subscription = model.fetchHistory(saveKey).subscribe(new NBSubscriber<List<Stock>>() {
            @Override
            public void onNext(List<Stock> stats) {
                view.showStocks(stats);
            }
        });
    }

    private void loadHsStocks() {
        unsubscribeQuietly(subscription);
        subscription = optionalModel.queryStocks(OptionalStockStore.MarketType2.HS.label)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> stats) {
                        view.showStocks(stats);
                    }
                });
    }

    private void reload() {
        loadData();
    }

}
