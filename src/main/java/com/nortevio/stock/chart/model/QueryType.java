/*
 * Lists three query kinds: NORMAL, HISTORY and FUTURE.
 */
package com.nortevio.stock.chart.model;

public enum QueryType {
    NORMAL, HISTORY, FUTURE
}
