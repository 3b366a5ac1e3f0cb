/*
 * A single flag check that always returns false.
 */
package com.soltetec.newstar.support.util;

public class FeatureFlags {

    public static boolean isEnabled() {
        return false;
    }
}
