package com.soltetec.newstar.module.quote.detail.funddetail;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.FundDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金 tab: today's main flow (pie), the net flow by order size (bars) and the last five days.
 */
public interface FundDetailView extends BaseView {

    void showTodayInfo(FundDetailInfo fundDetailInfo);

    /**
     * Net inflow of very large, large, medium and small orders, in that order.
     */
    void showBarValues(ArrayList<Double> values);

    /**
     * Oldest first.
     */
    void showFiveDayInfos(List<FundDetailInfo> fiveDayInfos);

    void showContent();

    void showError();

    FragmentPresenter providePresenter();

    void refresh();
}
