/*
 * Pairs a Stock with a Broker in public, mutable fields set by the constructor.
 */
package com.lorneza.trade.b;

import com.lorneza.data.Broker;
import com.lorneza.data.Stock;

public class StockBroker {
	public Stock stock;
	public Broker broker;

	public StockBroker(Stock stock, Broker broker) {
		this.stock = stock;
		this.broker = broker;
	}
}
