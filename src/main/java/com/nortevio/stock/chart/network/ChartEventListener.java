/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.nortevio.stock.chart.network;

public interface ChartEventListener {
}
