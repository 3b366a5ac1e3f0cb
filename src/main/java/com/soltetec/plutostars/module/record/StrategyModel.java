/*
 * Builds the strategy profit and strategy record requests for a symbol. Each request sends the
 * current user token and delivers its result on the Android main thread.
 */
package com.soltetec.plutostars.module.record;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.strategy.StrategyProfitData;
import com.sina.ggt.httpprovider.data.strategy.StrategyRecordData;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class StrategyModel extends BaseModel {

  public Observable<StrategyProfitData> getStrategyProfit(String symbol) {
    // The token is read on every call, so a new login is used by the next request.
    return HttpApiFactory.getNewStockApi()
    .getStrategyProfit(UserHelper.getInstance().getToken(), symbol)
    .observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<StrategyRecordData> getStrategyRecord(String symbol) {
    return HttpApiFactory.getNewStockApi()
    .getStrategyRecord(UserHelper.getInstance().getToken(), symbol)
    .observeOn(AndroidSchedulers.mainThread());
  }
}
