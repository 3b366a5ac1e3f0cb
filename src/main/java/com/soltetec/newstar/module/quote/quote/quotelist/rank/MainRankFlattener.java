/*
 * Turns a GGRankMainResult into a stream of its stocks for flatMap. The stocks sit two levels
 * down: getResult().data is itself a Result whose data holds the list, and a null at any level
 * throws NullPointerException.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.sina.ggt.httpprovider.data.GGRankMainResult;
import com.sina.ggt.httpprovider.data.GGRankMainStock;
import com.sina.ggt.httpprovider.data.Result;

import kotlin.Metadata;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class MainRankFlattener<T, R> implements Func1 {
   public static final MainRankFlattener INSTANCE = new MainRankFlattener();

   public final Observable<GGRankMainStock> call(GGRankMainResult result) {
      return Observable.from((Iterable)((Result)result.getResult().data).data);
   }

   @Override
   public Object call(Object o) {
      return call((GGRankMainResult)o);
   }
}
