/*
 * Draws a rounded-rectangle drop shadow as the background bitmap of a RelativeLayout. At
 * construction the attributes are read and padding equal to shadow radius plus offset is reserved
 * so children sit inside the shadow area. Whenever the view gets a nonzero size, or a refresh is
 * requested through refreshShadow, setSelected or setShadowColor, a bitmap the size of the view is
 * rendered and set as the background. onLayout and onSizeChanged share the needsRefresh flag, so
 * one pending refresh is consumed by whichever of them runs first with a usable size. The selected
 * state picks between the two shadow colors.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soltetec.newstar.R;

public class ShadowLayout extends RelativeLayout {

    private int shadowType;
    private float shadowRadius;
    private int shadowColor;
    private int selectedShadowColor;
    private float shadowOffsetX;
    private float shadowOffsetY;

    private float cornerRadius;

    private boolean invalidateOnSizeChanged = true;
    /**
     * 为true时，下一次布局时重新生成阴影背景
     */
    private boolean needsRefresh = false;

    private boolean shadowEnabled = true;

    public ShadowLayout(Context context) {
        super(context);
        applyPadding(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPadding(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPadding(context, attrs);
    }

    private TypedArray obtainStyledAttributes(Context context,
                                              AttributeSet attrs, int[] attrsToLoad) {
        return context.obtainStyledAttributes(attrs, attrsToLoad, 0, 0);
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight,float cornerRadius, float shadowRadius, float offsetX, float offsetY, int shadowColor, int fillColor) {
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The rectangle is inset by the shadow radius on every side so the blur fits inside the
        // bitmap.
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        // Either sign of offset shrinks the rectangle by its absolute value on both sides, leaving
        // room for the shifted shadow; e.g. width 100, radius 10 and offsetX -4 give left 14 and
        // right 86.
        if (offsetY > 0) {
            shadowRect.top += offsetY;
            shadowRect.bottom -= offsetY;
        } else if (offsetY < 0) {
            shadowRect.top += Math.abs(offsetY);
            shadowRect.bottom -= Math.abs(offsetY);
        }

        if (offsetX > 0) {
            shadowRect.left += offsetX;
            shadowRect.right -= offsetX;
        } else if (offsetX < 0) {
            shadowRect.left += Math.abs(offsetX);
            shadowRect.right -= Math.abs(offsetX);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // The shadow layer is skipped in the layout editor preview.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }

    private void applyShadowBackground(int itemWidth, int itemHeight) {
        // Fill color 0 is passed, and the selected state chooses selectedShadowColor over
        // shadowColor.
        Bitmap shadow = createShadowBitmap(
                itemWidth,
                itemHeight,
                cornerRadius,
                shadowRadius,
                shadowOffsetX,
                shadowOffsetY,
                isSelected()? selectedShadowColor: shadowColor,
                0);

        BitmapDrawable shadowDrawable = new BitmapDrawable(getResources(), shadow);

        // setBackground was added in API 16; at or below JELLY_BEAN the older
        // setBackgroundDrawable is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(shadowDrawable);
        } else {
            setBackground(shadowDrawable);
        }
    }

    private void applyPadding(Context context, AttributeSet set) {
        readAttributes(context, set);
        // Padding on a side is radius plus absolute offset, truncated to int; e.g. radius 6.5 and
        // offsetX -3 give 9 px on the left and right.
        int horizontalShadowPadding = (int) (shadowRadius + Math.abs(shadowOffsetX));
        int verticalShadowPadding = (int) (shadowRadius + Math.abs(shadowOffsetY));
        int leftShadowPadding = horizontalShadowPadding;
        int topShadowPadding = verticalShadowPadding;
        int rightShadowPadding = horizontalShadowPadding;
        int bottomShadowPadding = verticalShadowPadding;

        // shadowType 1..4 keeps the padding of a single side only: left, top, right, bottom
        switch (shadowType){
            case 1:
                topShadowPadding = 0;
                rightShadowPadding = 0;
                bottomShadowPadding = 0;
                break;
            case 2:
                leftShadowPadding = 0;
                rightShadowPadding = 0;
                bottomShadowPadding = 0;
                break;
            case 3:
                leftShadowPadding = 0;
                topShadowPadding = 0;
                bottomShadowPadding = 0;
                break;
            case 4:
                leftShadowPadding = 0;
                topShadowPadding = 0;
                rightShadowPadding = 0;
                break;
            default:
                break;
        }

        setPadding(leftShadowPadding, topShadowPadding, rightShadowPadding, bottomShadowPadding);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = obtainStyledAttributes(context, attrs,
                R.styleable.shadowlayout);

        if (typedArray == null) {
            return;
        }

        try {
            shadowType = typedArray.getInt(6, 0);

            cornerRadius = typedArray.getDimension(0, 0);

            shadowRadius = typedArray.getDimension(5, 0);

            shadowOffsetX = typedArray.getDimension(1, 0);

            shadowOffsetY = typedArray.getDimension(2, 0);

            shadowColor = typedArray.getColor(4, getResources().getColor(R.color.default_shadow_color));

            // selectedShadowColor falls back to shadowColor, which itself falls back to the
            // default_shadow_color resource.
            selectedShadowColor = typedArray.getColor(3, shadowColor);
        } finally {
            // The TypedArray is recycled in finally so it is returned even if a lookup throws.
            typedArray.recycle();
        }
    }

    public void refreshShadow(){
        // requestLayout forces a layout pass so the pending flag is acted on even when the size
        // has not changed, and invalidate redraws with the new background.
        needsRefresh = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Returning 0 keeps the background bitmap, which is the view's own size, from acting as a
        // minimum size that would stop the view from shrinking.
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Zero-width or zero-height layouts leave the flag set, since a bitmap cannot be created
        // at that size.
        if (needsRefresh && (r - l > 0) && (b - t > 0)){
            needsRefresh = false;
            if (shadowEnabled){
                applyShadowBackground(r - l, b - t);
            }
            else {
                setBackground(null);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw,
                                 int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds on a new nonzero size when there is no background yet, when
        // invalidateOnSizeChanged is true (the default), or when a refresh is pending.
        if (((w > 0) && (h > 0)) && (getBackground() == null || invalidateOnSizeChanged || needsRefresh)) {
            needsRefresh = false;
            if (shadowEnabled){
                applyShadowBackground(w, h);
            }
            else {
                setBackground(null);
            }
        }
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChange) {
        this.invalidateOnSizeChanged = invalidateShadowOnSizeChange;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection changes which color applyShadowBackground uses, so the bitmap has to be
        // redrawn.
        refreshShadow();
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        refreshShadow();
    }
}
