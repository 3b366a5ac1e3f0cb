/*
 * Converts one hot-plate server record into the PlateQuote row model; because it is a stateless
 * Func1, one shared instance is passed straight to Observable.map.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;

import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateQuote;
import com.sina.ggt.httpprovider.data.GMHotPlate;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class GMHotPlateItemMapper<T, R> implements Func1<GMHotPlate, PlateQuote> {
    public static final GMHotPlateItemMapper INSTANCE = new GMHotPlateItemMapper();

    GMHotPlateItemMapper() {
    }

    @NotNull
    public final PlateQuote toPlateItem(GMHotPlate plate) {
        // getMaxUp() is dereferenced directly, so a record whose getMaxUp() returns null throws
        // NullPointerException.
        return new PlateQuote(plate.getName(), plate.getSymbol(), plate.getMarket(), plate.getExchange(), plate.getFormatProfit(), plate.getMaxUp().getMaxUpInstruName());
    }

    @Override
    public PlateQuote call(GMHotPlate plate) {
        return toPlateItem(plate);
    }
}
