/*
 * TextUtils.isEmpty treats both null and zero-length text as empty and returns "--" for either;
 * any other text, even whitespace only, passes through unchanged.
 */
package com.soltetec.newstar.support.util;

import android.text.TextUtils;

public class DisplayUtils {

    /**
     * @param stringVal  UI显示值，若为空则显示"--"
     * @return  原值或"--"
     */
    public static synchronized String valueOrDash(String stringVal) {
        if (TextUtils.isEmpty(stringVal)) {
            return "--";
        }
        return stringVal;
    }

}
