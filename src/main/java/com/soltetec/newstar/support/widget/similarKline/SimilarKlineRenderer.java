/*
 * Replaces the chart's x-axis grid with a highlighted region, and draws the axis labels from the
 * SimilarXAxis label list at their xIndex positions. calcSectionWidth turns the xIndex of the
 * second label, or of the only label, into an x coordinate. From there, renderGridLines draws a
 * dashed outline to the right content edge, and a faint filled, dash-outlined band from the left
 * content edge up to it. drawLabels shifts the end labels by an amount derived from
 * getLabelWidth() and the last label's text width. Both grid steps reconfigure the shared
 * mGridPaint themselves before drawing.
 */
package com.soltetec.newstar.support.widget.similarKline;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description: 渲染器
 */
public final class SimilarKlineRenderer extends XAxisRenderer {
    /**
     * Kept apart from the inherited mXAxis, which is typed as plain XAxis, because getLabels
     * exists only on SimilarXAxis; it is the same object handed to super.
     */
    private final SimilarXAxis xAxis;

    /**
     * Needs a non-empty list. It returns (xIndex + 1) / visible count * content width, measured
     * from 0, and the callers use it as an x coordinate without adding contentLeft. With xIndex
     * 29, 60 visible entries and a 600 px content width, it gives 30 / 60 * 600 = 300. The float
     * cast keeps the division from truncating.
     */
    private final float calcSectionWidth(List<SimilarXAxis.SimilarLabel> labels) {
        float indexPlusOne = (float)((labels.size() == 1 ? labels.get(0) : labels.get(1)).getXIndex() + 1);
        Transformer trans = mTrans;
        Intrinsics.checkExpressionValueIsNotNull(trans, "mTrans");
        return indexPlusOne / (float)trans.getVisibleCount() * mViewPortHandler.contentWidth();
    }


