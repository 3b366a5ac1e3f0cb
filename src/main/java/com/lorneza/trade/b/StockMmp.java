/*
 * Pairs a Stock with an Mmp value; the constructor takes the stock first.
 */
package com.lorneza.trade.b;

import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;

public class StockMmp {
	public Mmp mmp;
	public Stock stock;

	public StockMmp(Stock stock, Mmp mmp) {
		this.stock = stock;
		this.mmp = mmp;
	}
}
