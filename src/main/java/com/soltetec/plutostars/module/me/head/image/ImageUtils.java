/*
 * Static helpers for image files: they turn a URI into a filesystem path, format byte counts as
 * text, create directories, and store a downsampled copy of an image in the cache directory.
 * cropToCache chains two of them. getFilePath turns the source URI into the path the decoder
 * reads, and the written copy is returned as a file URI.
 */
package com.soltetec.plutostars.module.me.head.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.soltetec.plutostars.module.me.head.view.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

public class ImageUtils {
    /**
     * Divides by 1024 per step and reports the first unit whose value is below 1024, rounded half
     * up to a whole number. Example: 1536000 bytes is 1500 KB, then 1.46 MB, which is below 1024,
     * so the result is "1MB". 512 bytes is 0.5 KB, which rounds to "1KB". Zero or negative sizes
     * give "0KB".
     */
    private static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte <= 0) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(0, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(0, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(0, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(0, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * A missing or file scheme returns the URI's path as is. A content URI is queried for the DATA
     * column of its first row. Any other scheme, a null or empty cursor, or an absent column gives
     * null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;

        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String
                    [] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found; a null cursor is skipped.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * The offset is subtracted before formatting, so a file no longer than offset yields "0KB".
     */
    public static String getFileSize(File file, long offset) throws Exception {
        long size = file.length() - offset;
        return formatSize(size);
    }

    /**
     * A null or empty path returns an empty string. Otherwise the path is returned unchanged,
     * whether or not mkdirs succeeds.
     */
    public static String ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * The source is downsampled through decodeSampledBitmap with the bounds 720 and 1280, then
     * written as JPEG quality 90 to a new cache file. No decoded bitmap gives null. Once the file
     * name is built, the URI is returned even if the write did not complete.
     */
    public static Uri cropToCache(Context context, Uri sourceImg) {
        Uri contentUri = null;
        OutputStream outputStream = null;
        try {
            // The 720 and 1280 bounds are passed to the clip view's decoder, which reads the path
            // resolved from the source URI.
            Bitmap mImage = ClipViewLayout.decodeSampledBitmap(ImageUtils.getFilePath(context, sourceImg), 720, 1280);
            if (null == mImage) {
                return null;
            }
            // The millisecond timestamp in the name keeps successive crops from overwriting one
            // another in the cache directory.
            contentUri = Uri.fromFile(new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));

            outputStream = context.getContentResolver().openOutputStream(contentUri);
            if (null != outputStream) {
                mImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            }
        } catch (IOException e) {
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return contentUri;
    }
}
