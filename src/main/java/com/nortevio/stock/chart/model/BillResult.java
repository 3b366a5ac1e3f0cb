package com.nortevio.stock.chart.model;

import java.util.List;

/**
 * The large trades of a day: volumes summed by side and the trades newest first.
 */
public class BillResult {
    public long buyVolume;
    public long sellVolume;
    public long neutralVolume;
    public List<Bill> list;
}
