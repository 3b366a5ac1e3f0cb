/*
 * Wraps a single Stock in a public, mutable field set at construction.
 */
package com.lorneza.trade.b;

import com.lorneza.data.Stock;

public class StockHolder2 {
	public Stock stock;

	public StockHolder2(Stock stock) {
		this.stock = stock;
	}
}
