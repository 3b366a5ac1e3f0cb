/*
 * Mutable rectangle in double coordinates that the treemap layouts fill in and pass to items
 * through setRect; its fields are public and written directly.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap;

public class Rect2 {

    public double x;
    public double y;
    public double w;
    public double h;

    public Rect2() {
        // The default is the unit square at the origin, which new items start with.
        this(0, 0, 1.0, 1.0);
    }

    public Rect2(double x, double y, double w, double h) {
        setBounds(x, y, w, h);
    }

    public void setBounds(double x, double y, double w, double h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public String toString() {
        return "Rect: x=" + x + ", y=" + y + ", w=" + w + ", h=" + h;
    }
}
