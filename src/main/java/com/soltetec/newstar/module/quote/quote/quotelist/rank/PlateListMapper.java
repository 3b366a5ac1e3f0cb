/*
 * Unpacks a board-ranking response into one emission per plate, and RankListProvider then maps
 * each plate and collects them back into one list.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;

import com.sina.ggt.httpprovider.data.BKPlate;
import com.sina.ggt.httpprovider.data.BKPlateResult;
import com.sina.ggt.httpprovider.data.Result;

import rx.Observable;
import rx.functions.Func1;

@Metadata
final class PlateListMapper<T, R> implements Func1<Result<BKPlateResult>, Observable<BKPlate>> {
    public static final PlateListMapper INSTANCE = new PlateListMapper();

    PlateListMapper() {
    }

    public final Observable<BKPlate> toPlateList(Result<BKPlateResult> result) {
        // Observable.from emits the elements in list order, so the response's ordering carries
        // through to the final list.
        return Observable.from((Iterable) result.data.getDatas());
    }

    @Override
    public Observable<BKPlate> call(Result<BKPlateResult> result) {
        return toPlateList(result);
    }
}
