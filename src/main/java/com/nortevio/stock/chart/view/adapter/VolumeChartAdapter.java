/*
 * Draws volume bars on the same time axes as AvgChartAdapter, reusing its x-axis labels and slot
 * counts while loading quotes under chart type "VOLUME".
 */
package com.nortevio.stock.chart.view.adapter;

import android.content.Context;
import android.util.Log;

import com.nortevio.stock.chart.indicator.IndexDataSource;
import com.nortevio.stock.chart.indicator.IndexFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.ChartUtil;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

import java.util.List;

public class VolumeChartAdapter extends AvgChartAdapter {

    /**
     * Bar width passed to the bar builder; it is 0 until setVolumeWidth is called.
     */
    private float volumeWidth;

    public VolumeChartAdapter(Context context) {
        super(context);
    }

    public void setVolumeWidth(float w) {
        volumeWidth = w;
    }

    @Override
    public void loadQuotes(List<QuoteData> list, CategoryInfo stock, LineType lineType) {
        loadData(list, stock, lineType, "VOLUME", FQType.BFQ);
    }

    @Override
    public CombinedData buildChartData() {
        // Always covers the whole series from 0 to its size, with the baseline flag on; with no
        // quotes it returns an empty CombinedData.
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            long t = System.currentTimeMillis();
            IndexDataSource dataSource = IndexFactory.getIndex(getCategoryId(), getChartType());
            int entryCount = quoteDatas.size();
            BarData barData = ChartUtil.buildBarDataWithBaseline(
                    dataSource.getIndexLines(getCategoryId(), getLineType(), getFqType()),
                    dataSource.getCachedData(getCategoryId(), getLineType(), getFqType()),
                    true, volumeWidth, 0, entryCount);
            barData.setHighlightEnabled(true);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(barData);
            Log.i("TAG", "AvgVolumnChartAdapter----buildChartData: " + (System.currentTimeMillis() - t));
            return combinedData;
        }

        return new CombinedData();
    }
}
