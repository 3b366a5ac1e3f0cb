package com.soltetec.newstar.support.util;

import android.content.Context;

/**
 * The authority under which the manifest declares the app's picture provider (ImagePathProvider).
 */
public final class FileProviderUtil {

    private FileProviderUtil() {
    }

    public static String getImageProviderAuthority(Context context) {
        return context.getPackageName() + ".imageprovider";
    }
}
