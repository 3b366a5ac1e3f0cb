/*
 * Orders a plate sub-stock response on the client and emits the items one by one; it serves as the
 * flatMap step ahead of PlateSubMapper. The constructor fixes direction and key for one request.
 * sortedList picks an ascending or descending comparator and sorts the response list into a new
 * list. Only SortType.ASC gives ascending order; every other value, DEFAULT and null included,
 * gives descending. The key decides whether last price or profit is compared.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.sina.ggt.httpprovider.data.GMHotPlateSubResult;
import com.sina.ggt.httpprovider.data.GMHotPlateSubStock;
import com.sina.ggt.httpprovider.data.Result;

import java.util.Comparator;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class PlateSubSorter<T, R> implements Func1 {
   /**
    * Checked by identity against SortType.ASC, so any other value, null included, selects the
    * descending comparator.
    */
   final SortType asc;
   /**
    * Only the exact string "price" selects getLastPrice(). Any other key, for example "percent",
    * compares getProfit().
    */
   final String sort;

   PlateSubSorter(SortType asc, String sort) {
      this.asc = asc;
      this.sort = sort;
   }

   /**
    * result.data must be non-null, since both branches read its list. sortedWith returns a new
    * list and leaves the response list as received.
    */
   public final Observable<GMHotPlateSubStock> sortedList(Result<GMHotPlateSubResult> result) {
      Iterable list;
      Comparator comparator;
      if(this.asc == SortType.ASC) {
         list = (Iterable)result.data.getList();
         comparator = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
               double value;
               GMHotPlateSubStock stock;
               Comparable comparable;
               stock = (GMHotPlateSubStock)first;
               Double boxed;
               if(Intrinsics.areEqual(PlateSubSorter.this.sort, "price")) {
                  value = stock.getLastPrice();
               } else {
                  value = stock.getProfit();
               }

               boxed = Double.valueOf(value);
               stock = (GMHotPlateSubStock)second;
               if(Intrinsics.areEqual(PlateSubSorter.this.sort, "price")) {
                  value = stock.getLastPrice();
               } else {
                  value = stock.getProfit();
               }

               comparable = (Comparable)boxed;
               boxed = Double.valueOf(value);
               // compareValues relies on Double.compareTo. Ties return 0 and keep server order
               // under the stable sort, -0.0 ranks below 0.0, and NaN ranks above every number.
               return ComparisonsKt.compareValues(comparable, (Comparable)boxed);
            }
         };
      } else {
         list = (Iterable)result.data.getList();
         comparator = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
               double value;
               GMHotPlateSubStock stock;
               Comparable comparable;
               // The second item is read first, so the result is reversed. For profits -1.0
               // (first) and 2.5 (second) it returns compare(2.5, -1.0) = 1, and 2.5 is emitted
               // first.
               stock = (GMHotPlateSubStock)second;
               Double boxed;
               if(Intrinsics.areEqual(PlateSubSorter.this.sort, "price")) {
                  value = stock.getLastPrice();
               } else {
                  value = stock.getProfit();
               }

               boxed = Double.valueOf(value);
               stock = (GMHotPlateSubStock)first;
               if(Intrinsics.areEqual(PlateSubSorter.this.sort, "price")) {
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
