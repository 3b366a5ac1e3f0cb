/*
 * Builds, for each quote board, the network observable that loads its ranked stock lists, and the
 * sort tabs shown for that board. getRankStocks sends each board down one of three chains: the GG
 * and MG rank requests pick a list by index through a mapper and then convert it, while a GZ
 * request fetches a board by type, unwraps it and converts it. Each chain ends in toList, so a
 * subscriber gets one list of quote lists when the request completes. getRankSortConfigs does not
 * touch the network.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteBoard;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.HttpApiFactory;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public final class QuoteRankModel extends BaseModel {

    /**
     * The response is flat-mapped through the mapper for the given index, each emitted item is
     * converted to quotes, and every converted list is collected into a single emission.
     */
    private final Observable<List<List<SimpleQuote>>> loadMgRank(int position) {
        return HttpApiFactory.getQuoteListApi()
                .getMGStockRank()
                .flatMap(new MgRankStocksMapper(position))
                .map(MgStockConverter.INSTANCE)
                .toList();
    }

    /**
     * Fetches the GZ board named by boardType, with a fixed second argument of 1, and converts it
     * to at most five quotes; the outer list holds one entry per response.
     */
    private final Observable<List<List<SimpleQuote>>> loadGzStocks(final String boardType) {
        return HttpApiFactory.getQuoteListApi()
                .getGZStock(boardType, 1)
                .map(GzStocksExtractor.INSTANCE)
                .map(GzStockConverter.INSTANCE)
                .toList();
    }

    /**
     * Same shape as the MG chain, but the GG mapper emits the selected list as a single item, so
     * each response adds exactly one quote list.
     */
    private final Observable<List<List<SimpleQuote>>> loadGgRank(int position) {
        return HttpApiFactory.getQuoteListApi()
                .getGGStockRank()
                .flatMap(new GgRankStocksMapper(position))
                .map(GgStockConverter.INSTANCE)
                .toList();
    }

    @NotNull
    public final Observable<List<List<SimpleQuote>>> getRankStocks(@NotNull QuoteBoard rankPage) {
        // MAIN and GEM read GG lists 0 and 1, CHINA and TECH read MG lists 0 and 1, and HZ and ETF
        // fetch GZ boards by type string.
        switch (rankPage) {
            case MAIN:
                return loadGgRank(0);
            case GEM:
                return loadGgRank(1);
            case CHINA:
                return loadMgRank(0);
            case TECH:
                return loadMgRank(1);
            case HZ:
                return loadGzStocks("hezhi");
            case ETF:
                return loadGzStocks("etf");

            // Reached only by a board value that no case above lists; the method throws instead of
            // returning null.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @NotNull
    public final RankSortConfig[] getRankSortConfigs(@NotNull QuoteBoard rankPage) {
        RankSortConfig[] configs;
        // CHINA and TECH get four tabs, while every other board gets only the first of them; a new
        // array is built on each call.
        switch (rankPage) {
            case MAIN:
            case GEM:
            case HZ:
            case ETF:
                configs =  new RankSortConfig[]{
                        new RankSortConfig("涨幅榜", false, null, null, 0, 0, 0, "涨跌幅",
                                126, null)
                };
                break;
            case CHINA:
            case TECH:
                configs =  new RankSortConfig[]{
                    new RankSortConfig("涨幅榜", false, null, null, 0, 0, 0, "涨跌幅",
                            126, null),
                    new RankSortConfig("跌幅榜", false, null, null, 0, 0, 0, "涨跌幅",
                            126, null),
                    new RankSortConfig("成交量榜", false, null, null, 0, 0, 0, "成交量",
                            126, null),
                    new RankSortConfig("市值榜", false, null, null, 0, 0, 0, "市值",
                            126, null)
                };
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }
        return configs;
    }
}
