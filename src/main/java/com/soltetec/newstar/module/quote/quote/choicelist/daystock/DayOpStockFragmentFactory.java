/*
 * Creates each DayOpStockFragment instance; every call returns a new one with no arguments.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.daystock;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class DayOpStockFragmentFactory {
    @NotNull
    public static final DayOpStockFragment createFragment() {
        return new DayOpStockFragment();
    }
}
