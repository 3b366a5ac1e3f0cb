/*
 * Loads a stock's fund flow with two requests at the same time, one for today and one for the last
 * five days, and hands the results to the view on the main thread. Today's answer is turned into
 * one net value for each order size. Each new call cancels both earlier requests.
 */
package com.soltetec.newstar.module.quote.detail.funddetail;

import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.data.FundDetailInfo;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 资金: today's flows of one stock or index and its last five days.
 */
public class FundDetailPresenter extends NBRxPresenter<FundDetailModel, FundDetailView> {

    /**
     * Kept so that a repeated call can cancel the requests still running.
     */
    private Subscription todaySubscription;
    private Subscription fiveDaysSubscription;

    public FundDetailPresenter(FundDetailModel model, FundDetailView view) {
        super(model, view);
    }

    public void getFundDetailInfo(String marketCode) {
        // Cancelling both earlier requests keeps an older answer from reaching the view after a
        // newer one.
        if (todaySubscription != null) {
            todaySubscription.unsubscribe();
        }
        if (fiveDaysSubscription != null) {
            fiveDaysSubscription.unsubscribe();
        }
        todaySubscription = model.getTodayInfo(marketCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<FundDetailInfo>>() {
                    @Override
                    public void onNext(SinaResult<FundDetailInfo> result) {
                        // An unsuccessful answer or missing data returns silently, with no error
                        // state.
                        if (!result.isSuccess() || result.result.data == null) {
                            return;
                        }
                        FundDetailInfo info = result.result.data;
                        view.showTodayInfo(info);
                        // Net flow is inflow minus outflow for each order size, in the order very
                        // large, large, middle, small; for example, 120 in and 80 out gives 40.
                        ArrayList<Double> values = new ArrayList<>();
                        values.add(info.veryLargeIn - info.veryLargeOut);
                        values.add(info.largeIn - info.largeOut);
                        values.add(info.middleIn - info.middleOut);
                        values.add(info.smallIn - info.smallOut);
                        view.showBarValues(values);
                    }

                    @Override
                    public void onRequestError(NBApiException error) {
                        super.onRequestError(error);
                        // Only a failure of today's request shows the error state; a failed
                        // five-day request shows nothing.
                        view.showError();
                    }
                });
        fiveDaysSubscription = model.getFiveDaysInfo(marketCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<LinkedHashMap<String, FundDetailInfo>>>() {
                    @Override
                    public void onNext(SinaResult<LinkedHashMap<String, FundDetailInfo>> result) {
                        if (result.isSuccess() && result.result.data != null) {
                            // The days keep the map's order.
                            view.showFiveDayInfos(new ArrayList<>(result.result.data.values()));
                        }
                    }
                });
        // Added so the presenter's subscription set holds both requests.
        addSubscription(todaySubscription);
        addSubscription(fiveDaysSubscription);
    }
}
