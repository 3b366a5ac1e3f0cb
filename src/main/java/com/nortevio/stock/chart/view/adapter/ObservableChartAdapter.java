/*
 * Lets views register ChartObserver instances and be called back when the adapter's data changes;
 * subclasses call notifyDataChanged after loading and provide buildChartData.
 */
package com.nortevio.stock.chart.view.adapter;

import android.database.Observable;

import com.github.mikephil.charting.data.CombinedData;

public abstract class ObservableChartAdapter{
    private final ObserverRegistry observers = new ObserverRegistry();

    public static abstract class ChartObserver {
        public void onChanged() {
        }
    }

    static class ObserverRegistry extends Observable<ChartObserver> {
        public void dispatchChanged() {
            // Going from last to first lets an observer unregister itself inside onChanged without
            // the others being skipped.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }

    public void addObserver(ChartObserver observer) {
        // Android's Observable throws when the same observer is registered twice, or when one is
        // removed that was never registered.
        observers.registerObserver(observer);
    }

    public void removeObserver(ChartObserver observer) {
        observers.unregisterObserver(observer);
    }

    public abstract CombinedData buildChartData();

    public final void notifyDataChanged() {
        observers.dispatchChanged();
    }
}
