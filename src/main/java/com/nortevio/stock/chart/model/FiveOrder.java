package com.nortevio.stock.chart.model;

import java.util.List;

/**
 * The five best bid and ask levels.
 */
public class FiveOrder {
    public List<Double> buyPrices;
    public List<Long> buyVolumes;
    public List<Double> sellPrices;
    public List<Long> sellVolumes;
}
