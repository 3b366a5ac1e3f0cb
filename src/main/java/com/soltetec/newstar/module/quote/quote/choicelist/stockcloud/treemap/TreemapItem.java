/*
 * Item contract for the layouts: the weight sizes each slice, the order picks AutoLayout's mode 3
 * direction, and setRect receives the result.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap;

public interface TreemapItem {

    public int getOrder();

    public void setRect(Rect2 rect);

    public double getWeight();
}
