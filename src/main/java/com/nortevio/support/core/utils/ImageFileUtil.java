/*
 * Passes bitmap saving to ImageFileUtils, which writes a PNG named name + ".png" in the picture
 * folder and throws IOException when writing fails.
 */
package com.nortevio.support.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public final class ImageFileUtil {

    private ImageFileUtil() {
    }

    public static File saveBitmap(Context context, Bitmap bitmap, String name) throws IOException {
        return ImageFileUtils.saveBitmap(context, bitmap, name);
    }
}
