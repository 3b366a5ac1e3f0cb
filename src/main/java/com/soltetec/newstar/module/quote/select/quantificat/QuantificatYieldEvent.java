package com.soltetec.newstar.module.quote.select.quantificat;

/**
 * The latest yields of the quantified strategy and of the HS300 index, in percent.
 */
public class QuantificatYieldEvent {
    public double hotStockYield;
    public double hs300Yield;

    public QuantificatYieldEvent(double hotStockYield, double hs300Yield) {
        this.hotStockYield = hotStockYield;
        this.hs300Yield = hs300Yield;
    }
}
