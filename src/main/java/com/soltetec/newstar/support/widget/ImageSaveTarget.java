/*
 * Writes a picture that Glide has loaded to a given file. onResourceReady turns the drawable into
 * a bitmap with toBitmap and compresses it into memory, then writes the bytes out. A set listener
 * hears success only after the file is closed, and hears failure if loading, compressing or
 * writing fails.
 */
package com.soltetec.newstar.support.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A Glide target that writes the loaded picture into a file.
 */
public class ImageSaveTarget extends SimpleTarget<Drawable> {

    public interface SaveListener {
        void onSaveSuccess(File file);

        void onSaveFailed();
    }

    private final File file;
    /**
     * The listener is optional; while it is null, results are not reported.
     */
    private SaveListener saveListener;

    public ImageSaveTarget(File file) {
        this.file = file;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        try {
            Bitmap bitmap = toBitmap(resource);
            // The format comes from the file name, ignoring case: "a.PNG" is saved as PNG, and
            // every other name, such as ".jpg" or ".webp", as JPEG.
            Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The bitmap is compressed into memory first, so the file is only opened once
            // compression has succeeded. Quality 100 matters for JPEG; PNG is lossless and ignores
            // it.
            if (!bitmap.compress(format, 100, bytes)) {
                throw new IOException("not written: " + file);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bytes.writeTo(out);
            } finally {
                // The stream is closed even when writing fails, and the failure still reaches the
                // catch below.
                out.close();
            }
            if (saveListener != null) {
                saveListener.onSaveSuccess(file);
            }
        } catch (IOException | RuntimeException e) {
            if (saveListener != null) {
                saveListener.onSaveFailed();
            }
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (saveListener != null) {
            saveListener.onSaveFailed();
        }
    }

    /**
     * A BitmapDrawable's own bitmap is used as it is. Other drawables are drawn into a new
     * ARGB_8888 bitmap at their intrinsic size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so the size is raised to at least 1×1 to
        // keep createBitmap from throwing.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
