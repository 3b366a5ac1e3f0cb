package com.soltetec.newstar.module.quote.quote.choicelist;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.f_2;
import rx.schedulers.Schedulers;

public final class ChoiceListPresenter
  extends BaseModel
{
  @NotNull
  public final f_2<Result<Map<Integer, List<ChoiceMainSubject.SelectStock>>>> fetchSubjectStocks(@NotNull String type)
  {
    // The subject type string is passed unchanged to getSubjectStock, and Schedulers.io() is
    // handed to b before the request is returned.
    f_2<Result<Map<Integer, List<ChoiceMainSubject.SelectStock>>>> request = HttpApiFactory.getNewStockApi().getSubjectStock(type).b(Schedulers.io());
    return request;
  }
}
