/*
 * Pairs a Stock with an int quantity in public fields set by the constructor.
 */
package com.lorneza.trade.b;

import com.lorneza.data.Stock;

public class StockQuantity {
	public Stock stock;
	public int quantity;

	public StockQuantity(Stock stock, int quantity) {
		this.stock = stock;
		this.quantity = quantity;
	}
}
