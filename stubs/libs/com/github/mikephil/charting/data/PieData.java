// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {
    public PieData() {
        super();
    }

    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public IPieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    public float getYValueSum() {
        float sum = 0;
        IPieDataSet set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += set.getEntryForIndex(i).getY();
        }
        return sum;
    }
}
