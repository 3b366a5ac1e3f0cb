/*
 * View contract the record presenter drives: one method per loaded data set, plus progress, error
 * and content states that the presenter switches between after each response.
 */
package com.soltetec.plutostars.module.record;

import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.strategy.StrategyBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyProfitBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyRecordBean;

import java.util.List;

public interface RecordView extends BaseView {
  void showStrategyProfit(StrategyProfitBean data);

  void showStrategyRecord(StrategyRecordBean data);

  void showBanners(List<BannerResult.BannerData> list);

  void showStrategyList(List<StrategyBean> strategies);

  void showKLine(Service.ResponseKline data);

  void showProgress();

  void showError();

  void showContent();

  void hideProgress();
}
