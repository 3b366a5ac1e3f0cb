/*
 * Turns a GGRankGemResult into a stream of its stock entries for flatMap. The list is read from
 * the data field of getResult(), so neither may be null.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.sina.ggt.httpprovider.data.GGRankGemResult;
import com.sina.ggt.httpprovider.data.GGRankGemStock;

import kotlin.Metadata;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class GemRankFlattener<T, R> implements Func1 {
   public static final GemRankFlattener INSTANCE = new GemRankFlattener();

   public final Observable<GGRankGemStock> call(GGRankGemResult result) {
      return Observable.from((Iterable)result.getResult().data);
   }

   @Override
   public Object call(Object o) {
      return call((GGRankGemResult)o);
   }
}
