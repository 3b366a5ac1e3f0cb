/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.soltetec.newstar.module.quote.optional.model;

public final class HotStockMarker {
}
