/*
 * Names one stock by market and symbol, for the stocks array of an OptionalNewsRequestBean.
 */
package com.sina.ggt.httpprovider.data.optional.optionalNews;

public class OptionalNewsStockBean {
    public String market;
    public String symbol;
}
