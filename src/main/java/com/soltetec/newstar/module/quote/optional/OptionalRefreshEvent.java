package com.soltetec.newstar.module.quote.optional;

/**
 * Asks the optional list and its header to reload.
 */
public class OptionalRefreshEvent {
}
