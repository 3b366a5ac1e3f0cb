/*
 * Builds the parameter map for a news list request and exposes the builder through one shared
 * INSTANCE.
 */
package com.sina.ggt.httpprovider.utils;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class NewsRequestUtils {
    public static final NewsRequestUtils INSTANCE = new NewsRequestUtils();

    private NewsRequestUtils() {
    }

    @NotNull
    public final HashMap<String, Object> getParamMap(@NotNull String columnCode,
                                                     @NotNull String appCode,
                                                     int showPermission,
                                                     int limit,
                                                     @NotNull String direction,
                                                     long sortTimestamp) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // A sortTimestamp of 0 means no cursor, so the key is left out; any other value is stored
        // boxed as a Long. The columnCode argument goes under the plural key columnCodes. Because
        // the result is a HashMap, its iteration order is not fixed.
        if (sortTimestamp != 0) {
            hashMap.put("sortTimestamp", Long.valueOf(sortTimestamp));
        }
        hashMap.put("columnCodes", columnCode);
        hashMap.put("appCode", appCode);
        hashMap.put("showPermission", Integer.valueOf(showPermission));
        hashMap.put("limit", Integer.valueOf(limit));
        hashMap.put("direction", direction);
        return hashMap;
    }
}
