package com.soltetec.newstar.module.quote.optional;

/**
 * {@link StockComparators.StatusComparator} under its own name.
 */
public class StatusComparator extends StockComparators.StatusComparator {
}
