/*
 * Paints a red rectangle from the left edge across the share of its width set by setWeight; each
 * new weight triggers a redraw.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that fills the given share (0..1) of its width.
 */
public class LineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float weight;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE63535);
    }

    public void setWeight(float weight) {
        // The weight is kept within 0..1: 1.4 becomes 1, -0.2 becomes 0, and NaN becomes 0, so
        // nothing draws.
        this.weight = Float.isNaN(weight) ? 0 : Math.max(0, Math.min(1, weight));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At width 300 and weight 0.25, the bar covers 0 to 75 pixels across the full height.
        canvas.drawRect(0, 0, getWidth() * weight, getHeight(), paint);
    }
}
