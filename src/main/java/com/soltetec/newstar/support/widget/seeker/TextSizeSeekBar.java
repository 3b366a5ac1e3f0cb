/*
 * Draws a three-step slider for picking a text size: a track line with a tick and a label for each
 * step, plus a bitmap thumb whose left edge sits at thumbX. onMeasure splits the track into equal
 * sections. Touch events map the finger x to the nearest step through updateSection and
 * dragThumbTo, and onDraw paints the label of currentSection in the selected color. Lifting the
 * finger reports the snapped step index to the TextSizeListener, while setCurSections and
 * setProgress set the step from code.
 */
package com.soltetec.newstar.support.widget.seeker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.soltetec.newstar.R;
import com.soltetec.plutostars.module.me.setting.font.TextSizeListener;

/**
 * SeekBar
 */
public class TextSizeSeekBar extends View {

    /**
     * 刻度线高度的一半
     */
    public int tickHalfHeight = 0;

    /**
     * 触摸坐标
     */
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    private int upX;
    private int upY;
    /**
     * Last step index, labels.length - 1, which is 2 here; onMeasure divides the track width by
     * it, so it must not be 0.
     */
    private int maxSection;
    private int currentSection = 0;
    private int viewWidth;
    private int viewHeight;

    //颜色
    private int selectedColor;
    private int normalColor;
    /**
     * Left x of the thumb bitmap. Because leftPadding equals thumbRadius, a value of step *
     * sectionWidth puts the thumb's center on that step's tick.
     */
    private int thumbX = 0;

    private int marginTop = 0;

    //每格宽度
    private int sectionWidth;
    private TextSizeListener touchListener;

    /**
     * 左右偏移间距距离
     */
    private int leftPadding;
    private int rightPadding;

    /**
     * 线画笔
     */
    private Paint linePaint;

    /**
     * 字画笔
     */
    private TextPaint textPaint;
    private int lineWidth = 0;

    private int fontOffsetX;
    private int thumbRadius;
    private String[] labels;
    private Paint thumbPaint;
    private Bitmap thumbBitmap;

    public TextSizeSeekBar(Context context) {
        this(context, null);
    }


