/*
 * Lays out treemap items as a single row or column of weight-proportional slices through
 * TreemapLayout.layoutDirected, always filling from the start of the bounds.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap;

public class AutoLayout extends TreemapLayout {

    private int mode;

    public static void layoutAuto(TreemapItem[] items, int a, int b, Rect2 bounds) {
        int orientation;
        // Wider-than-tall bounds give orientation 1, putting items side by side; square or taller
        // bounds give 0 and stack them. For example, two items in 200x100 bounds become two
        // columns.
        orientation = (bounds.w > bounds.h)
                ? 1 : 0;
        layoutDirected(items, a, b, bounds, orientation, 0);
    }

    public static void layoutAllItems(TreemapItem[] items, Rect2 bounds, int orientation) {
        // Covers the whole array, from index 0 to items.length - 1.
        layout(items, 0, items.length - 1, bounds, orientation);
    }

    // mode 2 picks the orientation from the bounds, mode 3 from the first item's order
    @Override
    public void layout(TreemapItem[] items, Rect2 bounds) {
        // Returning early keeps mode 3 from reading items[0] on an empty array.
        if (items.length == 0) {
            return;
        }
        if (mode == 2) {
            layoutAuto(items, 0, items.length - 1, bounds);
        } else {
            int orientation = mode;
            if (orientation == 3)
                orientation = items[0].getOrder() % 2;
            layoutAllItems(items, bounds, orientation);

        }
    }

}
