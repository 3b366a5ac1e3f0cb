/*
 * Treats a null list the same as an empty one.
 */
package com.sina.ggt.skin.util;

import java.util.List;

public class ListUtil {

    public static boolean isSafeEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
