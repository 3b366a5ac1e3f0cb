/*
 * Callbacks the presenter uses to push data into the quote list screen: one for a single index
 * quote update, and one for each rank group (up, down, amplitude, turnover) that takes that
 * group's latest list.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.hushen;

import com.nortevio.mvp.framework.view.BaseView;
import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;

import java.util.List;

public interface QuoteListView extends BaseView {

    void updateQuotation(Quotation quotation);

    void showUpRank(List<UpDownRank> upDownRanks);

    void showDownRank(List<UpDownRank> upDownRanks);

    void showAmplitudeRank(List<AmplitudeRank> amplitudeRanks);

    void showTurnoverRateRank(List<TurnoverRateRank> turnoverRanks);
}
