package com.soltetec.newstar.module.quote.optional;

/**
 * Posted when the left icon of the optional title bar is clicked.
 */
public class LeftIconClickEvent {
}
