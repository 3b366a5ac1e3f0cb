package com.nortevio.stock.chart.model;

/**
 * One computed indicator line: a value per bar (NaN where there is none), its name and colour;
 * barLine lines are drawn as bars, the others as lines.
 */
public class IndexLineData {
    public String name;
    public float[] data;
    public int color;
    public boolean barLine;
    public boolean drawDash;

    public IndexLineData(String name, float[] data, int color) {
        this(name, data, color, false);
    }

    public IndexLineData(String name, float[] data, int color, boolean barLine) {
        this.name = name;
        this.data = data;
        this.color = color;
        this.barLine = barLine;
    }
}
