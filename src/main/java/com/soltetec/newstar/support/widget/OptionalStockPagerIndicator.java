/*
 * Draws one rounded rectangle with a horizontal gradient under the tab titles of a pager
 * navigator. The navigator hands over each title's position data through onPositionDataProvide,
 * then calls onPageScrolled while the pager moves. That call interpolates the rectangle between
 * the current and next title and schedules a redraw, and onDraw paints whatever rect holds. The
 * setters do not invalidate, so sizes take effect at the next scroll and radius and colours at the
 * next draw.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The rounded pill behind the selected group title, filled with a gradient from the start colour
 * to the end colour; it slides between two titles as the pager is swiped.
 */
public class OptionalStockPagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared between onPageScrolled, which sets it, and onDraw, which paints it. getIndicatorRect
     * returns this same object, not a copy.
     */
    private final RectF rect = new RectF();
    private List<PositionData> positionDataList;
    private int lineHeight;
    private int roundRadius;
    private int yOffset;
    private int startGradientColor;
    private int endGradientColor;

    public OptionalStockPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first scroll the rect is empty, so nothing is drawn.
        if (rect.width() <= 0) {
            return;
        }
        // The shader is rebuilt on each draw because the gradient runs from the rect's current
        // left edge to its right edge. The full start-to-end colour span therefore always fits the
        // pill's width wherever it is.
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startGradientColor, endGradientColor,
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Both indexes are clamped into the list, so on the last page current and next are the
        // same title and the pill stays put. Example: titles spanning 0..100 and 120..200, with
        // position 0 and offset 0.5, give left 60 and right 150.
        PositionData current = positionDataList.get(Math.min(Math.max(position, 0), positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(Math.max(position + 1, 0), positionDataList.size() - 1));
        float left = current.mLeft + (next.mLeft - current.mLeft) * positionOffset;
        float right = current.mRight + (next.mRight - current.mRight) * positionOffset;
        // The pill is lineHeight tall, and its bottom sits yOffset pixels above the view's bottom
        // edge.
        float bottom = getHeight() - yOffset;
        rect.set(left, bottom - lineHeight, right, bottom);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public RectF getIndicatorRect() {
        return rect;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public int getStartGradientColor() {
        return startGradientColor;
    }

    public void setStartGradientColor(int startGradientColor) {
        this.startGradientColor = startGradientColor;
    }

    public int getEndGradientColor() {
        return endGradientColor;
    }

    public void setEndGradientColor(int endGradientColor) {
        this.endGradientColor = endGradientColor;
    }
}
