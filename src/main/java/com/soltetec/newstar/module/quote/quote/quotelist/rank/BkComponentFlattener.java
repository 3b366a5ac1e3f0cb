/*
 * Turns a plate-component response into a stream of its components for flatMap, so each one
 * reaches the mapper on its own. A response whose data is null throws NullPointerException here.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.sina.ggt.httpprovider.data.BKPlateComponent;
import com.sina.ggt.httpprovider.data.BKPlateComponentResult;
import com.sina.ggt.httpprovider.data.Result;

import kotlin.Metadata;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class BkComponentFlattener<T, R> implements Func1 {
   public static final BkComponentFlattener INSTANCE = new BkComponentFlattener();

   public final Observable<BKPlateComponent> call(Result<BKPlateComponentResult> result) {
      return Observable.from((Iterable)result.data.getDatas());
   }

   /**
    * Raw Func1 entry point. Any input that is not a Result fails with ClassCastException before
    * the typed call runs.
    */
   @Override
   public Object call(Object o) {
      return call((Result)o);
   }
}
