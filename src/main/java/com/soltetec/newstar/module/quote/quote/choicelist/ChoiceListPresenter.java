package com.soltetec.newstar.module.quote.quote.choicelist;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class ChoiceListPresenter
  extends BaseModel
{
  @NotNull
  public final Observable<Result<Map<Integer, List<ChoiceMainSubject.SelectStock>>>> fetchSubjectStocks(@NotNull String type)
  {
    // The subject type string is passed unchanged to getSubjectStock, and Schedulers.io() is
    // handed to subscribeOn before the request is returned.
    Observable<Result<Map<Integer, List<ChoiceMainSubject.SelectStock>>>> request = HttpApiFactory.getNewStockApi().getSubjectStock(type).subscribeOn(Schedulers.io());
    return request;
  }
}
