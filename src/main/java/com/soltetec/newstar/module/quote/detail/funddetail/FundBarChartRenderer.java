/*
 * Colours each bar of a fund bar chart with the colour carried by its own entry. It rebuilds the
 * data set's colour list just before the chart library draws the set.
 */
package com.soltetec.newstar.module.quote.detail.funddetail;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each fund bar in its own entry's colour (red for an inflow, green for an outflow).
 */
public class FundBarChartRenderer extends BarChartRenderer {

    public FundBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // Only BarDataSet can take new colours; an empty set is drawn without changes.
        if (dataSet instanceof BarDataSet && dataSet.getEntryCount() > 0) {
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                // Colour i belongs to entry i, so every entry must carry a colour.
                colors.add(dataSet.getEntryForIndex(i).getColor());
            }
            ((BarDataSet) dataSet).setColors(colors);
        }
        // Drawing stays with the library; only the colour list has changed.
        super.drawDataSet(c, dataSet, index);
    }
}
