package com.nortevio.stock.chart.model;

/**
 * A label of the minute chart's time axis at pixel x; a boundary value also draws a grid line
 * there.
 */
public class XAxisValue {
    public String label;
    public float x;
    public boolean boundary;

    public XAxisValue(String label, float x) {
        this(label, x, false);
    }

    public XAxisValue(String label, float x, boolean boundary) {
        this.label = label;
        this.x = x;
        this.boundary = boundary;
    }
}
