package com.soltetec.newstar.module.quote.quote.choicelist.daystock;

import a.e_2;

import org.jetbrains.annotations.NotNull;

@e_2
public final class DayOpStockFragmentFactory {
    /**
     * Each call returns a new fragment whose two stock lists start empty.
     */
    @NotNull
    public static final DayOpStockFragment createFragment() {
        return new DayOpStockFragment();
    }
}
