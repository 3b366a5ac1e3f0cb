package com.soltetec.newstar.module.quote.select.examine.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.quote.select.AIExamineInfo;

/**
 * The stock diagnosis home screen: today's and the total count of diagnoses, the top stock's
 * result, and the list of the other hot stocks.
 */
public interface AiExamineHomeView extends BaseView {

    void showTopStock(AIExamineInfo.StarStock value);

    void showTodayAndTotal(String today, String total);

    /**
     * The list that shows the other hot stocks.
     */
    RecyclerView showContent();

    void hideLoading();

    View getEmptyView();

    View getErrorView();
}
