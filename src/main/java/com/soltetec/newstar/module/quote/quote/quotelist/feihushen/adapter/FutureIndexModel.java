/*
 * Wraps two network calls, one for the future-index list and one for the COMEX list. Each returns
 * an Rx Observable whose results are delivered on the Android main thread, so subscribers can
 * update views directly.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.adapter;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.model.Model;
import com.lorneza.data.result.ComexListResult;
import com.lorneza.data.result.FdResult;
import com.lorneza.trade.a.TradeSession;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.FutureIndexData;
import com.sina.ggt.httpprovider.data.ListDataResult;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 期货指数列表及 COMEX 列表数据
 */
public final class FutureIndexModel extends BaseModel implements Model {

   @NotNull
   public final Observable<FdResult<ListDataResult<FutureIndexData>>> getFutureIndexList() {
      // observeOn moves only the delivery of results to the main thread; the thread the request
      // itself runs on is left to the API.
      return HttpApiFactory.getNewStockApi().getFutureIndexList()
            .observeOn(AndroidSchedulers.mainThread());
   }

   @NotNull
   public final Observable<FdResult<ComexListResult>> getComexList(@NotNull String symbol, @NotNull String exchange){
      // The account id is read from the trade session singleton when this method is called, not
      // when the caller later subscribes.
      return HttpApiFactory.getNewStockApi().getComexList(TradeSession.getInstance().getAccountId(), symbol, exchange)
              .observeOn(AndroidSchedulers.mainThread());
   }
}
