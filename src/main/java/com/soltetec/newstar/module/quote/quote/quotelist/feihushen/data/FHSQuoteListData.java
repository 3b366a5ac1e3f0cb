/*
 * Holds a list of index entries together with stocks grouped by industry, and can flatten that
 * grouping into one stock list. Both parts can be replaced through setters after construction, and
 * the getters return the stored references rather than copies.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data;

import com.lorneza.data.Industry;
import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 指数列表及按行业分组的股票列表
 */
public final class FHSQuoteListData {
   @NotNull
   private List<FhsIndexData> indexList;
   @NotNull
   private Map<Industry, List<Stock>> stockListMap;

   public FHSQuoteListData(@NotNull List<FhsIndexData> indexList, @NotNull Map<Industry, List<Stock>> stockListMap) {
      super();
      this.indexList = indexList;
      this.stockListMap = stockListMap;
   }

   @NotNull
   public final List<FhsIndexData> getIndexList() {
      return this.indexList;
   }

   /**
    * Builds a new list on every call by walking each industry key and appending that industry's
    * stocks, so the order across industries follows the iteration order of the Map passed in. A
    * key whose value is null is skipped, and a null map yields an empty list. Example: {A:[s1,s2],
    * B:[s3]} iterated A then B gives [s1,s2,s3].
    */
   @NotNull
   public final List<Stock> getStockList() {
      List<Stock> list = (List)(new ArrayList());
      if (this.stockListMap != null) {
         Set<Industry> set = stockListMap.keySet();
         if (set != null) {
            Iterator industryIterator = set.iterator();

            while (industryIterator.hasNext()) {
               Industry industry = (Industry) industryIterator.next();
               if (this.stockListMap != null) {
                  List<Stock> stockList =  stockListMap.get(industry);
                  if (stockList != null) {
                     Iterator iter = stockList.iterator();
                     while (iter.hasNext()) {
                        Stock stock = (Stock) iter.next();
                        list.add(stock);
                     }
                  }
               }
            }
         }
      }

      return list;
   }

   @NotNull
   public final Map<Industry, List<Stock>> getStockListMap() {
      return this.stockListMap;
   }

   public final void setIndexList(@NotNull List<FhsIndexData> indexList) {
      this.indexList = indexList;
   }

   public final void setStockListMap(@NotNull Map<Industry, List<Stock>> stockListMap) {
      this.stockListMap = stockListMap;
   }
}
