/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.nortevio.stock.chart.network;

public interface ChartEventHandler {
}
