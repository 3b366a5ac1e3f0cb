// Stand-in for MPAndroidChart: see Utils.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** no colour set: use the data set's own colour */
    public static final int COLOR_NONE = 0x00112233;
}
