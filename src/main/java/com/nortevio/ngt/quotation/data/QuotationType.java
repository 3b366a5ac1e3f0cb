package com.nortevio.ngt.quotation.data;

/**
 * Whether a market code names an index or a single stock.
 */
public enum QuotationType {
    INDEX,
    INDIVIDUAL
}
