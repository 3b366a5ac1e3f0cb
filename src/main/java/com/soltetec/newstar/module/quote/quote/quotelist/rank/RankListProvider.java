/*
 * Loads plate ranking lists and supplies the column and sort settings for each PlateType. The
 * three board types use a paged plate-rank request that carries the sort direction, while the two
 * hot types fetch a hot-plate list and sort it locally by profit. Both pipelines flatten the
 * response into single plates, map each plate to PlateQuote and gather them again with toList, so
 * a subscriber gets one list per successful request.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateQuote;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateType;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BKPlateRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;

@Metadata
public final class RankListProvider extends BaseRankPresenter {

    /**
     * Direction is sent as 1 for ASC and 0 otherwise, and paging is sent as page * pageSize
     * followed by pageSize; for example, page 2 with pageSize 20 sends 40 and then 20.
     */
    private final Observable<List<PlateQuote>> requestPlateRank(int plateType, String sort, SortType asc, int page, int pageSize, String extra) {
        int isAsc = asc == SortType.ASC ? 1 : 0;

        // mask 4 leaves the third request field at its default value
        return HttpApiFactory.getQuoteListApi()
                .getPlateRank(new BKPlateRequest(plateType, isAsc, 1000001, page * pageSize, pageSize))
                .flatMap((Func1) PlateListMapper.INSTANCE)
                .map(PlateItemMapper.INSTANCE)
                .toList();
    }

    /**
     * Only plateType goes to the server here, and the whole returned list is then ordered by a
     * GMHotPlateSorter built from asc.
     */
    private final Observable<List<PlateQuote>> requestGMHotPlates(int plateType, String sort, SortType asc, int page, int pageSize, String extra) {
        return HttpApiFactory.getQuoteListApi()
                .getGMHotPlate(plateType)
                .flatMap((Func1) new GMHotPlateSorter(asc))
                .map(GMHotPlateItemMapper.INSTANCE)
                .toList();
    }

    @Override
    public Observable loadRankList(Object rankPage, String sort, SortType asc, int page, int pageSize, String extra) {
        // Bridges the untyped base signature, and an argument that is not a PlateType throws
        // ClassCastException.
        return loadRankList((PlateType) rankPage, sort, asc, page, pageSize, extra);
    }

    @NotNull
    public Observable<List<PlateQuote>> loadRankList(@NotNull PlateType rankPage, @NotNull String sort, @NotNull SortType asc, int page, int pageSize, @NotNull String extra) {
        // Null arguments are rejected with an exception here, before any request is built.
        Intrinsics.checkParameterIsNotNull(rankPage, "rankPage");
        Intrinsics.checkParameterIsNotNull(sort, "sort");
        Intrinsics.checkParameterIsNotNull(asc, "asc");
        Intrinsics.checkParameterIsNotNull(extra, "extra");
        // The board types send codes 1, 2 and 3 to the plate-rank call, while GG_HOT and MG_HOT
        // send 2 and 4 to the hot-plate call.
        switch (rankPage) {
            case BK_HY:
                return requestPlateRank(1, sort, asc, page, pageSize, extra);
            case BK_GN:
                return requestPlateRank(2, sort, asc, page, pageSize, extra);
            case BK_DQ:
                return requestPlateRank(3, sort, asc, page, pageSize, extra);
            case GG_HOT:
                return requestGMHotPlates(2, sort, asc, page, pageSize, extra);
            case MG_HOT:
                return requestGMHotPlates(4, sort, asc, page, pageSize, extra);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public RankSortConfig[] getSortConfigs(Object rankPage) {
        // Uses the same cast bridge as loadRankList, so a non-PlateType argument fails the same
        // way.
        return getSortConfigs((PlateType) rankPage);
    }

    @NotNull
    public RankSortConfig[] getSortConfigs(@NotNull PlateType rankPage) {
        Intrinsics.checkParameterIsNotNull(rankPage, "rankPage");
        // Each group gets three configs in display order: a name column, the 涨跌幅 column and the
        // 领涨股 column. Only the middle config is built with true, a SortType.DES default and a
        // non-null string, which is "" for board types and "price" for hot types.
        switch (rankPage) {
            case BK_HY:
            case BK_GN:
            case BK_DQ:
                return new RankSortConfig[]{
                        new RankSortConfig("行业名称", false, null, null, 0, 0, 0, null, 252, null),
                        new RankSortConfig("涨跌幅", true, "", SortType.DES, 0, 0, 0, null, 224, null),
                        new RankSortConfig("领涨股", false, null, null, 0, 0, 0, null, 252, null)
                };
            case GG_HOT:
            case MG_HOT:
                // Unlike the board columns, the first title here reads 板块名称, and the middle config
                // passes 1 as its fifth argument.
                return new RankSortConfig[]{
                        new RankSortConfig("板块名称", false, null, null, 0, 0, 0, null, 252, null),
                        new RankSortConfig("涨跌幅", true, "price", SortType.DES, 1, 0, 0, null, 224, null),
                        new RankSortConfig("领涨股", false, null, null, 0, 0, 0, null, 252, null)
                };
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
