/*
 * Orders a stock-list response on the client and emits the items one by one; it serves as the
 * flatMap step ahead of GzStockMapper. The constructor stores direction and key, and sortedList
 * picks one of two comparators by direction and sorts into a new list. The same response was
 * already requested with a direction flag, so the sort here fixes the final order whatever order
 * the server used. Only SortType.ASC gives ascending order.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.sina.ggt.httpprovider.data.GZStock;
import com.sina.ggt.httpprovider.data.GZStockResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.Comparator;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class GzStockSorter<T, R> implements Func1 {
   /**
    * Identity check against SortType.ASC. DEFAULT, DES and null all select the descending
    * comparator.
    */
   final SortType asc;
   /**
    * "price" orders by getLastPrice(). Every other key, including "percent", orders by profit.
    */
   final String sort;

   GzStockSorter(SortType asc, String sort) {
      this.asc = asc;
      this.sort = sort;
   }

   /**
    * result.data must be non-null. sortedWith builds a new sorted list, and Observable.from emits
    * its items in that order.
    */
   public final Observable<GZStock> sortedList(Result<GZStockResult> result) {
      Iterable list;
      Comparator comparator;
      if(this.asc == SortType.ASC) {
         list = (Iterable)result.data.getList();
         comparator = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
               double value;
               GZStock stock;
               Comparable comparable;
               stock = (GZStock)first;
               Double boxed;
               if(Intrinsics.areEqual(GzStockSorter.this.sort, "price")) {
                  value = stock.getLastPrice();
               } else {
                  value = stock.getProfit();
               }

               boxed = Double.valueOf(value);
               stock = (GZStock)second;
               if(Intrinsics.areEqual(GzStockSorter.this.sort, "price")) {
                  value = stock.getLastPrice();
               } else {
                  value = stock.getProfit();
               }

               comparable = (Comparable)boxed;
               boxed = Double.valueOf(value);
               // Delegates to Double.compareTo, so equal values give 0 and keep their input order
               // under the stable sort, and NaN sorts after every number.
               return ComparisonsKt.compareValues(comparable, (Comparable)boxed);
            }
         };
      } else {
         list = (Iterable)result.data.getList();
         comparator = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
               double value;
               GZStock stock;
               Comparable comparable;
               // Comparing second against first gives descending order. For profits 0.5 (first)
               // and 1.2 (second) the result is compare(1.2, 0.5) = 1, which places 1.2 before
               // 0.5.
               stock = (GZStock)second;
               Double boxed;
               if(Intrinsics.areEqual(GzStockSorter.this.sort, "price")) {
                  value = stock.getLastPrice();
               } else {
                  value = stock.getProfit();
               }

               boxed = Double.valueOf(value);
               stock = (GZStock)first;
               if(Intrinsics.areEqual(GzStockSorter.this.sort, "price")) {
                  value = stock.getLastPrice();
               } else {
                  value = stock.getProfit();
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
    * Raw Func1 entry point. A non-Result input throws ClassCastException.
    */
   @Override
   public Object call(Object o) {
      return sortedList((Result)o);
   }
}
