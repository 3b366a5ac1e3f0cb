package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;

import java.util.List;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * 榜单数据的基础Model：提供排序配置和分页加载榜单列表
 */
@Metadata
public abstract class BaseRankPresenter<T, K> extends BaseModel {

   @NotNull
   public abstract RankSortConfig[] getSortConfigs(T stocksType);


   /**
    * Takes the chosen sort field and direction, a page index and size, and an extra string. The
    * subclass decides how pages are numbered.
    */
   @NotNull
   public abstract Observable<List<K>> loadRankList(T stocksType, @NotNull String sortField, @NotNull SortType sortType, int page, int pageSize, @NotNull String extra);

}
