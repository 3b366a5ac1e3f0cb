/*
 * Builds the image content provider authority by appending ".image.provider" to the app's package
 * name.
 */
package com.soltetec.newstar.support.util;

import android.content.Context;

public class ImageProviderUtil {
    public static String getImageProviderAuthority(Context context) {
        return context.getPackageName() + ".image.provider";
    }
}
