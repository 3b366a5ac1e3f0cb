/*
 * Draws a title text centred in its own view, twice when needed: once in textColor, and once in
 * clipColor under a clip that covers clipPercent of the width from one side. The navigator drives
 * clipPercent through onSelected, onDeselected, onEnter and onLeave, so while swiping the colour
 * seems to sweep from the leaving title into the entering one. The getContent methods give the
 * text's box so the navigator can place an indicator under the text itself rather than the padded
 * view.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A group title drawn in the text colour, with the part the selection has reached drawn over in
 * the clip colour: fully clipped when selected, not at all when not, and partly while the pager
 * is swiped between two titles.
 */
public class OptionalStockPagerTitleIndicator extends View implements IMeasurablePagerTitleView {

    /**
     * Text size is set once in the constructor; measuring, drawing and the content bounds all read
     * this paint.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * measureText refills this before each use, so it always matches the current text.
     */
    private final Rect textBounds = new Rect();
    private String text = "";
    private int textColor;
    private int clipColor;
    private float clipPercent;
    private boolean leftToRight;

    public OptionalStockPagerTitleIndicator(Context context) {
        super(context);
        paint.setTextSize(UIUtil.dip2px(context, 15));
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureText();
        // Width is the text's tight bounds plus the 10 dp side padding. Height uses the font's
        // full top-to-bottom metrics, so titles with and without descenders measure the same.
        int width = textBounds.width() + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = (int) (metrics.bottom - metrics.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void measureText() {
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureText();
        // Subtracting textBounds.left puts the glyphs' visible left edge, not the drawing origin,
        // at the centred position.
        float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Places the baseline so the midpoint between ascent and descent lands on the view's
        // vertical centre. Ascent is negative, so ascent -14 and descent 4 on a 40 px view give y
        // = 20 + 5 = 25.
        float y = getHeight() / 2f - (metrics.descent + metrics.ascent) / 2f;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        // The overlay is drawn only when some part is clipped, and save and restore keep the clip
        // from reaching later drawing.
        if (clipPercent > 0) {
            canvas.save();
            float clipWidth = getWidth() * clipPercent;
            // When leftToRight is true the fill starts at the left edge; when false it starts at
            // the right edge. With width 100 and clipPercent 0.3, the clip covers 0 to 30 or 70 to
            // 100.
            if (leftToRight) {
                canvas.clipRect(0, 0, clipWidth, getHeight());
            } else {
                canvas.clipRect(getWidth() - clipWidth, 0, getWidth(), getHeight());
            }
            paint.setColor(clipColor);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        clipPercent = 1f;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        clipPercent = 0f;
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The direction is flipped for the title being left: as the colour leaves it from one
        // side, its remaining coloured part sits on the other side. clipPercent shrinks from 1 to
        // 0 as leavePercent grows.
        this.leftToRight = !leftToRight;
        clipPercent = 1f - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        this.leftToRight = leftToRight;
        clipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        measureText();
        // Half the text width either side of the view's centre, offset by getLeft so the value is
        // in the parent's coordinates. Integer halving can make this span one pixel narrower than
        // the text.
        return getLeft() + getWidth() / 2 - textBounds.width() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Half the font's full height above the view's vertical centre; no getTop is added here.
        return (int) (getHeight() / 2 - (metrics.bottom - metrics.top) / 2);
    }

    @Override
    public int getContentRight() {
        measureText();
        return getLeft() + getWidth() / 2 + textBounds.width() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) (getHeight() / 2 + (metrics.bottom - metrics.top) / 2);
    }

    public float getClipPercent() {
        return clipPercent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null becomes empty so measuring and drawing never see null. requestLayout is used, not
        // just invalidate, because the measured width depends on the text.
        this.text = text == null ? "" : text;
        requestLayout();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }
}
