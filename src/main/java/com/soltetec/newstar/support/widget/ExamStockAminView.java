/*
 * Draws one bitmap circling the view's center on a radius of 2.5 dp, moving 15 degrees roughly
 * every 30 ms, so one full turn takes 24 frames. Attaching to a window sets isRunning. While it is
 * set, each onDraw moves the angle on, draws the bitmap and schedules the next draw. onLayout sets
 * the center, and stop or detaching clears isRunning, so no further draws are scheduled.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.soltetec.newstar.R;

public class ExamStockAminView extends View {

    /**
     * Time in milliseconds of the last frame that moved the bitmap, used to hold frames at least
     * 30 ms apart.
     */
    private long lastFrameTime;
    private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zg);
    private boolean isRunning;

    /**
     * Circle radius in pixels, for example 5 px at density 2.
     */
    private float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
    /**
     * Current angle in degrees, always a multiple of 15 from 0 to 345.
     */
    private int angle;
    /**
     * Null until the first layout that gives the view a non-zero size.
     */
    private Point center;
    private Paint paint = new Paint();
    private boolean hasDrawn;

    public ExamStockAminView(Context context) {
        this(context, null);
    }

    public ExamStockAminView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamStockAminView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private double toRadians(int angle) {
        // For example, 90 becomes about 1.5708 (pi/2).
        return angle * 1.0f / 180 * Math.PI;
    }

    public void stop() {
        // Clearing the flag ends the loop at the next onDraw, which then schedules nothing. Only
        // onAttachedToWindow sets it back to true.
        if (isRunning) {
            isRunning = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching sets isRunning, which starts the redraw loop that detaching ends.
        isRunning = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn at zero size, which also avoids using center before onLayout has set
        // it.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        hasDrawn = true;

        if (isRunning) {
            // A draw that comes less than 30 ms after the last frame does nothing, so the speed
            // does not depend on how often draws are requested.
            if (System.currentTimeMillis() - lastFrameTime < 30) {
                return;
            }
            angle += 15;
            lastFrameTime = System.currentTimeMillis();

            // Steps of 15 reach 360 exactly, so the angle wraps back to 0 there.
            if (angle == 360) {
                angle = 0;
            }

            // Angle 0 puts the bitmap's center at the top of the circle (cx, cy - r), and angle 90
            // at (cx + r, cy), so on screen it turns clockwise.
            int x = (int) (center.x + radius * Math.sin(toRadians(angle)) - bitmap.getWidth() / 2);
            int y = (int) (center.y - radius * Math.cos(toRadians(angle)) - bitmap.getHeight() / 2);

            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getWidth()), new Rect(x, y, x + bitmap.getWidth(), y + bitmap.getHeight()), paint);

            // Each frame that moves the bitmap schedules the next one, so the loop keeps going
            // only while isRunning stays set.
            postInvalidateDelayed(30);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The center is updated only on a changed layout with a non-zero size.
        if (changed && getWidth() > 0 && getHeight() > 0) {
            center = new Point(getWidth() / 2, getHeight() / 2);
        }
    }
}
