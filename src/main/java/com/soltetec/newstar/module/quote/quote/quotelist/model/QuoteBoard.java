/*
 * Defines six quote boards, each pairing its constant with a fixed display label that getLabel
 * returns unchanged.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.model;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata
public enum QuoteBoard
{
    MAIN("全部榜单"), GEM("创业板榜"), CHINA("中概股"), TECH("科技股"), HZ("恒指"), ETF("ETF");

    @NotNull
    private final String label;

    private QuoteBoard(String label) {
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }
}
