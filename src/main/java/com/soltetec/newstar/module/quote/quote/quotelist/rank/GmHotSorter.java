/*
 * Turns a hot-stock response into a stream ordered on the client; it serves as the flatMap step
 * ahead of GmHotMapper. Direction and key are fixed per request by the constructor. sortedList
 * chooses an ascending or descending comparator, sorts the response list into a new list and emits
 * its items one by one. Only SortType.ASC sorts ascending; DEFAULT, DES and null all sort
 * descending.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.sina.ggt.httpprovider.data.GMHotStock;
import com.sina.ggt.httpprovider.data.GMHotStockResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.Comparator;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class GmHotSorter<T, R> implements Func1 {
   /**
    * Checked by identity against SortType.ASC, so every other value, null included, selects the
    * descending comparator.
    */
   final SortType asc;
   /**
    * The exact key "price" orders by getPrice(). Every other string, such as "percent" from the
    * column configs, orders by profit.
    */
   final String sort;

   GmHotSorter(SortType asc, String sort) {
      this.asc = asc;
      this.sort = sort;
   }

   /**
    * result.data must be non-null. The stock list is copied by sortedWith, so the response's own
    * list keeps its order.
    */
   public final Observable<GMHotStock> sortedList(Result<GMHotStockResult> result) {
      Iterable list;
      Comparator comparator;
      if(this.asc == SortType.ASC) {
         list = (Iterable)result.data.getList();
         comparator = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
               double value;
               GMHotStock stock;
               Comparable comparable;
               stock = (GMHotStock)first;
               Double boxed;
               if(Intrinsics.areEqual(GmHotSorter.this.sort, "price")) {
                  value = stock.getPrice();
               } else {
                  value = stock.getProfit();
               }

               boxed = Double.valueOf(value);
               stock = (GMHotStock)second;
               if(Intrinsics.areEqual(GmHotSorter.this.sort, "price")) {
                  value = stock.getPrice();
               } else {
                  value = stock.getProfit();
               }

               comparable = (Comparable)boxed;
               boxed = Double.valueOf(value);
               // compareValues uses Double.compareTo. Ties return 0, and the stable sort keeps
               // tied stocks in server order; NaN ranks above every number.
               return ComparisonsKt.compareValues(comparable, (Comparable)boxed);
            }
         };
      } else {
         list = (Iterable)result.data.getList();
         comparator = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
               double value;
               GMHotStock stock;
               Comparable comparable;
               // The second stock is read first, which reverses the comparison. With prices 3.0
               // (first) and 5.0 (second) it returns compare(5.0, 3.0) = 1, so 5.0 comes out
               // ahead.
               stock = (GMHotStock)second;
               Double boxed;
               if(Intrinsics.areEqual(GmHotSorter.this.sort, "price")) {
                  value = stock.getPrice();
               } else {
                  value = stock.getProfit();
               }

               boxed = Double.valueOf(value);
               stock = (GMHotStock)first;
               if(Intrinsics.areEqual(GmHotSorter.this.sort, "price")) {
                  value = stock.getPrice();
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
