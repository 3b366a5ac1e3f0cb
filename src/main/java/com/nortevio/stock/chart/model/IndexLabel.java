package com.nortevio.stock.chart.model;

/**
 * The text of one indicator value over a chart, e.g. "MA5:10.25", in its line's colour.
 */
public class IndexLabel {
    public String text;
    public int color;

    public IndexLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
