package com.nortevio.support.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps as PNG files in the app's picture folder.
 */
public final class ImageFileUtils {

    private ImageFileUtils() {
    }

    /**
     * The folder of the saved pictures: external pictures of the app, else its cache.
     */
    public static File getImageDir(Context context) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Saves under name + ".png", replacing a file of that name.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String name) throws IOException {
        File file = new File(getImageDir(context), name + ".png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)) {
            throw new IOException("bitmap not written: " + file);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bytes.writeTo(out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
