package com.soltetec.newstar.support.util;

/**
 * Shared default count. It is a boxed Integer and unboxes to 5 where an int is needed.
 */
public class DefaultValues {
    public static final Integer defaultCount = 5;

    /** Page size of the news lists. */
    public static final int LIST_LIMIT = 20;
}
