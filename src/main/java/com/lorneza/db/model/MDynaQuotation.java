/*
 * Maps a DynaQuotation to an ActiveAndroid row and back. fromDynaQuotation makes a new row through
 * updateFrom, updateFrom copies the same eighteen values onto an existing row, and toDynaQuotation
 * builds a fresh DynaQuotation from them. Neither converter sets the stock link, so whoever saves
 * a row sets it first.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.DynaQuotation;

/**
 * The last quote of a stock (the scalar fields of DynaQuotation), one row per MStock.
 */
@Table(name = "tab_fd_dyna")
public class MDynaQuotation extends Model {
    /**
     * Links the row to its stock's row; converting to or from a DynaQuotation leaves it untouched.
     */
    @Column(name = "_stock")
    public MStock stock;
    @Column(name = "_trading_day")
    public long tradingDay;
    @Column(name = "_time")
    public long time;
    @Column(name = "_highest_price")
    public double highestPrice;
    @Column(name = "_lowest_price")
    public double lowestPrice;
    @Column(name = "_last_price")
    public double lastPrice;
    @Column(name = "_volume")
    public long volume;
    @Column(name = "_amount")
    public double amount;
    @Column(name = "_tick_count")
    public long tickCount;
    @Column(name = "_avg")
    public double avg;
    @Column(name = "_wk52_high")
    public double wk52High;
    @Column(name = "_wk52_low")
    public double wk52Low;
    @Column(name = "_pe_ratio")
    public double peRatio;
    @Column(name = "_pes")
    public double pes;
    @Column(name = "_shares_out")
    public double sharesOut;
    @Column(name = "_shares_out_total_float")
    public double sharesOutTotalFloat;
    @Column(name = "_tot_value")
    public double totValue;
    @Column(name = "_cir_value")
    public double cirValue;
    @Column(name = "_turnover_rate")
    public double turnoverRate;

    public static MDynaQuotation fromDynaQuotation(DynaQuotation dynaQuotation) {
        MDynaQuotation model = new MDynaQuotation();
        // With a null argument this returns a row whose values are all zero and whose stock is
        // null.
        model.updateFrom(dynaQuotation);
        return model;
    }

    public void updateFrom(DynaQuotation d) {
        // A null quote keeps the row's current values rather than clearing them.
        if (d == null) {
            return;
        }
        tradingDay = d.tradingDay;
        time = d.time;
        highestPrice = d.highestPrice;
        lowestPrice = d.lowestPrice;
        lastPrice = d.lastPrice;
        volume = d.volume;
        amount = d.amount;
        tickCount = d.tickCount;
        avg = d.avg;
        wk52High = d.wk52High;
        wk52Low = d.wk52Low;
        peRatio = d.peRatio;
        pes = d.pes;
        sharesOut = d.sharesOut;
        sharesOutTotalFloat = d.sharesOutTotalFloat;
        totValue = d.totValue;
        cirValue = d.cirValue;
        turnoverRate = d.turnoverRate;
    }

    /**
     * A new object each call, so edits to it reach the database only through updateFrom and a
     * later save of this row.
     */
    public DynaQuotation toDynaQuotation() {
        DynaQuotation d = new DynaQuotation();
        d.tradingDay = tradingDay;
        d.time = time;
        d.highestPrice = highestPrice;
        d.lowestPrice = lowestPrice;
        d.lastPrice = lastPrice;
        d.volume = volume;
        d.amount = amount;
        d.tickCount = tickCount;
        d.avg = avg;
        d.wk52High = wk52High;
        d.wk52Low = wk52Low;
        d.peRatio = peRatio;
        d.pes = pes;
        d.sharesOut = sharesOut;
        d.sharesOutTotalFloat = sharesOutTotalFloat;
        d.totValue = totValue;
        d.cirValue = cirValue;
        // A value added to DynaQuotation is lost on a round trip unless it gets a column and a
        // line in both updateFrom and here.
        d.turnoverRate = turnoverRate;
        return d;
    }
}
