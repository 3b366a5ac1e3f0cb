/*
 * One process-wide mutable map of named boolean flags, shared by all callers.
 */
package com.soltetec.newstar.support.util;

import java.util.HashMap;

public class FlagCache {
    public static HashMap<String, Boolean> flags = new HashMap<>();
}
