/*
 * Declares no methods; its simple name serves as a key in ApiUrls.
 */
package com.nortevio.stock.chart.network;

public interface SinaProxyApi {
}
