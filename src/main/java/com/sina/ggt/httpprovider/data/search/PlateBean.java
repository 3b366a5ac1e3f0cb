/*
 * Holds one sector entry with exchange and instrument IDs and names, all nullable strings that
 * start null and change only through the setters.
 */
package com.sina.ggt.httpprovider.data.search;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

/**
 * 板块对象
 */
@Metadata
public final class PlateBean {
    /**
     * Field names start with capitals, so mapping by field name, such as Gson's default, expects
     * those exact capitalised keys.
     */
    @Nullable
    private String ExchangeID;
    @Nullable
    private String ExchangeName;
    @Nullable
    private String InstrumentID;
    @Nullable
    private String InstrumentName;

    /**
     * Getters return the stored value as is, so callers must handle null for every property.
     */
    @Nullable
    public final String getExchangeID() {
        return this.ExchangeID;
    }

    @Nullable
    public final String getExchangeName() {
        return this.ExchangeName;
    }

    @Nullable
    public final String getInstrumentID() {
        return this.InstrumentID;
    }

    @Nullable
    public final String getInstrumentName() {
        return this.InstrumentName;
    }

    public final void setExchangeID(@Nullable String exchangeID) {
        this.ExchangeID = exchangeID;
    }

    public final void setExchangeName(@Nullable String exchangeName) {
        this.ExchangeName = exchangeName;
    }

    public final void setInstrumentID(@Nullable String instrumentID) {
        this.InstrumentID = instrumentID;
    }

    public final void setInstrumentName(@Nullable String instrumentName) {
        this.InstrumentName = instrumentName;
    }
}
