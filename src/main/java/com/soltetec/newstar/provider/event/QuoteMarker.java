/*
 * Declares no fields or methods, so instances differ only by their type.
 */
package com.soltetec.newstar.provider.event;

public class QuoteMarker {
}
