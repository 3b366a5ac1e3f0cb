/*
 * Squarified treemap layout. layout sorts a copy of the items by descending weight. layoutRange
 * then cuts a strip along the shorter side of the remaining rectangle and fills it with a run of
 * leading items through AutoLayout.layoutAuto. It recurses into the leftover area with the rest of
 * the items. The strip grows item by item while the worst aspect ratio does not get larger.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap;

public class SquarifiedLayout extends TreemapLayout {

    private double aspectRatio(double w, double h, double rowWeight, double totalWeight) {
        return (w * totalWeight) / (h * rowWeight / totalWeight);
    }

    /**
     * Folds ratios below 1 to their reciprocal so tall and wide shapes compare alike; for example,
     * 0.5 and 2 both give 2.
     */
    private double worstAspect(double w, double h, double rowWeight, double totalWeight) {
        double ar = aspectRatio(w, h, rowWeight, totalWeight);
        if (ar < 1) {
            return 1.0 / ar;
        } else {
            return ar;
        }
    }

    private double totalWeight(TreemapItem[] items, int a, int b) {
        double t = 0;
        for (int i = a; i <= b; i++) {
            t += items[i].getWeight();
        }
        return t;
    }

    public void layoutRange(TreemapItem[] items, int a, int b, Rect2 rect) {
        if (a > b) {
            return;
        }
        // One or two items (b - a of 0 or 1) are split directly in one direction, which also ends
        // the recursion.
        if (b - a < 2) {
            AutoLayout.layoutAuto(items, a, b, rect);
            return;
        }

        //Starting point
        double x = rect.x;
        double y = rect.y;
        double w = rect.w;
        double h = rect.h;
        double tw = totalWeight(items, a, b);
        double percentColumn = items[a].getWeight() / tw;
        // A rectangle taller than wide gets a strip across its full width at the top; otherwise
        // the strip runs the full height at the left.
        if (w < h) {
            //Divide into horizontal strip
            double totalPercent = percentColumn;
            int nc = a;
            while (nc <= b) {
                double wa = worstAspect(h, w, percentColumn, totalPercent);
                double totalPercent2 = totalPercent + items[nc].getWeight() / tw;
                double wb = worstAspect(h, w, percentColumn, totalPercent2);
                // Stops as soon as adding the next item would raise the worst aspect; otherwise
                // the run and totalPercent grow by that item's share of tw.
                if (wb > wa) {
                    break;
                }
                nc++;
                totalPercent = totalPercent2;
            }
            AutoLayout.layoutAuto(items, a, nc, new Rect2(x, y, w, h * totalPercent));
            // The area below the strip goes to the items after nc, and tw is recomputed there for
            // that subrange only.
            layoutRange(items, nc + 1, b, new Rect2(x, y + h * totalPercent, w, h * (1 - totalPercent)));
        } else {
            //Divide into vertical strip
            double totalPercent = percentColumn;
            int nc = a;
            while (nc <= b) {
                double wa = worstAspect(w, h, percentColumn, totalPercent);
                double totalPercent2 = totalPercent + items[nc].getWeight() / tw;
                double wb = worstAspect(w, h, percentColumn, totalPercent2);
                if (wb > wa) {
                    break;
                }
                nc++;
                totalPercent = totalPercent2;
            }
            AutoLayout.layoutAuto(items, a, nc, new Rect2(x, y, w * totalPercent, h));
            // The area to the right of the strip goes to the items after nc, and tw is recomputed
            // there for that subrange only.
            layoutRange(items, nc + 1, b, new Rect2(x + w * totalPercent, y, w * (1 - totalPercent), h));
        }

    }

    @Override
    public void layout(TreemapItem[] items, Rect2 rect) {
        // sortByWeight returns a new array, so the caller's array keeps its order while its items
        // still receive their rects.
        TreemapItem[] sorted = sortByWeight(items);
        layoutRange(sorted, 0, items.length - 1, rect);
    }
}
