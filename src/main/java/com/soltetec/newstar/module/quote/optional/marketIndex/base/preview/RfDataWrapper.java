/*
 * Wraps one RFDataList reference, set at construction and read back through its getter, giving
 * that data a distinct type of its own.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex.base.preview;

import com.sina.ggt.httpprovider.data.RFDataList;

import org.jetbrains.annotations.NotNull;

public final class RfDataWrapper {
    @NotNull
    private final RFDataList rfDataList;

    @NotNull
    public final RFDataList getRfDataList() {
        return this.rfDataList;
    }

    public RfDataWrapper(@NotNull RFDataList rFDataList) {
        this.rfDataList = rFDataList;
    }
}
