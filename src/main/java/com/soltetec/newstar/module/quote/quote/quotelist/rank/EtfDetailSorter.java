/*
 * Turns an ETF-detail response into a stream ordered on the client; it serves as the flatMap step
 * ahead of EtfDetailMapper. The constructor fixes the direction and key for a single request.
 * sortedList chooses one of two comparators by direction, sorts the response list into a new list
 * and emits its items in that order. Only SortType.ASC gives ascending order; every other value,
 * DEFAULT included, gives descending.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.sina.ggt.httpprovider.data.MGETFDetail;
import com.sina.ggt.httpprovider.data.MGETFDetailResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.Comparator;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class EtfDetailSorter<T, R> implements Func1 {
   /**
    * Compared by identity against SortType.ASC, so a null direction also takes the descending
    * branch.
    */
   final SortType asc;
   /**
    * Only the exact string "price" orders by last price. Any other key, for example "percent",
    * orders by profit.
    */
   final String sort;

   EtfDetailSorter(SortType asc, String sort) {
      this.asc = asc;
      this.sort = sort;
   }

   /**
    * result.data must be non-null, since both branches dereference it. sortedWith returns a new
    * list and does not reorder the response list.
    */
   public final Observable<MGETFDetail> sortedList(Result<MGETFDetailResult> result) {
      Iterable list;
      Comparator comparator;
      if(this.asc == SortType.ASC) {
         list = (Iterable)result.data.getList();
         comparator = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
               double value;
               MGETFDetail detail;
               Comparable comparable;
               detail = (MGETFDetail)first;
               Double boxed;
               if(Intrinsics.areEqual(EtfDetailSorter.this.sort, "price")) {
                  value = detail.getLastPrice();
               } else {
                  value = detail.getProfit();
               }

               boxed = Double.valueOf(value);
               detail = (MGETFDetail)second;
               if(Intrinsics.areEqual(EtfDetailSorter.this.sort, "price")) {
                  value = detail.getLastPrice();
               } else {
                  value = detail.getProfit();
               }

               comparable = (Comparable)boxed;
               boxed = Double.valueOf(value);
               // compareValues falls through to Double.compareTo. Equal keys return 0 and keep
               // their input order, because the sort is stable, and NaN sorts after every number.
               return ComparisonsKt.compareValues(comparable, (Comparable)boxed);
            }
         };
      } else {
         list = (Iterable)result.data.getList();
         comparator = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
               double value;
               MGETFDetail detail;
               Comparable comparable;
               // Reading the second item before the first reverses the order. For last prices 1.5
               // (first) and 2.0 (second) this computes compare(2.0, 1.5) = 1, so 2.0 is placed
               // ahead of 1.5.
               detail = (MGETFDetail)second;
               Double boxed;
               if(Intrinsics.areEqual(EtfDetailSorter.this.sort, "price")) {
                  value = detail.getLastPrice();
               } else {
                  value = detail.getProfit();
               }

               boxed = Double.valueOf(value);
               detail = (MGETFDetail)first;
               if(Intrinsics.areEqual(EtfDetailSorter.this.sort, "price")) {
                  value = detail.getLastPrice();
               } else {
                  value = detail.getProfit();
               }

               comparable = (Comparable)boxed;
               boxed = Double.valueOf(value);
               return ComparisonsKt.compareValues(comparable, (Comparable)boxed);
            }
         };
      }

      return Observable.from((Iterable)CollectionsKt.sortedWith(list, (Comparator)comparator));
   }

   /**
    * Raw Func1 entry point for flatMap. An input that is not a Result throws ClassCastException.
    */
   @Override
   public Object call(Object o) {
      return sortedList((Result)o);
   }
}
