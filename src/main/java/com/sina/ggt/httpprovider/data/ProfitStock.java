package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 免费股池: the pool's total profit, today's position and its stocks' codes.
 */
public class ProfitStock {
    public double allProfit;
    public int position;
    public List<String> marketCodes;
}
