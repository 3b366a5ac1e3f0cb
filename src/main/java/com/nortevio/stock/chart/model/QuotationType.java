/*
 * Tells an index apart from an individual instrument, as CategoryInfo.getQuotationType reports it.
 */
package com.nortevio.stock.chart.model;

public enum QuotationType {
    INDEX, INDIVIDUAL
}
