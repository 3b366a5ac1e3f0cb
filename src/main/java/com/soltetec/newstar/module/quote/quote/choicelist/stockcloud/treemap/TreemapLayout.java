/*
 * Shared base for the treemap layouts. Subclasses implement layout for a whole array. The static
 * helpers split a rectangle into consecutive weight-proportional slices for the inclusive index
 * range a..b and give each item its rect.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap;

/**
 * Base class for the treemap layouts.
 */
public abstract class TreemapLayout {
    public abstract void layout(TreemapItem[] items, Rect2 bounds);

    public static void layout(TreemapItem[] items, int a, int b, Rect2 bounds, int orientation) {
        layoutDirected(items, a, b, bounds, orientation, 0);
    }

    // orientation 0 stacks the items vertically, any other value side by side;
    // dir 0 lays them out from the start of the bounds, any other value from the end
    public static void layoutDirected(TreemapItem[] items, int a, int b, Rect2 bounds, int orientation, int dir) {
        // Each slice gets weight / tw of the bounds along the chosen axis. If the range's weights
        // sum to zero, the fractions become NaN or infinite.
        double tw = sumWeights(items, a, b);
        boolean vertical = (orientation == 0);
        double offset = 0;
        // Example: weights 1 and 3 stacked in bounds with y=0 and h=100 give y=0,h=25 and
        // y=25,h=75 with dir 0. With dir 1 they give y=75,h=25 and y=0,h=75.
        for (int i = a; i <= b; i++) {
            Rect2 rect = new Rect2();
            double weightFraction = items[i].getWeight() / tw;
            if (vertical) {
                rect.x = bounds.x;
                rect.w = bounds.w;
                if (dir == 0) {
                    rect.y = bounds.y + bounds.h * offset;
                } else {
                    rect.y = bounds.y + bounds.h * (1 - offset - weightFraction);
                }
                rect.h = bounds.h * weightFraction;
            } else {
                if (dir == 0) {
                    rect.x = bounds.x + bounds.w * offset;
                } else {
                    rect.x = bounds.x + bounds.w * (1 - offset - weightFraction);
                }
                rect.w = bounds.w * weightFraction;
                rect.y = bounds.y;
                rect.h = bounds.h;
            }

            items[i].setRect(rect);
            // offset accumulates the fractions already placed, so the slices follow one another
            // without overlapping and together span the bounds.
            offset += weightFraction;
        }
    }

    //Simple bubble sort, largest weight first

    public TreemapItem[] sortByWeight(TreemapItem[] inputs) {
        // Sorting a copy leaves the caller's array order unchanged.
        TreemapItem[] items = new TreemapItem[inputs.length];
        System.arraycopy(inputs, 0, items, 0, inputs.length);
        int l = items.length;
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i = 0; i < l - 1; i++) {
                // Only a strictly smaller weight in front of a larger one is swapped, so equal
                // weights keep their input order; for example, 2,5,2 becomes 5,2,2 with both 2s in
                // their original order.
                if (items[i].getWeight() < items[i + 1].getWeight()) {
                    TreemapItem tmpItem = items[i];
                    items[i] = items[i + 1];
                    items[i + 1] = tmpItem;
                    changed = true;
                }
            }
        }
        return items;
    }


    /**
     * Inclusive at both ends; returns 0 when a > b.
     */
    public static double sumWeights(TreemapItem[] items, int a, int b) {
        double t = 0;
        for (int i = a; i <= b; i++) {
            t += items[i].getWeight();
        }
        return t;
    }

}