    /**
     * Draws an open path of three dashed edges (top, right and bottom) around the region from
     * sectionWidth to contentRight; the left side at sectionWidth comes from drawHighlightArea's
     * outline. It runs for a single label too, using that label's xIndex.
     */
    private final void drawHighlightBorder(Canvas c) {
        List<SimilarXAxis.SimilarLabel> labels = xAxis.getLabels();
        if (labels != null && !labels.isEmpty()) {
            float sectionWidth = calcSectionWidth(labels);
            Paint gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            // These setters change the shared grid paint mGridPaint and are not restored afterwards.
            // The dash effect set here stays on for drawHighlightArea and any later drawing with
            // this paint.
            gridPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F));
            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            // parseColor gives a fully opaque gray here, which also puts the paint's alpha back to
            // 255.
            gridPaint.setColor(Color.parseColor("#ffcccccc"));

            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            XAxis xAxis = mXAxis;
            Intrinsics.checkExpressionValueIsNotNull(xAxis, "mXAxis");
            gridPaint.setStrokeWidth(xAxis.getGridLineWidth());
            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            gridPaint.setStyle(Paint.Style.STROKE);
            Path rectPath = new Path();
            rectPath.moveTo(sectionWidth, mViewPortHandler.contentTop());
            rectPath.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentTop());
            rectPath.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
            rectPath.lineTo(sectionWidth, mViewPortHandler.contentBottom());
            c.drawPath(rectPath, this.mGridPaint);
        }

    }



    private final void drawHighlightArea(Canvas c) {
        List<SimilarXAxis.SimilarLabel> labels = xAxis.getLabels();
        if (labels != null && !labels.isEmpty()) {
            // With a single label the band is skipped and only the border from drawHighlightBorder
            // is drawn.
            if (labels.size() <= 1) {
                return;
            }

            float sectionWidth = calcSectionWidth(labels);
            Paint gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            gridPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F));
            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            XAxis xAxis = mXAxis;
            Intrinsics.checkExpressionValueIsNotNull(xAxis, "mXAxis");
            // setColor resets alpha to the grid color's own, so setAlpha(25) has to follow it; the
            // band then fills at about 10% opacity of that color.
            gridPaint.setColor(xAxis.getGridColor());
            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            gridPaint.setAlpha(25);
            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            gridPaint.setStyle(Paint.Style.FILL);
            // A closed rectangle from contentLeft to sectionWidth; the same path is filled first
            // and then stroked.
            Path fillPath = new Path();
            fillPath.moveTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
            fillPath.lineTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
            fillPath.lineTo(sectionWidth, mViewPortHandler.contentTop());
            fillPath.lineTo(sectionWidth, mViewPortHandler.contentBottom());
            fillPath.lineTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
            fillPath.close();
            c.drawPath(fillPath, this.mGridPaint);
            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            xAxis = mXAxis;
            Intrinsics.checkExpressionValueIsNotNull(xAxis, "mXAxis");
            // Setting the same color again with alpha 255 gives an opaque outline. The dash effect
            // set above still applies, so the outline is dashed.
            gridPaint.setColor(xAxis.getGridColor());
            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            gridPaint.setAlpha(255);

            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            xAxis = mXAxis;
            Intrinsics.checkExpressionValueIsNotNull(xAxis, "mXAxis");
            gridPaint.setStrokeWidth(xAxis.getGridLineWidth());
            gridPaint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(gridPaint, "mGridPaint");
            gridPaint.setStyle(Paint.Style.STROKE);

            c.drawPath(fillPath, this.mGridPaint);
        }


    }

    /**
     * Does not call super, so the default grid lines are never drawn. The highlight appears only
     * when both the axis and its grid lines are enabled.
     */
    @Override
    public void renderGridLines(@NotNull Canvas c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        XAxis xAxis = mXAxis;
        Intrinsics.checkExpressionValueIsNotNull(xAxis, "mXAxis");
        if (xAxis.isDrawGridLinesEnabled()) {
            xAxis = mXAxis;
            Intrinsics.checkExpressionValueIsNotNull(xAxis, "mXAxis");
            if (xAxis.isEnabled()) {
                drawHighlightBorder(c);
                drawHighlightArea(c);
                return;
            }
        }

    }

    @Override
    protected void drawLabels(@Nullable Canvas c, float posY, @Nullable MPPointF anchor) {
        XAxis xAxis = mXAxis;
        Intrinsics.checkExpressionValueIsNotNull(xAxis, "mXAxis");
        float labelRotationAngle = xAxis.getLabelRotationAngle();
        // Reused for each label; only position[0] is set and read.
        float[] position = new float[]{0.0F, 0.0F};
        List<SimilarXAxis.SimilarLabel> labels = this.xAxis.getLabels();
        if (labels != null && !labels.isEmpty()) {
            float firstLabelMoveOffset;
            float lastLabelMoveOffset;
            float labelTextWidth;
            int index = 0;
            Paint labelPaint = this.mAxisLabelPaint;
            Intrinsics.checkExpressionValueIsNotNull(labelPaint, "mAxisLabelPaint");
            // Adds half of (offsetBottom() minus the label text size) to posY.
            float offsetY = posY + (mViewPortHandler.offsetBottom() - labelPaint.getTextSize()) / 2;
            SimilarXAxis.SimilarLabel lastLabel = labels.get(labels.size() - 1);
            labelTextWidth = getLabelWidth();
            // The last label's text width plus 10 is used to shift both end labels. With getLabelWidth() 60
            // and a 40px last label, the offset is 50, and the first label moves by -30 + 25 = -5.
            firstLabelMoveOffset = (Utils.calcTextWidth(this.mAxisLabelPaint, lastLabel.getLabel())) + 10;
            for(SimilarXAxis.SimilarLabel label : labels) {
                position[0] = label.getXIndex();
                mTrans.pointValuesToPixel(position);
                // position[0] is read after pointValuesToPixel(position) instead of xIndex. Labels failing
                // isInBoundsX(...) are skipped, but index still counts them, so the first and last rules
                // follow list positions.
                if (mViewPortHandler.isInBoundsX(position[0])) {
                    lastLabelMoveOffset = position[0];
                    if (index == 0) {
                        lastLabelMoveOffset = position[0] - labelTextWidth / 2 + firstLabelMoveOffset/2;
                    } else if ((index == labels.size() - 1) && index != 1) {
                        // Reached for the last label only when it is not index 1, so with exactly
                        // two labels the second stays unshifted. From three labels on, the last
                        // one moves by labelTextWidth/2 - firstLabelMoveOffset/2, which is +5 with
                        // the example numbers above.
                        lastLabelMoveOffset = position[0] + labelTextWidth / 2 - firstLabelMoveOffset/2;
                    }
                    drawLabel(c, label.getLabel(), lastLabelMoveOffset, offsetY, anchor, labelRotationAngle);
                }
                index++;
            }
        }


    }

    /**
     * Delegates to XAxisRenderer, which works out posY and the anchor from the axis position and
     * calls the drawLabels override above.
     */
    @Override
    public void renderAxisLabels(@Nullable Canvas c) {
        super.renderAxisLabels(c);
    }

    /**
     * super must come first in Java, so these null checks run only after the base renderer has
     * already received the arguments.
     */
    public SimilarKlineRenderer(@NotNull ViewPortHandler viewPortHandler, @NotNull SimilarXAxis simXAxis, @NotNull Transformer trans) {
        super(viewPortHandler, simXAxis, trans);
        Intrinsics.checkParameterIsNotNull(viewPortHandler, "viewPortHandler");
        Intrinsics.checkParameterIsNotNull(simXAxis, "simXAxis");
        Intrinsics.checkParameterIsNotNull(trans, "trans");
        xAxis = simXAxis;
    }
}
