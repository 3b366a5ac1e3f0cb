package com.nortevio.stock.chart.model;

/**
 * Price adjustment of daily bars: none (BFQ), forward (QFQ) or backward (HFQ).
 */
public enum FQType {
    BFQ("bfq"), QFQ("qfq"), HFQ("hfq");

    private final String value;

    FQType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
