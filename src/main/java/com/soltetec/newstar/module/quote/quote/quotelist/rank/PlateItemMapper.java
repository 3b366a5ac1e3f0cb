/*
 * Converts one board-ranking record into the PlateQuote row model; because it is a stateless
 * Func1, one shared instance is passed to Observable.map.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;

import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateQuote;
import com.sina.ggt.httpprovider.data.BKPlate;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class PlateItemMapper<T, R> implements Func1<BKPlate, PlateQuote> {
    public static final PlateItemMapper INSTANCE = new PlateItemMapper();

    PlateItemMapper() {
    }

    @NotNull
    public final PlateQuote toPlateItem(BKPlate plate) {
        // The market and exchange slots get empty strings, whereas the hot-plate mapper fills them
        // from its record.
        return new PlateQuote(plate.getPlateName(), plate.getPlateCode(), "", "", plate.getFormatPlateRate(), plate.getTopSecurityName());
    }

    @Override
    public PlateQuote call(BKPlate plate) {
        return toPlateItem(plate);
    }
}
