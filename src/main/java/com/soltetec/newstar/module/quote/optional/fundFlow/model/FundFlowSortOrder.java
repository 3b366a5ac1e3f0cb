package com.soltetec.newstar.module.quote.optional.fundFlow.model;

/**
 * Sort order of a fund flow column.
 */
public enum FundFlowSortOrder {
    DEFAULT,
    DES,
    ASC
}
