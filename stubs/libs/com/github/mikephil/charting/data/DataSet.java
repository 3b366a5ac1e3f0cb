// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {
    protected List<T> mValues = null;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;

    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    public DataSet(List<T> values, String label) {
        super(label);
        this.mValues = values;
        if (mValues == null) {
            mValues = new ArrayList<T>();
        }
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T e : mValues) {
            calcMinMax(e);
        }
    }

    @Override
    public void calcMinMaxY(float fromX, float toX) {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        for (T e : mValues) {
            if (e.getX() >= fromX && e.getX() <= toX) {
                calcMinMaxY(e);
            }
        }
    }

    protected void calcMinMax(T e) {
        if (e == null) {
            return;
        }
        if (e.getX() < mXMin) {
            mXMin = e.getX();
        }
        if (e.getX() > mXMax) {
            mXMax = e.getX();
        }
        calcMinMaxY(e);
    }

    protected void calcMinMaxY(T e) {
        if (e.getY() < mYMin) {
            mYMin = e.getY();
        }
        if (e.getY() > mYMax) {
            mYMax = e.getY();
        }
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    public void setValues(List<T> values) {
        mValues = values;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        calcMinMax();
    }

    public List<T> getValues() {
        return mValues;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public boolean addEntry(T e) {
        if (e == null) {
            return false;
        }
        calcMinMax(e);
        return mValues.add(e);
    }

    @Override
    public boolean removeEntry(T e) {
        if (e == null) {
            return false;
        }
        boolean removed = mValues.remove(e);
        if (removed) {
            calcMinMax();
        }
        return removed;
    }

    @Override
    public int getEntryIndex(Entry e) {
        return mValues.indexOf(e);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        if (index > -1) {
            return mValues.get(index);
        }
        return null;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST);
    }

    /**
     * An index outside the list gives null in this stub; the library reads the list directly, so
     * such an index throws.
     */
    @Override
    public T getEntryForIndex(int index) {
        if (index < 0 || index >= mValues.size()) {
            return null;
        }
        return mValues.get(index);
    }

    /** Entries are kept in x order; the nearest one by x (then by y among equal x). */
    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        if (mValues == null || mValues.isEmpty()) {
            return -1;
        }
        int low = 0;
        int high = mValues.size() - 1;
        int closest = high;
        while (low < high) {
            int m = (low + high) / 2;
            final float d1 = mValues.get(m).getX() - xValue;
            final float d2 = mValues.get(m + 1).getX() - xValue;
            final float ad1 = Math.abs(d1);
            final float ad2 = Math.abs(d2);
            if (ad2 < ad1) {
                low = m + 1;
            } else if (ad1 < ad2) {
                high = m;
            } else {
                if (d1 >= 0.0) {
                    high = m;
                } else if (d2 < 0.0) {
                    low = m + 1;
                } else {
                    high = m;
                }
            }
            closest = high;
        }
        if (closest != -1) {
            float closestXValue = mValues.get(closest).getX();
            if (rounding == Rounding.UP) {
                if (closestXValue < xValue && closest < mValues.size() - 1) {
                    ++closest;
                }
            } else if (rounding == Rounding.DOWN) {
                if (closestXValue > xValue && closest > 0) {
                    --closest;
                }
            }
            if (!Float.isNaN(closestToY)) {
                while (closest > 0 && mValues.get(closest - 1).getX() == closestXValue) {
                    closest -= 1;
                }
                float closestYValue = mValues.get(closest).getY();
                int closestYIndex = closest;
                while (true) {
                    closest += 1;
                    if (closest >= mValues.size()) {
                        break;
                    }
                    final Entry value = mValues.get(closest);
                    if (value.getX() != closestXValue) {
                        break;
                    }
                    if (Math.abs(value.getY() - closestToY) < Math.abs(closestYValue - closestToY)) {
                        closestYValue = closestToY;
                        closestYIndex = closest;
                    }
                }
                closest = closestYIndex;
            }
        }
        return closest;
    }

    /**
     * Scans every entry one by one, so unlike the library's binary search it does not depend on
     * the entries being in x order.
     */
    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> entries = new ArrayList<T>();
        for (T e : mValues) {
            if (e.getX() == xValue) {
                entries.add(e);
            }
        }
        return entries;
    }
}
