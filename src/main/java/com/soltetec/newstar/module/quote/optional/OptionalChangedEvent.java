package com.soltetec.newstar.module.quote.optional;

/**
 * Posted when a stock is added to or removed from the optional list.
 */
public class OptionalChangedEvent {
}
