/*
 * Picks cache locations for captured images and copies files. getImageCacheDir builds an
 * image_selector folder under the external cache directory, creating it when absent;
 * createImageFile names a timestamped file inside it; copyFile streams one file into another.
 */
package com.nortevio.image.file.selector;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static File getImageCacheDir(Context context) {
        File file = getExternalCacheDirectory(context);
        if (file != null) {
            String path = file.getPath() + "/image/image_selector";
            file = new File(path);
            // A regular file at the folder path would stop mkdirs, so it is deleted first.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        } else {
            return new File("/Android/data/" + context.getPackageName()
                    + "/cache/image");
        }
    }

    public static File createImageFile(Context context, String ext) {
        // Names take the form img_<millis>.jpg, so two calls in the same millisecond get the same
        // path.
        return createFile(context, "img_" + System.currentTimeMillis(), ext);
    }

    private static File createFile(Context context, String namePrefix, String ext) {
        String path = getImageCacheDir(context).getPath() + File.separator + namePrefix + ext;
        return new File(path);
    }

    public static boolean copyFile(File src, File dst) {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            inBuff = new BufferedInputStream(new FileInputStream(src));
            // Passing false truncates dst, so an existing file is overwritten rather than appended
            // to.
            outBuff = new BufferedOutputStream(new FileOutputStream(dst, false));

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inBuff.read(buffer)) != -1) {
                outBuff.write(buffer, 0, len);
            }
            // A failed close (e.g. flushing the output) counts as a failed copy.
            inBuff.close();
            outBuff.close();
            return true;
        } catch (IOException e) {
            // Any open, read or write error, including a missing src, yields false.
            return false;
        } finally {
            // Closes the streams when an exception skipped the explicit closes; errors here are
            // ignored so the return value stands.
            try {
                if (inBuff != null) inBuff.close();
                if (outBuff != null) outBuff.close();
            } catch (IOException e) {
            }
        }
    }

    public static File getExternalCacheDirectory(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable; the path is then
        // built by hand under the external storage root.
        File file = context.getExternalCacheDir();
        if (file == null) {
            String path = "/Android/data/" + context.getPackageName() + "/cache";
            file = new File(Environment.getExternalStorageDirectory().getPath() + path);
        }
        return file;
    }
}
