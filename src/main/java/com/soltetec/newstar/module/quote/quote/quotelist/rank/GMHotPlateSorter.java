/*
 * Turns a hot-plate response into a stream of plates ordered locally by numeric profit, ascending
 * only for SortType.ASC and descending for any other value. It serves as the flatMap step, so
 * every later operator receives the plates already in order.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.sina.ggt.httpprovider.data.GMHotPlate;
import com.sina.ggt.httpprovider.data.GMHotPlateResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.Comparator;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import rx.Observable;
import rx.functions.Func1;

@Metadata
final class GMHotPlateSorter<T, R> implements Func1<Result<GMHotPlateResult>, Observable<GMHotPlate>> {
    /**
     * Fixed at construction, and RankListProvider builds a new sorter for each request.
     */
    final SortType sortType;

    GMHotPlateSorter(SortType sortType) {
        this.sortType = sortType;
    }

    public final Observable<GMHotPlate> sortByProfit(Result<GMHotPlateResult> result) {
        if (sortType == SortType.ASC) {
            // sortedWith returns a new sorted list and is stable, so plates with equal profit keep
            // the order in which the server listed them.
            return Observable.from((Iterable) CollectionsKt.sortedWith(result.data.getList(), (Comparator) new ProfitAscComparator()));
        }
        return Observable.from((Iterable) CollectionsKt.sortedWith(result.data.getList(), (Comparator) new ProfitDescComparator()));
    }

    @Override
    public Observable<GMHotPlate> call(Result<GMHotPlateResult> result) {
        return sortByProfit(result);
    }

    @Metadata
    static final class ProfitAscComparator<T> implements Comparator<T> {
        public final int compare(T first, T second) {
            return ComparisonsKt.compareValues(Double.valueOf(((GMHotPlate) first).getProfit()), Double.valueOf(((GMHotPlate) second).getProfit()));
        }
    }

    @Metadata
    static final class ProfitDescComparator<T> implements Comparator<T> {
        public final int compare(T first, T second) {
            // The arguments are swapped relative to the ascending comparator, which gives
            // descending order; for example, profits 1.5, -0.3 and 2.0 are emitted as 2.0, 1.5,
            // -0.3.
            return ComparisonsKt.compareValues(Double.valueOf(((GMHotPlate) second).getProfit()), Double.valueOf(((GMHotPlate) first).getProfit()));
        }
    }
}
