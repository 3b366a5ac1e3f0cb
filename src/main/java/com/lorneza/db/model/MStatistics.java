/*
 * Maps Stock.Statistics to an ActiveAndroid row and back: updateFrom copies eighteen values onto
 * this row, fromStatistics does so for a new row, and toStatistics builds a fresh Stock.Statistics
 * from them. Values are copied one to one with no checks or conversion. Neither direction sets the
 * stock link, so the caller sets it before saving.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.Stock;

/**
 * The day's statistics of a stock (Stock.Statistics), one row per MStock.
 */
@Table(name = "tab_fd_statistics")
public class MStatistics extends Model {
    /**
     * The owning stock's row; not part of Stock.Statistics.
     */
    @Column(name = "_stock")
    public MStock stock;
    @Column(name = "_trading_day")
    public long tradingDay;
    @Column(name = "_pre_trading_day")
    public long preTradingDay;
    @Column(name = "_pre_settlement_price")
    public double preSettlementPrice;
    @Column(name = "_pre_close_price")
    public double preClosePrice;
    @Column(name = "_pre_open_interest")
    public double preOpenInterest;
    @Column(name = "_pre_delta")
    public double preDelta;
    @Column(name = "_open_price")
    public double openPrice;
    @Column(name = "_close_price")
    public double closePrice;
    @Column(name = "_upper_limit_price")
    public double upperLimitPrice;
    @Column(name = "_lower_limit_price")
    public double lowerLimitPrice;
    @Column(name = "_settlement_price")
    public double settlementPrice;
    @Column(name = "_pre_price")
    public double prePrice;
    /**
     * Kept as the text the statistics hold, so its format is not checked here; a null date is
     * stored as null.
     */
    @Column(name = "_split_date")
    public String splitDate;
    @Column(name = "_split_from")
    public double splitFrom;
    @Column(name = "_split_to")
    public double splitTo;
    /**
     * Copied as the int it is, with no range check.
     */
    @Column(name = "_split_direction")
    public int splitDirection;
    @Column(name = "_ex_dividends_date")
    public String exDividendsDate;
    @Column(name = "_ex_dividends_value")
    public double exDividendsValue;

    public static MStatistics fromStatistics(Stock.Statistics statistics) {
        MStatistics model = new MStatistics();
        // With null this gives a row of default values: zero numbers, null dates and a null stock.
        model.updateFrom(statistics);
        return model;
    }

    public void updateFrom(Stock.Statistics s) {
        // A null argument leaves every value as it was, so an existing row keeps its old data
        // instead of being cleared.
        if (s == null) {
            return;
        }
        tradingDay = s.tradingDay;
        preTradingDay = s.preTradingDay;
        preSettlementPrice = s.preSettlementPrice;
        preClosePrice = s.preClosePrice;
        preOpenInterest = s.preOpenInterest;
        preDelta = s.preDelta;
        openPrice = s.openPrice;
        closePrice = s.closePrice;
        upperLimitPrice = s.upperLimitPrice;
        lowerLimitPrice = s.lowerLimitPrice;
        settlementPrice = s.settlementPrice;
        prePrice = s.prePrice;
        splitDate = s.splitDate;
        splitFrom = s.splitFrom;
        splitTo = s.splitTo;
        splitDirection = s.splitDirection;
        exDividendsDate = s.exDividendsDate;
        exDividendsValue = s.exDividendsValue;
    }

    /**
     * Every call gives a new object; changing it does not change this row.
     */
    public Stock.Statistics toStatistics() {
        Stock.Statistics s = new Stock.Statistics();
        s.tradingDay = tradingDay;
        s.preTradingDay = preTradingDay;
        s.preSettlementPrice = preSettlementPrice;
        s.preClosePrice = preClosePrice;
        s.preOpenInterest = preOpenInterest;
        s.preDelta = preDelta;
        s.openPrice = openPrice;
        s.closePrice = closePrice;
        s.upperLimitPrice = upperLimitPrice;
        s.lowerLimitPrice = lowerLimitPrice;
        s.settlementPrice = settlementPrice;
        s.prePrice = prePrice;
        s.splitDate = splitDate;
        s.splitFrom = splitFrom;
        s.splitTo = splitTo;
        s.splitDirection = splitDirection;
        s.exDividendsDate = exDividendsDate;
        // A field added to Stock.Statistics needs a column here and a line in both converters, or
        // it is silently dropped on the round trip.
        s.exDividendsValue = exDividendsValue;
        return s;
    }
}
