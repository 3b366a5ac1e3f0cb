/*
 * Draws a pager tab indicator as one rounded rectangle that slides and changes color as the pager
 * scrolls. The tab navigator passes in tab bounds through onPositionDataProvide. Each
 * onPageScrolled call then blends the current and next tab's bounds and colors into indicatorRect
 * and paint, and invalidates so onDraw paints the result. Until both have happened, indicatorRect
 * is empty and onDraw paints nothing visible. Mode, offsets, sizes, colors and interpolators are
 * settings read on the next scroll.
 */
package com.soltetec.newstar.module.news.financialnews.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class FNIndicator extends View implements IPagerIndicator {
  /**
   * Chooses where the bar's edges come from: 0 is the whole item, 1 is the item content, 2 is a
   * fixed lineWidth centered in the item, and 3 is the content widened by 5dp per side. Defaults
   * to 0.
   */
  private int mode;

  private Interpolator startInterpolator = new LinearInterpolator();
  private Interpolator endInterpolator = new LinearInterpolator();
  private float yOffset;
  /**
   * Corner radius passed to drawRoundRect. It is 0 by default, which gives square corners.
   */
  private float roundRadius;
  private Paint paint;


  private List<PositionData> positionDataList;

  private RectF indicatorRect = new RectF();
  /**
   * Bar height, 3dp unless set.
   */
  private float lineHeight;
  /**
   * 10dp unless set, and read only in mode 2.
   */
  private float lineWidth;

  /**
   * Null until setColors is called. While null or empty, the paint keeps its existing color.
   */
  private List<Integer> colors;
  /**
   * Inset applied to both edges in modes 0, 1 and 3. Mode 2 ignores it.
   */
  private float xOffset;

  public FNIndicator(Context context) {
    super(context);
    initialize(context);
  }

  private void initialize(Context ctx) {
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.paint.setStyle(Paint.Style.FILL);

    this.lineHeight = UIUtil.dip2px(ctx, 3.0D);
    this.lineWidth = UIUtil.dip2px(ctx, 10.0D);
  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Without tab positions this returns without touching the rect or invalidating.
    if (positionDataList != null && !positionDataList.isEmpty()) {
      if (colors != null && colors.size() > 0) {
        // Colors cycle by position modulo the list size. For example, with 3 colors, position 1 at
        // offset 0.5 blends colors[1] and colors[2] halfway.
        int currentColor = colors.get(Math.abs(position) % colors.size()).intValue();
        int nextColor = colors.get(Math.abs(position + 1) % colors.size()).intValue();
        int color = ArgbEvaluatorHolder.eval(positionOffset, currentColor, nextColor);
        paint.setColor(color);
      }

      // While scrolling the final page, position + 1 is one past the last tab, so both lookups go
      // through the helper rather than list.get.
      PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
      PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
      float leftX;
      float nextLeftX;
      float rightX;
      float nextRightX;
      if (mode == 0) {
        leftX = current.mLeft + xOffset;
        nextLeftX = next.mLeft + xOffset;
        rightX = current.mRight - xOffset;
        nextRightX = next.mRight - xOffset;
      } else if (mode == 1) {
        leftX = current.mContentLeft + xOffset;
        nextLeftX = next.mContentLeft + xOffset;
        rightX = current.mContentRight - xOffset;
        nextRightX = next.mContentRight - xOffset;
      } else if (mode == 2) {
        // Fixed line width, centered in the item.
        leftX = current.mLeft + (current.width() - lineWidth) / 2.0F;
        nextLeftX = next.mLeft + (next.width() - lineWidth) / 2.0F;
        rightX = current.mLeft + (current.width() + lineWidth) / 2.0F;
        nextRightX = next.mLeft + (next.width() + lineWidth) / 2.0F;
      } else {
        // Like mode 1, widened by 5dp on each side.
        leftX = current.mContentLeft + xOffset - UIUtil.dip2px(getContext(), 5.0);
        nextLeftX = next.mContentLeft + xOffset - UIUtil.dip2px(getContext(), 5.0);
        rightX = current.mContentRight - xOffset + UIUtil.dip2px(getContext(), 5.0);
        nextRightX = next.mContentRight - xOffset + UIUtil.dip2px(getContext(), 5.0);
      }
      // For example, in mode 0 with xOffset 10, a current tab spanning 100 to 200, a next tab
      // spanning 200 to 300, linear interpolators and offset 0.5, left = 110 + (210 - 110) * 0.5 =
      // 160 and right = 190 + (290 - 190) * 0.5 = 240.
      indicatorRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
      indicatorRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
      // The bar is lineHeight tall and lifted yOffset above the view's bottom. For example, height
      // 48, lineHeight 6 and yOffset 0 give top 42 and bottom 48.
      indicatorRect.top = (getHeight() - lineHeight - yOffset);
      indicatorRect.bottom = (getHeight() - yOffset);

      invalidate();
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  public List<Integer> getColors() {
    return colors;
  }

  public Interpolator getEndInterpolator() {
    return endInterpolator;
  }

  public float getLineHeight() {
    return lineHeight;
  }

  public float getLineWidth() {
    return lineWidth;
  }

  public int getMode() {
    return mode;
  }

  public Paint getPaint() {
    return paint;
  }

  public float getRoundRadius() {
    return roundRadius;
  }

  public Interpolator getStartInterpolator() {
    return startInterpolator;
  }

  public float getXOffset() {
    return xOffset;
  }

  public float getYOffset() {
    return yOffset;
  }


  @Override
  protected void onDraw(Canvas canvas) {
    Log.d("FNIndicator", "ondraw");
    canvas.drawRoundRect(indicatorRect, roundRadius, roundRadius, paint);
  }

  @Override
  public void onPositionDataProvide(List<PositionData> positionDataList) {
    this.positionDataList = positionDataList;
  }

  /**
   * Wraps the varargs in a fixed-size list backed by the passed array.
   */
  public void setColors(Integer... colors) {
    this.colors = Arrays.asList(colors);
  }

  /**
   * Null falls back to linear, so onPageScrolled never sees a null end interpolator.
   */
  public void setEndInterpolator(Interpolator endInterpolator) {
    this.endInterpolator = endInterpolator;
    if (this.endInterpolator == null)
      this.endInterpolator = new LinearInterpolator();
  }

  public void setLineHeight(float lineHeight) {
    this.lineHeight = lineHeight;
  }

  public void setLineWidth(float lineWidth) {
    this.lineWidth = lineWidth;
  }

  /**
   * Any value other than 0 to 3 throws and leaves the current mode unchanged.
   */
  public void setMode(int mode) {
    if ((mode == 2) || (mode == 0) || (mode == 1) || (mode == 3))
      this.mode = mode;
    else
      throw new IllegalArgumentException("mode " + mode + " not supported.");
  }

  public void setRoundRadius(float roundRadius) {
    this.roundRadius = roundRadius;
  }

  /**
   * Null falls back to linear, which keeps the start edge interpolation defined.
   */
  public void setStartInterpolator(Interpolator startInterpolator) {
    this.startInterpolator = startInterpolator;
    if (this.startInterpolator == null)
      this.startInterpolator = new LinearInterpolator();
  }

  public void setXOffset(float xOffset) {
    this.xOffset = xOffset;
  }

  public void setYOffset(float yOffset) {
    this.yOffset = yOffset;
  }
}