    public TextSizeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TextSizeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labels = new String[]{context.getString(R.string.setting_text_size_small)
                , context.getString(R.string.setting_text_size_middle)
                , context.getString(R.string.setting_text_size_big)};
        maxSection = labels.length - 1;
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_set_textsize_ball);
        thumbRadius = thumbBitmap.getWidth() / 2;
        leftPadding = thumbRadius;
        rightPadding = thumbRadius;
        tickHalfHeight = getResources().getDimensionPixelSize(R.dimen.setting_text_line_h) / 2;
        marginTop = getResources().getDimensionPixelSize(R.dimen.setting_text_marginTop);
        selectedColor = getResources().getColor(R.color.setting_text_size_font_select_color); // 选中颜色

        normalColor = getResources().getColor(R.color.setting_text_size_font_color);
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.setting_text_line_width);
        fontOffsetX = getResources().getDimensionPixelOffset(R.dimen.setting_text_font_offset_x);

        // 画分格线的字页面
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // COMPLEX_UNIT_PX returns the value unchanged, so the dimension's pixel size is used as
        // is.
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelOffset(R.dimen.setting_text_size_font),
                getResources().getDisplayMetrics()));
        textPaint.setColor(selectedColor);

        // 画分格线的页面
        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getResources().getColor(R.color.setting_text_size_line_color));
        linePaint.setAntiAlias(true);

        //画小球的画笔
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.RED);
    }

    /**
     * 根据触摸位置更新章节位置（碰撞检测来修改当前节点）
     */
    private void updateSection(int x, int y) {
        if (x > viewWidth - thumbRadius / 2) { // 边界处理
            currentSection = labels.length - 1;
        } else if (x > leftPadding) {//排除在左侧控制滑块点击
            // Rounds to the nearest tick: the test reduces to sectionWidth - targetX < targetX, so
            // it rounds up only past halfway. With leftPadding 20 and sectionWidth 300, x 200
            // gives curX 0 and targetX 180, and 120 < 180 makes it step 1.
            int curX = (x - leftPadding) / sectionWidth;
            int targetX = (x - leftPadding) % sectionWidth;

            if (targetX != 0
                    && sectionWidth * (curX + 1) - targetX < sectionWidth * curX + targetX) { // x坐标没能正好命中
                // 就是谁离我更近就取谁
                curX++;
            }
            currentSection = curX;
        } else {
            currentSection = 0;
        }

        thumbX = currentSection * sectionWidth;
        invalidate();
    }

    /**
     * 拖动滑块到指定位置
     */
    private void dragThumbTo(int x, int y) {
        // Uses the same step rounding as updateSection. Between the ends, thumbX takes the raw
        // finger x, so the thumb slides freely while the highlighted label already follows the
        // nearest step.
        if (x > viewWidth - thumbRadius / 2) { // 边界处理
            currentSection = labels.length - 1;
            x = maxSection * sectionWidth;
        } else if (x <= leftPadding) {
            currentSection = 0;
            x = 0;
        } else {

            int curX = (x - leftPadding) / sectionWidth; //取整
            int targetX = (x - leftPadding) % sectionWidth; //取余
            if (targetX != 0
                    && sectionWidth * (curX + 1) - targetX < sectionWidth * curX + targetX) { // x坐标没能正好命中
                // 就是谁离我更近就取谁
                curX++;
            }
            currentSection = curX;
        }

        thumbX = x;
        invalidate();
    }

    /**
     * After this onDraw skips the thumb, since the bitmap is decoded only in the constructor.
     */
    public void recycleBitmap() {
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //drawLine
        int centerY = thumbRadius - lineWidth / 2;
        canvas.drawLine(leftPadding, centerY, getMeasuredWidth() - rightPadding, centerY, linePaint);

        //drawLabel
        int textY = centerY + marginTop;
        for (int i = 0; i < labels.length; i++) {
            float centerX = leftPadding + sectionWidth * i;

            textPaint.setColor(currentSection == i ? selectedColor : normalColor);
            // Label i is centered under tick i at leftPadding + i * sectionWidth. The term (i - 1)
            // * fontOffsetX then moves the first label right and the last one left by fontOffsetX,
            // and the middle one stays centered.
            canvas.drawText(labels[i],
                    centerX - textPaint.measureText(labels[i]) / 2 - (i - 1) * fontOffsetX,
                    textY,
                    textPaint);
            canvas.drawLine(centerX, centerY - tickHalfHeight, centerX, centerY + tickHalfHeight, linePaint);
        }

        //draw img
        if (thumbBitmap != null) {
            canvas.drawBitmap(thumbBitmap, thumbX, 0, thumbPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(viewWidth, viewHeight);

        // Integer division: a viewWidth of 640 with thumbRadius 20 leaves 600 px, or 300 per
        // section. Any remainder is dropped, so the last tick can fall a pixel short of the line's
        // end.
        sectionWidth = (viewWidth - leftPadding - rightPadding) / maxSection;
        // Places the thumb for a step set before layout or through the setters, which change only
        // currentSection.
        thumbX = currentSection * sectionWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps MOVE and UP events coming for the gesture.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                updateSection(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                dragThumbTo(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                updateSection(upX, upY);
                // touchListener is used without a null check, so setTouchListener must be called
                // before the first finger lift.
                touchListener.onTextSizeChanged(currentSection);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * postInvalidate works off the UI thread. thumbX is left as is, so the thumb moves on the next
     * measure or touch.
     */
    public void setCurSections(int seekBarCurStation) {
        this.currentSection = seekBarCurStation;
        postInvalidate();
    }

    /*
     * 设置当前字体大小
     */
    public void setProgress(int currentPosition) {
        // Same as setCurSections but redraws with invalidate, which needs the UI thread.
        this.currentSection = currentPosition;
        invalidate();
    }

    public void setTouchListener(TextSizeListener touchListener) {
        this.touchListener = touchListener;
    }

}
