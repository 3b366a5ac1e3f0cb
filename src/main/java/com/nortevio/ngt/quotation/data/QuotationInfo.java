package com.nortevio.ngt.quotation.data;

/**
 * The fundamentals of a stock (topic: market code + "_i"): share capital and profits.
 */
public class QuotationInfo {
    public String name;
    public String code;
    public String market;
    /**
     * 1 normal, 2 suspended, 3 delisted
     */
    public int status;
    /**
     * total shares
     */
    public double totalMoney;
    /**
     * floating shares
     */
    public double flowMoney;
    /**
     * net profit of the last full year
     */
    public double yearTotalProfit;
    /**
     * net profit of this year so far
     */
    public double todayYearProfit;
    /**
     * net profit of the latest quarter
     */
    public double nearProfit;
    /**
     * income of the latest quarter
     */
    public double nearIncome;
    /**
     * net assets per share
     */
    public double perShareMoney;

    public String getMarketCode() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }
}
