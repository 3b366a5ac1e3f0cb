// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

/** Slices around a circle, with an optional hole and a text in its centre, and the slices' values. */
public class PieChart extends PieRadarChartBase<PieData> {
    private boolean mDrawHole;
    private float mHoleRadiusPercent;
    private float mTransparentCircleRadiusPercent;
    private boolean mDrawCenterText;
    private CharSequence mCenterText;
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels;
    private boolean mHideHighlightSingleTap;
    private float mMaxAngle;
    private Paint mSlicePaint;
    private Paint mHolePaint;
    private Paint mCenterTextPaint;
    private Paint mValuePaint;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDrawHole = true;
        mHoleRadiusPercent = 50f;
        mTransparentCircleRadiusPercent = 55f;
        mDrawCenterText = true;
        mCenterText = "";
        mDrawEntryLabels = true;
        mMaxAngle = 360f;
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSlicePaint.setStyle(Paint.Style.FILL);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        float size = Math.min(getWidth() - getExtraLeftOffset() - getExtraRightOffset(),
                getHeight() - getExtraTopOffset() - getExtraBottomOffset());
        float radius = size / 2f;
        if (mMaxAngle < 360f) {
            radius = Math.min(radius, (getHeight() - getExtraTopOffset() - getExtraBottomOffset()));
        }
        float cx = getExtraLeftOffset() + (getWidth() - getExtraLeftOffset() - getExtraRightOffset()) / 2f;
        float cy = mMaxAngle < 360f ? getHeight() - getExtraBottomOffset() : getExtraTopOffset() + (getHeight() - getExtraTopOffset() - getExtraBottomOffset()) / 2f;
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float angle = mRotationAngle;
        float[] mids = new float[set.getEntryCount()];
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0 ? 0 : Math.abs(e.getY()) / sum * mMaxAngle;
            mSlicePaint.setColor(set.getColor(i));
            // The gap between slices is a flat 1 degree whenever slice space is set above zero,
            // whereas the library turns the slice space into an angle that depends on the radius.
            canvas.drawArc(box, angle, Math.max(0f, sweep - (set.getSliceSpace() > 0 ? 1f : 0f)), true, mSlicePaint);
            mids[i] = angle + sweep / 2f;
            angle += sweep;
        }
        // Only the hole is painted; the transparent circle radius is stored but never drawn, while
        // the library draws a translucent ring around the hole.
        if (mDrawHole) {
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mHolePaint);
        }
        if (mDrawCenterText && mCenterText != null && mCenterText.length() > 0) {
            canvas.drawText(mCenterText.toString(), cx, cy - (mCenterTextPaint.ascent() + mCenterTextPaint.descent()) / 2f, mCenterTextPaint);
        }
        // Entry labels are never drawn in this stub even when enabled, unlike the library, which
        // draws each entry's label beside its value.
        if (set.isDrawValuesEnabled()) {
            mValuePaint.setTextSize(set.getValueTextSize());
            float valueRadius = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? radius * 1.1f
                    : mDrawHole ? radius * (1 + mHoleRadiusPercent / 100f) / 2f : radius * 0.6f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float value = mUsePercentValues && sum != 0 ? e.getY() / sum * 100f : e.getY();
                double rad = Math.toRadians(mids[i]);
                float x = cx + (float) Math.cos(rad) * valueRadius;
                float y = cy + (float) Math.sin(rad) * valueRadius;
                mValuePaint.setColor(set.getValueTextColor(i));
                String text = set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler);
                canvas.drawText(text, x, y - (mValuePaint.ascent() + mValuePaint.descent()) / 2f, mValuePaint);
            }
        }
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** this build: whether a second tap on a highlighted slice removes its highlight */
    public void setHideHighlightSingleTapEnabled(boolean enabled) {
        mHideHighlightSingleTap = enabled;
    }

    public void setMaxAngle(float maxangle) {
        mMaxAngle = Math.max(90f, Math.min(360f, maxangle));
    }
}
