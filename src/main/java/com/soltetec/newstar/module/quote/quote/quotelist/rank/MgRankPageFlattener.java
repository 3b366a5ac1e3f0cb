/*
 * Turns an MGRankPageResult into a stream of its stocks for flatMap. The stocks are read through
 * getSymbol() on the MGRankPageStockResult held in getResult().data, so a null at either level
 * throws NullPointerException.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.sina.ggt.httpprovider.data.MGRankPageResult;
import com.sina.ggt.httpprovider.data.MGRankPageStock;
import com.sina.ggt.httpprovider.data.MGRankPageStockResult;

import kotlin.Metadata;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class MgRankPageFlattener<T, R> implements Func1 {
   public static final MgRankPageFlattener INSTANCE = new MgRankPageFlattener();

   public final Observable<MGRankPageStock> call(MGRankPageResult result) {
      return Observable.from((Iterable)((MGRankPageStockResult)result.getResult().data).getSymbol());
   }

   @Override
   public Object call(Object o) {
      return call((MGRankPageResult)o);
   }
}
