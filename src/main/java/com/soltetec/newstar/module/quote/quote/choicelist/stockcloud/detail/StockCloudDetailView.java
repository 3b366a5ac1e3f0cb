/*
 * Callback surface driven by StockCloudDetailPresenter once plate rank data arrives: hideLoading
 * is called first, then showRankList with the list.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface StockCloudDetailView extends BaseView {
    void hideLoading();
    void showRankList(@NotNull List<? extends StockCloudPlateDetailRankModel> rankList);
}
