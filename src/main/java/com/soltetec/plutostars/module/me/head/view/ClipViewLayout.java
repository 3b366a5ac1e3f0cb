/*
 * Stacks an ImageView drawn through one shared Matrix under an overlay that dims all but a circle.
 * Drags add translations and pinches add scales to that matrix, while fitImage resets it so the
 * picture covers the clip square. The square is set in onSizeChanged as 80% of the shorter side,
 * centred, and the overlay, fitImage and clip() all read it, so clip() returns null until the view
 * has a size and an image. setImageSrc decodes a downsampled bitmap from the file behind the uri.
 */
package com.soltetec.plutostars.module.me.head.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soltetec.plutostars.module.me.head.image.ImageUtils;

/**
 * The avatar cropper: the picked image can be dragged and pinched under a round window in the
 * middle; clip() returns the square around that window.
 */
public class ClipViewLayout extends FrameLayout {

    private final ImageView imageView;
    /**
     * The image's only transform: fitImage replaces it, gestures add to it.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final RectF clipRect = new RectF();
    /**
     * Last pointer position, from which each drag step's offset is taken.
     */
    private float lastX;
    private float lastY;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ClipWindow(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. a 1080 x 1920 view gives side 864 and the square 108, 528 to 972, 1392.
        float side = Math.min(w, h) * 0.8f;
        clipRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        // Refits because the window moved; this also places an image set before the first layout,
        // when fitImage had returned early.
        fitImage();
    }

    /**
     * Shows the image at the uri, scaled so that it covers the clip window.
     */
    public void setImageSrc(Uri uri) {
        String path = ImageUtils.getFilePath(getContext(), uri);
        // A uri without a file path or an undecodable file leaves the current image as it was.
        Bitmap bitmap = path == null ? null : decodeSampledBitmap(path, 720, 1280);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            fitImage();
        }
    }

    private void fitImage() {
        if (imageView.getDrawable() == null || clipRect.isEmpty()) {
            return;
        }
        float dw = imageView.getDrawable().getIntrinsicWidth();
        float dh = imageView.getDrawable().getIntrinsicHeight();
        // The larger ratio makes the image cover the square both ways; e.g. a 1000 x 500 image and
        // a side of 864 give max(0.864, 1.728) = 1.728, so 1728 x 864.
        float scale = Math.max(clipRect.width() / dw, clipRect.height() / dh);
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the scaled image on the window.
        matrix.postTranslate(clipRect.centerX() - dw * scale / 2, clipRect.centerY() - dh * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first so isInProgress is current for the checks
        // below.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // During a pinch the image is not also dragged, yet the position is still updated so
            // the next drag starts from where the finger is.
            if (!scaleDetector.isInProgress()) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                imageView.setImageMatrix(matrix);
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one finger lifts, the drag goes on from another finger's position so the image
            // does not jump by the distance between them.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        }
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    /**
     * The part of the image under the clip window, or null before an image is shown.
     */
    public Bitmap clip() {
        if (imageView.getDrawable() == null || clipRect.isEmpty()) {
            return null;
        }
        Bitmap all = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Only the image view is drawn, so the dim overlay is not in the result; it fills this
        // layout, so the clip square's coordinates apply to this bitmap directly.
        imageView.draw(new Canvas(all));
        return Bitmap.createBitmap(all, (int) clipRect.left, (int) clipRect.top, (int) clipRect.width(), (int) clipRect.height());
    }

    /**
     * Decodes the file at path, halving its size until it fits reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass reads the file's size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // E.g. a 4000 x 3000 file with 720 x 1280: 2000 >= 720 gives 2, 1000 >= 720 gives 4, then
        // 500 and 375 are both below, so sampling by 4 decodes about 1000 x 750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Dims everything outside the round window.
     */
    private class ClipWindow extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ClipWindow(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#99000000"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // Even-odd filling makes the circle a hole in the full rectangle, so only the outside
            // is dimmed.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addCircle(clipRect.centerX(), clipRect.centerY(), clipRect.width() / 2, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }
}
