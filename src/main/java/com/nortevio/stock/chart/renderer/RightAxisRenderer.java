package com.nortevio.stock.chart.renderer;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The change axis of the minute chart, coloured like the price axis beside it.
 */
public class RightAxisRenderer extends LeftAxisRenderer {

    public RightAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }
}
