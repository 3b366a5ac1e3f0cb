/*
 * Draws a rectangle filled with one color and outlined in another, as a Shape whose corners are
 * taken from a view's edges each time it is drawn.
 */
package com.nortevio.stock.chart.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

public class BorderShape extends Shape {
    private View view;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public BorderShape(View view, int fillColor, int strokeColor, float strokeWidth) {
        super();
        this.view = view;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // These are the view's edges in its parent's coordinates, not the shape's own bounds, so
        // the rectangle follows the view's current layout.
        final int l = view.getLeft();
        final int t = view.getTop();
        final int r = view.getRight();
        final int b = view.getBottom();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);

        // Filling first keeps the outline, drawn next with the same paint, on top of the fill.
        canvas.drawRect(l, t, r, b, paint);

        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        Path path = new Path();
        path.moveTo(l, t);
        path.lineTo(r, t);
        path.lineTo(r, b);
        path.lineTo(l, b);
        path.close();
        canvas.drawPath(path, paint);
    }
}
