// Stand-in for MPAndroidChart: see ComponentBase.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisEntryFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class XAxis extends AxisBase {
    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    protected float mLabelRotationAngle = 0f;
    private boolean mAvoidFirstLastClipping = false;
    private XAxisPosition mPosition = XAxisPosition.TOP;
    /** this build: labels by x index, and the formatter a highlight's x label comes from */
    private List<String> mLabels;
    private IAxisEntryFormatter mEntryFormatter;
    private int mGridLineCount;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxis() {
        super();
        mYOffset = Utils.convertDpToPixel(4.f);
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** Labels by x index: the label of an axis value is the label of the nearest index. */
    public void setXLabels(List<String> labels) {
        mLabels = labels;
    }

    public List<String> getXLabels() {
        return mLabels;
    }

    public void setEntryFormatter(IAxisEntryFormatter formatter) {
        mEntryFormatter = formatter;
    }

    public IAxisEntryFormatter getEntryFormatter() {
        return mEntryFormatter;
    }

    /** Vertical grid lines at even steps, independent of the labels; 0 puts them at the labels. */
    public void setGridLineCount(int count) {
        mGridLineCount = count;
    }

    public int getGridLineCount() {
        return mGridLineCount;
    }

    @Override
    public String getFormattedLabel(int index) {
        if (mLabels != null && index >= 0 && index < mEntries.length) {
            int i = Math.round(mEntries[index]);
            i = Math.max(0, i);
            return i < mLabels.size() ? mLabels.get(i) : "";
        }
        return super.getFormattedLabel(index);
    }
}
