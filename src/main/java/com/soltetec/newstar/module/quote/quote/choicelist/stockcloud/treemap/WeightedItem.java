/*
 * Plain TreemapItem holding a mutable weight, an order, a mode and the last rect a layout assigned
 * to it.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap;

public class WeightedItem implements TreemapItem {

    double weight;
    int order;
    Rect2 rect;
    int mode = 0;

    public WeightedItem() {
        // Defaults to weight 1 and mode 0.
        this(1, 0);
    }

    public WeightedItem(double value, int mode) {
        this.weight = value;
        this.mode = mode;
        // Starts with the unit Rect2, so getRect has a value before any layout runs.
        rect = new Rect2();
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setWeight(double value) {
        this.weight = value;
    }

    @Override
    public void setRect(Rect2 r) {
        // Keeps the layout's Rect2 by reference; layoutDirected creates a new Rect2 per item, so
        // items never share one.
        rect = r;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    public Rect2 getRect() {
        return rect;
    }

}
