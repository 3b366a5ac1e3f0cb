/*
 * Draws a horizontal bar split into up, flat and down segments whose widths follow the fractions
 * in a LevelPercent. The up segment sits at the left and the down segment at the right, each with
 * a slanted inner edge, and gaps separate the segments. The gap and slant widths and the three
 * colours come from XML attributes, with resource defaults. setLevelPercent stores the data and
 * requests a redraw, and onDraw draws nothing until data has been set.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.soltetec.newstar.R;

/**
 * 显示涨、平、跌的百分比进度条
 */
public class HorizontalPercentView extends View {

    private Paint paint;
    private Path path;
    private Rect drawingRect;

    private float gapWidth = 10;//间隔
    private float slantWidth = 10;//斜边宽度

    private int upColor;//涨的颜色
    private int flatColor;//平的颜色
    private int downColor;//跌的颜色

    private LevelPercent levelPercent;//涨跌百分比


    public HorizontalPercentView(Context context) {
        this(context, null);
    }

    public HorizontalPercentView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        path = new Path();

        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPercentView);

            // The indexes are positions in the HorizontalPercentView styleable. An absent
            // attribute gives 3 pixels, which replaces the field initializer of 10.
            gapWidth = (float) arr.getDimensionPixelSize(4, 3);
            slantWidth = (float) arr.getDimensionPixelSize(3, 3);

            upColor = arr.getColor(2, res.getColor(R.color.common_quote_red));
            flatColor = arr.getColor(1, res.getColor(R.color.common_quote_title_grey));
            downColor = arr.getColor(0, res.getColor(R.color.common_quote_green));

            // A TypedArray must be recycled after its values are read, so later reads come from
            // the fields.
            arr.recycle();

        } else {
            // Without attributes, gapWidth and slantWidth keep their initial 10 pixels.
            upColor = getResources().getColor(R.color.common_quote_red);
            flatColor = getResources().getColor(R.color.common_quote_title_grey);
            downColor = getResources().getColor(R.color.common_quote_green);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        path.setFillType(Path.FillType.WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.drawingRect == null) {
            this.drawingRect = new Rect();
            this.getDrawingRect(drawingRect);
        }

        if (levelPercent == null)
            return;

        int width = getMeasuredWidth();
        float height = getMeasuredHeight();

        //需要有个间隔的个数
        int gapOneCount = 0;//第一道间隔的个数
        int gapTwoCount = 0;//第二道间隔的个数

        // Gap one lies between up and flat, gap two between flat and down. These are exact float
        // comparisons, so a fraction such as 0.9999 does not count as 1.
        if (levelPercent.upPercent != 0) {
            gapOneCount = 1;
        }

        if (levelPercent.downPercent != 0) {
            gapTwoCount = 1;
        }

        //如果有一个是100% 那对应的间隔就消失不见
        if (levelPercent.upPercent == 1 || levelPercent.downPercent == 1 || levelPercent.flatPercent == 1) {
            gapOneCount = gapTwoCount = 0;
        }

        //如果涨和跌都不是100%，但是平为0，那么只需要一个间隔
        if (!(levelPercent.upPercent == 1 || levelPercent.downPercent == 1) && levelPercent.flatPercent == 0) {
            // This also sets one gap when up, flat and down are all 0. In that case every width is
            // 0 and nothing is drawn.
            gapOneCount = 1;
            gapTwoCount = 0;
        }

        Log.d("HorizontalPercentView", "gapOneCount = " + gapOneCount + "  gapTwoCount=" + gapTwoCount);

        // Example: width 300, gapWidth 10, slantWidth 10, up 0.5, flat 0.2, down 0.3. Two gaps
        // leave a live width of 280, so up is 140, flat is 56 and down is 84.
        float gapCount = (gapOneCount + gapTwoCount) * gapWidth;// 所有的间隔

        float live_width = width - gapCount; //除去间隔后的所有控件的宽度
        float up_width = levelPercent.upPercent * live_width;//红色的宽度
        float flat_width = levelPercent.flatPercent * live_width;//不变的宽度
        float down_width = levelPercent.downPercent * live_width;//绿色的宽度


        if (up_width != 0) {//画涨
            path.reset();
            paint.setColor(upColor);
            path.moveTo(0, 0);
            path.lineTo(up_width, 0);
            // The bottom-right corner moves left by slantWidth (140 becomes 130 in the example),
            // which slants the edge. A segment that fills the whole width keeps a square end.
            path.lineTo(up_width == width ? width : up_width - slantWidth/*去掉斜边的宽度*/, height);
            path.lineTo(0, height);
            canvas.drawPath(path, paint);
        }

        if (flat_width != 0) {//平
            path.reset();
            paint.setColor(flatColor);
            // Flat starts after the up segment and its gap: 140 + 10 gives 150, and its top edge
            // runs to 206.
            path.moveTo(up_width + gapWidth * gapOneCount, 0);
            path.lineTo(up_width + gapWidth * gapOneCount + flat_width, 0);
            // Bottom right: 300 - 84 - 10 - 10 gives 196, which stays one gap short of the down
            // segment's bottom-left corner at 206.
            path.lineTo(gapTwoCount == 0 ? (flat_width == width ? width : (width - down_width - gapWidth * gapTwoCount)) : (flat_width == width ? width : (width - down_width - slantWidth - gapWidth * gapTwoCount)), height);
            // Bottom left: 140 - (10 - 10) gives 140, one gap after the up segment's bottom corner
            // at 130. When the slant equals the gap, the two edges run parallel.
            path.lineTo(up_width - (slantWidth - gapWidth) * gapOneCount, height);
            canvas.drawPath(path, paint);
        }

        if (down_width != 0) {//画跌
            path.reset();
            paint.setColor(downColor);
            // The top-left corner is at 300 - 84 = 216, and the bottom-left corner reaches
            // slantWidth further left, to 206.
            path.moveTo(width - down_width, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(width - down_width - slantWidth, height);
            canvas.drawPath(path, paint);
        }
    }


    public void setLevelPercent(LevelPercent levelPercent) {
        this.levelPercent = levelPercent;
        // invalidate schedules onDraw so the new fractions show.
        invalidate();
    }


    /**
     * Each field is a fraction from 0 to 1 of the width left after the gaps. A value of exactly 1
     * removes the gaps and exactly 0 hides that segment. The constructor takes up, flat, down in
     * that order.
     */
    public static class LevelPercent {
        public float downPercent;
        public float flatPercent;
        public float upPercent;

        public LevelPercent() {
        }

        public LevelPercent(float upPercent, float flatPercent, float downPercent) {
            this.downPercent = downPercent;
            this.flatPercent = flatPercent;
            this.upPercent = upPercent;
        }
    }


}
