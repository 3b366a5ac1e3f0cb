/*
 * Turns views and bitmaps into image files. captureView paints a view onto a white bitmap, and
 * saveViewAsImage writes that capture to external storage and returns its path, or an empty
 * string. mergeAndSave runs on the io scheduler: it scales the second bitmap to the first one's
 * width, stacks both with margins, saves the result through ImageFileUtil and delivers the path on
 * the main thread.
 */
package com.soltetec.newstar.support.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;

import com.nortevio.support.core.utils.ImageFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BitmapUtil {

    /**
     * Needs at least two entries, and only indexes 0 and 1 are read. It recycles the first input
     * and the scaled copy, so a caller must not draw bitmaps[0] afterwards.
     */
    private static Bitmap mergeBitmapsVertically(Bitmap[] bitmaps) {
        Bitmap bitmap1 = bitmaps[0];
        Bitmap bitmap2 = bitmaps[1];
        //先压缩第二张图片的宽度，使其与第一张一样
        float scale = (float) bitmap1.getWidth() / bitmap2.getWidth();
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio: a 540-wide second image under a
        // 1080-wide first one gets scale 2.0 and doubles in height too.
        matrix.postScale(scale, scale);
        Bitmap compressedBitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
        //两张图片之间的padding
        int spacing = 20;
        int padding = 80;
        //然后合并
        Bitmap mergedBitmap = Bitmap.createBitmap(bitmap1.getWidth() + padding, bitmap1.getHeight() + compressedBitmap2.getHeight() + spacing, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);
        // Half of the 80-pixel padding sits on each side, so both images start 40 pixels in; the
        // second starts 20 pixels below the first.
        canvas.drawBitmap(bitmap1, padding / 2, 0, null);
        canvas.drawBitmap(compressedBitmap2, padding / 2, bitmap1.getHeight() + spacing, null);
        bitmap1.recycle();
        compressedBitmap2.recycle();
        return mergedBitmap;
    }

    /**
     * Returns the saved file's absolute path, or an empty string when saving throws or yields no
     * file; the bitmap is recycled only after saveBitmap returns without throwing.
     */
    private static String saveBitmapToFile(Context context, Bitmap bitmap) {
        File file = null;
        try {
            file = ImageFileUtil.saveBitmap(context, bitmap, "merge");
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * 将图片保存到sd卡上
     */
    public static String saveViewAsImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(0xffffffff);
        Bitmap bitmap = captureView(view);
        String fileName = "";
        try {
            // Writing happens only while external storage is mounted; otherwise the thrown
            // exception is caught below and the method returns an empty name. The file is named by
            // the current epoch milliseconds.
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStorageDirectory();
                File file = new File(path, "" + java.util.Calendar.getInstance().getTimeInMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fileName = file.getAbsolutePath();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } else {
                throw new Exception("创建文件失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.destroyDrawingCache();
        return fileName;
    }

    public static Observable<String> mergeAndSave(Context context, Bitmap bitmap1, Bitmap bitmap2) {
        return Observable.just(new Bitmap[]{bitmap1, bitmap2})
                .map(bitmaps -> {
                    return mergeBitmapsVertically(bitmaps);
                })
                .map(bitmap -> {
                    return saveBitmapToFile(context, bitmap);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Falls back to the measured size when the view has not been laid out; Bitmap.createBitmap
     * rejects a zero width or height.
     */
    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0) {
            width = view.getMeasuredWidth();
        }
        if (height == 0) {
            height = view.getMeasuredHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }
}
