/*
 * Supplies the rows and the column sort settings for each ranking page type. getRankList
 * dispatches on the page type to one loader. Each loader requests data through the quote-list API,
 * flattens or sorts the response into a stream of items, maps every item to a SimpleQuote, and
 * gathers the stream into a single emitted list. Some loaders leave ordering to the server through
 * a direction flag or sort key, while others sort on the client with a sorter object.
 * getSortConfigs supplies the column configs, whose sort keys match the strings those loaders and
 * sorters check.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BKPlateComponentRequest;

import java.util.List;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;

@Metadata
public final class RankDataSource extends BaseRankPresenter {
   /**
    * The four object arguments are checked first, and a null one throws before any request is
    * built. page and pageSize are plain ints and are not checked.
    */
   @NotNull
   public Observable<List<SimpleQuote>> getRankList(@NotNull PlateComponentType rankPage, @NotNull String sort, @NotNull SortType asc, int page, int pageSize, @NotNull String extra) {
      Intrinsics.checkParameterIsNotNull(rankPage, "rankPage");
      Intrinsics.checkParameterIsNotNull(sort, "sort");
      Intrinsics.checkParameterIsNotNull(asc, "asc");
      Intrinsics.checkParameterIsNotNull(extra, "extra");
      String type;
      String category;
      int hotType;
      int plateType;
      // Page types that share a loader differ only in the constant or string handed to it. GG_HOT
      // and MG_HOT both reach loadGmHotStocks, with types 2 and 3, and MG_ZGG and MG_KJG send
      // "china" and "tech". A page type without a case throws NoWhenBranchMatchedException.
      switch(rankPage) {
         case BK_PLATE_COMPONENT:
            return this.loadPlateRankComponents(sort, asc, page, pageSize, extra);
         case GG_HOT:
            hotType = 2;
            return this.loadGmHotStocks(hotType, sort, asc, page, pageSize);
         case GG_PLATE_COMPONENT:
            plateType = 2;
            return this.loadGmHotPlateSub(plateType, sort, asc, page, pageSize, extra);
         case MG_HOT:
            hotType = 3;
            return this.loadGmHotStocks(hotType, sort, asc, page, pageSize);
         case MG_PLATE_COMPONENT:
            plateType = 4;
            return this.loadGmHotPlateSub(plateType, sort, asc, page, pageSize, extra);
         case MG_ZGG:
            category = "china";
            return this.loadMgStockRankPage(category, sort, asc, page, pageSize);
         case MG_KJG:
            category = "tech";
            return this.loadMgStockRankPage(category, sort, asc, page, pageSize);
         case MG_ETF_PLATE_COMPONENT:
            return this.loadMgEtfDetail(sort, asc, page, pageSize, extra);
         case GZ_HZ:
            type = "hezhi";
            return this.loadGzStocks(type, sort, asc, page, pageSize);
         case GZ_ETF:
            type = "etf";
            return this.loadGzStocks(type, sort, asc, page, pageSize);
         case GG_ZB:
            return this.loadHkMainBoardRank(sort, asc, page, pageSize);
         case GG_CY:
            return this.loadHkGemBoardRank(sort, asc, page, pageSize);
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   @NotNull
   public RankSortConfig[] getSortConfigs(@NotNull PlateComponentType rankPage) {
      Intrinsics.checkParameterIsNotNull(rankPage, "rankPage");
      switch(rankPage) {
         case BK_PLATE_COMPONENT:
            // The change column here carries an empty key. loadPlateRankComponents builds its
            // request from the direction flag, extra, page and pageSize only.
            return new RankSortConfig[]{new RankSortConfig("名称代码", false, (String)null, (SortType)null, 0, 0, 0, (String)null, 252, null), new RankSortConfig("最新价", false, (String)null, (SortType)null, 0, 0, 0, (String)null, 252, null), new RankSortConfig("涨跌幅", true, "", SortType.DES, 0, 50, 0, (String)null, 208, null)};
         case GG_HOT:
         case MG_HOT:
         case MG_ETF_PLATE_COMPONENT:
            // These page types sort on the client. The key "price" selects price in their sorters,
            // and "percent" falls into the profit branch.
            return new RankSortConfig[]{new RankSortConfig("股票名称", false, (String)null, (SortType)null, 0, 0, 0, (String)null, 252, null), new RankSortConfig("最新价", true, "price", SortType.DEFAULT, 0, 250, 0, (String)null, 192, null), new RankSortConfig("涨跌幅", true, "percent", SortType.DES, 0, 250, 0, (String)null, 192, null)};
         case GG_PLATE_COMPONENT:
         case MG_PLATE_COMPONENT:
            return new RankSortConfig[]{new RankSortConfig("股票名称", false, (String)null, (SortType)null, 0, 0, 0, (String)null, 252, null), new RankSortConfig("最新价", true, "price", SortType.DEFAULT, 0, 0, 0, (String)null, 240, null), new RankSortConfig("涨跌幅", true, "percent", SortType.DES, 0, 0, 0, (String)null, 240, null)};
         case MG_ZGG:
         case MG_KJG:
            // The keys for these two page types are sent to the server as the sort argument of
            // loadMgStockRankPage.
            return new RankSortConfig[]{new RankSortConfig("股票名称", false, (String)null, (SortType)null, 0, 0, 0, (String)null, 252, null), new RankSortConfig("最新价", true, "price", SortType.DES, 1, 0, 0, (String)null, 224, null), new RankSortConfig("涨跌幅", true, "percent", (SortType)null, 1, 0, 0, (String)null, 232, null)};
         case GG_ZB:
            // The change key "hk_rise" equals the rank type that loadHkMainBoardRank chooses for
            // any direction other than ASC. That loader picks the type from the direction alone.
            return new RankSortConfig[]{new RankSortConfig("股票名称", false, (String)null, (SortType)null, 0, 0, 0, (String)null, 252, null), new RankSortConfig("最新价", false, (String)null, (SortType)null, 0, 0, 0, (String)null, 252, null), new RankSortConfig("涨跌幅", true, "hk_rise", SortType.DES, 1, 0, 0, (String)null, 224, null)};
         case GG_CY:
            // "lasttrade" and "changepercent" are passed as the sort argument of the board request
            // in loadHkGemBoardRank.
            return new RankSortConfig[]{new RankSortConfig("股票名称", false, (String)null, (SortType)null, 0, 0, 0, (String)null, 252, null), new RankSortConfig("最新价", true, "lasttrade", SortType.DEFAULT, 1, 20, 0, (String)null, 192, null), new RankSortConfig("涨跌幅", true, "changepercent", SortType.DES, 1, 20, 0, (String)null, 192, null)};
         case GZ_HZ:
         case GZ_ETF:
            // The price column starts with a null direction. "price" and "percent" still reach
            // GzStockSorter, where any non-ASC direction sorts descending.
            return new RankSortConfig[]{new RankSortConfig("股票名称", false, (String)null, (SortType)null, 0, 0, 0, (String)null, 252, null), new RankSortConfig("最新价", true, "price", (SortType)null, 0, 20, 0, (String)null, 216, null), new RankSortConfig("涨跌幅", true, "percent", SortType.DES, 0, 20, 0, (String)null, 208, null)};
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * The response arrives unsorted from the request. GmHotSorter orders it and emits each stock,
    * GmHotMapper converts each one, and toList emits a single list once the source completes. An
    * error anywhere ends the chain with onError.
    */
   private final Observable<List<SimpleQuote>> loadGmHotStocks(int type, String sort, SortType asc, int page, int pageSize) {
      Observable observable = HttpApiFactory.getQuoteListApi().getGMHotStock(type).flatMap((Func1)(new GmHotSorter(asc, sort))).map((Func1)GmHotMapper.INSTANCE).toList();
      Intrinsics.checkExpressionValueIsNotNull(observable, "HttpApiFactory.getQuoteL…                .toList()");
      return observable;
   }

   /**
    * extra is forwarded to the request together with the type constant. Ordering is done by
    * PlateSubSorter on the client before each item is mapped.
    */
   private final Observable<List<SimpleQuote>> loadGmHotPlateSub(int type, String sort, SortType asc, int page, int pageSize, String extra) {
      Observable observable = HttpApiFactory.getQuoteListApi().getGMHotPlateSub(type, extra).flatMap((Func1)(new PlateSubSorter(asc, sort))).map((Func1)PlateSubMapper.INSTANCE).toList();
      Intrinsics.checkExpressionValueIsNotNull(observable, "HttpApiFactory.getQuoteL…                .toList()");
      return observable;
   }

   private final Observable<List<SimpleQuote>> loadMgStockRankPage(String category, String sort, SortType asc, int page, int pageSize) {
      // Example: ASC gives 1, and DES, DEFAULT or null give 0. No client-side sort follows, so the
      // server's order is kept.
      int sortFlag = asc == SortType.ASC ? 1 : 0;
      Observable observable = HttpApiFactory.getQuoteListApi().getMGStockRankPage(category, sort, sortFlag, page, pageSize).flatMap((Func1)MgRankPageFlattener.INSTANCE).map((Func1)MgRankPageMapper.INSTANCE).toList();
      Intrinsics.checkExpressionValueIsNotNull(observable, "HttpApiFactory.getQuoteL…                .toList()");
      return observable;
   }

   private final Observable<List<SimpleQuote>> loadMgEtfDetail(String sort, SortType asc, int page, int pageSize, String extra) {
      // Only extra goes into the request. EtfDetailSorter then orders the details on the client by
      // the requested key and direction.
      Observable observable = HttpApiFactory.getQuoteListApi().getMGETFDetail(extra).flatMap((Func1)(new EtfDetailSorter(asc, sort))).map((Func1)EtfDetailMapper.INSTANCE).toList();
      Intrinsics.checkExpressionValueIsNotNull(observable, "HttpApiFactory.getQuoteL…                .toList()");
      return observable;
   }

   private final Observable<List<SimpleQuote>> loadGzStocks(String type, String sort, SortType asc, int page, int pageSize) {
      // This loader uses -1 rather than 0 for the non-ascending flag. GzStockSorter then re-sorts
      // the response on the client in the same direction.
      int sortFlag = asc == SortType.ASC ? 1 : -1;
      Observable observable = HttpApiFactory.getQuoteListApi().getGZStock(type, sortFlag).flatMap((Func1)(new GzStockSorter(asc, sort))).map((Func1)GzStockMapper.INSTANCE).toList();
      Intrinsics.checkExpressionValueIsNotNull(observable, "HttpApiFactory.getQuoteL…                .toList()");
      return observable;
   }

   private final Observable<List<SimpleQuote>> loadPlateRankComponents(String sort, SortType asc, int page, int pageSize, String extra) {
      // ASC maps to 1 and everything else to 0. The flag goes into a BKPlateComponentRequest with
      // extra, page and pageSize, and the server's order is kept.
      int sortFlag = asc == SortType.ASC ? 1 : 0;
      Observable observable = HttpApiFactory.getQuoteListApi().getPlateRankComponents(new BKPlateComponentRequest(sortFlag, extra, page, pageSize)).flatMap((Func1)BkComponentFlattener.INSTANCE).map((Func1)BkComponentMapper.INSTANCE).toList();
      Intrinsics.checkExpressionValueIsNotNull(observable, "HttpApiFactory.getQuoteL…                .toList()");
      return observable;
   }

   private final Observable<List<SimpleQuote>> loadHkMainBoardRank(String sort, SortType asc, int page, int pageSize) {
      // ASC selects "hk_drop" and every other direction selects "hk_rise". The result is passed as
      // the rank type together with page and pageSize.
      String rankType = asc == SortType.ASC ? "hk_drop" : "hk_rise";
      Observable observable = HttpApiFactory.getQuoteListApi().getHKMainBoardRank(rankType, page, pageSize).flatMap((Func1)MainRankFlattener.INSTANCE).map((Func1)MainRankMapper.INSTANCE).toList();
      Intrinsics.checkExpressionValueIsNotNull(observable, "HttpApiFactory.getQuoteL…                .toList()");
      return observable;
   }

   private final Observable<List<SimpleQuote>> loadHkGemBoardRank(String sort, SortType asc, int page, int pageSize) {
      // The first request argument is a fixed string. sort and the 1-or-0 direction flag go to the
      // server, and no client-side sort follows.
      int sortFlag = asc == SortType.ASC ? 1 : 0;
      Observable observable = HttpApiFactory.getQuoteListApi().getHKGemBoardRank("cyb_hk", sort, sortFlag, page, pageSize).flatMap((Func1)GemRankFlattener.INSTANCE).map((Func1)GemRankMapper.INSTANCE).toList();
      Intrinsics.checkExpressionValueIsNotNull(observable, "HttpApiFactory.getQuoteL…                .toList()");
      return observable;
   }

   /**
    * Untyped override that casts to PlateComponentType. Any other object throws
    * ClassCastException.
    */
   @Override
   public Observable loadRankList(Object rankPage, String sort, SortType asc, int page, int pageSize, String extra) {
      return this.getRankList((PlateComponentType)rankPage, sort, asc, page, pageSize, extra);
   }

   /**
    * Untyped override that casts to PlateComponentType before building the configs.
    */
   @Override
   public RankSortConfig[] getSortConfigs(Object rankPage) {
      return this.getSortConfigs((PlateComponentType)rankPage);
   }
}
