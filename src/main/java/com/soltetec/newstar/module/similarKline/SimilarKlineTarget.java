/*
 * Plain holder that pairs a Stock with a text label in public, mutable fields.
 */
package com.soltetec.newstar.module.similarKline;

import com.lorneza.data.Stock;

public class SimilarKlineTarget {
    public Stock stock;
    public String label;

    public SimilarKlineTarget(Stock stock, String label) {
        this.stock = stock;
        this.label = label;
    }
}
