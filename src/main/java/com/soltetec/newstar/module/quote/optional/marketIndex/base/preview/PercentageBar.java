/*
 * Draws a bar whose segments share the view's measured width in proportion to the values given.
 * setValues replaces the stored values, recomputes their sum and schedules a redraw. onDraw then
 * lays the segments out from left to right. Both methods are synchronized on the view, so a draw
 * does not interleave with setValues.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex.base.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soltetec.newstar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Horizontal bar split into segments proportional to the given values, colored red, gray and green in turn. */
public final class PercentageBar extends View {
    /**
     * These are color resource ids, resolved on every draw. Segment i uses entry i mod 3, so a
     * fourth value repeats the first color.
     */
    private List<Integer> colors = Arrays.asList(R.color.common_quote_red, R.color.common_quote_gray, R.color.common_quote_green);
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private Paint paint = new Paint(1);
    private RectF rect = new RectF();
    @NotNull
    private List<Float> values = new ArrayList<>();
    private float total;

    @NotNull
    public final List<Float> getValues() {
        return this.values;
    }

    public PercentageBar(@NotNull Context context) {
        this(context, null);
    }

    public PercentageBar(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PercentageBar(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected synchronized void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        float sofar = 0.0f;
        int index = 0;
        int length = this.values.size();
        while (index < length) {
            // Example: values 2, 1 and 1 give a total of 4, so on a 400-pixel-wide view the
            // segments are 200, 100 and 100 pixels wide.
            float width = (this.values.get(index).floatValue() / this.total) * ((float) getMeasuredWidth());
            this.rect.set(sofar, 0.0f, sofar + width, (float) getMeasuredHeight());
            this.paint.setColor(getResources().getColor(this.colors.get(index % 3)));
            canvas.drawRect(this.rect, this.paint);
            index++;
            // Each segment starts at the previous segment's right edge, so the segments tile
            // without gaps.
            sofar = this.rect.right;
        }
    }

    public final synchronized void setValues(@NotNull List<Float> list) {
        this.values.clear();
        this.total = 0.0f;
        this.values.addAll(list);
        for (Number floatValue : list) {
            this.total = this.total + floatValue.floatValue();
        }
        // postInvalidate may be called off the UI thread. An empty list leaves total at 0, and
        // onDraw then draws nothing.
        postInvalidate();
    }
}
