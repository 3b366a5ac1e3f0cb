package com.soltetec.newstar.module.quote.optional;

/**
 * Posted when the stocks of the optional list change.
 */
public class OptionalStockChangeEvent {
}
