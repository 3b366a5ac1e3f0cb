/*
 * Supplies a fixed page size of 12, the same on every call.
 */
package com.soltetec.newstar.support.util;

public class PageSizeConfig {
    public static int getPageSize() {
        return 12;
    }
}
