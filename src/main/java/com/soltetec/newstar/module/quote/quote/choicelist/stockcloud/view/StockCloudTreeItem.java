package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view;

import android.graphics.RectF;

import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.Rect2;

/**
 * One cell of a stock cloud: its weight (the share of the map it takes), the texts and colour that
 * MapLayoutView draws, and the data item that a tap hands back. The layout writes its place through
 * setRect.
 */
public class StockCloudTreeItem implements MapNode {
    private final double weight;
    private final String subtitle;
    private final String color;
    private final String title;
    private final Object item;
    private final RectF rect = new RectF();

    public StockCloudTreeItem(double weight, String subtitle, String color, String title, Object item) {
        this.weight = weight;
        this.subtitle = subtitle;
        this.color = color;
        this.title = title;
        this.item = item;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public void setRect(Rect2 r) {
        rect.set((float) r.x, (float) r.y, (float) (r.x + r.w), (float) (r.y + r.h));
    }

    @Override
    public double getWeight() {
        return weight;
    }

    public RectF getRect() {
        return rect;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public String getColor() {
        return color;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public Object getItem() {
        return item;
    }
}
