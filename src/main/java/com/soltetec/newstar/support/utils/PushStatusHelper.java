package com.soltetec.newstar.support.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The stocks whose move alerts are switched on, by code; only codes switched on are held.
 */
public final class PushStatusHelper {

    public static final Map<String, Boolean> pushStatusMap = new HashMap<>();

    private PushStatusHelper() {
    }
}
