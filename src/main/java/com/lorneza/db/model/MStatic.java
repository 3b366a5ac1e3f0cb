/*
 * Maps Stock.Static to an ActiveAndroid row and back, field for field, except the trading
 * sessions. The list of longs is joined into one comma-separated text column on save, then split
 * and parsed on load. The stock link is left to the caller.
 */
package com.lorneza.db.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.Stock;

import java.util.ArrayList;

/**
 * The static data of a stock (Stock.Static), one row per MStock.
 */
@Table(name = "tab_fd_static")
public class MStatic extends Model {
    @Column(name = "_stock")
    public MStock stock;
    @Column(name = "_name")
    public String name;
    @Column(name = "_exchange")
    public String exchange;
    @Column(name = "_exchange_name")
    public String exchangeName;
    @Column(name = "_trading_unit")
    public int tradingUnit;
    @Column(name = "_min_trading_unit")
    public double minTradingUnit;
    @Column(name = "_max_trading_unit")
    public double maxTradingUnit;
    @Column(name = "_decimal_bit_num")
    public int decimalBitNum;
    /**
     * the trading sessions, comma separated
     */
    @Column(name = "_duration")
    public String duration;
    @Column(name = "_timezone")
    public int timezone;

    public static MStatic fromStatic(Stock.Static staticInfo) {
        MStatic mStatic = new MStatic();
        mStatic.updateFrom(staticInfo);
        return mStatic;
    }

    public void updateFrom(Stock.Static staticInfo) {
        // A null argument keeps the row as it is.
        if (staticInfo == null) {
            return;
        }
        name = staticInfo.name;
        exchange = staticInfo.exchange;
        exchangeName = staticInfo.exchangeName;
        tradingUnit = staticInfo.tradingUnit;
        minTradingUnit = staticInfo.minTradingUnit;
        maxTradingUnit = staticInfo.maxTradingUnit;
        decimalBitNum = staticInfo.decimalBitNum;
        // Example: sessions [930, 1130] are stored as "930,1130"; a null list stays null, and an
        // empty list becomes empty text.
        duration = staticInfo.duration == null ? null : TextUtils.join(",", staticInfo.duration);
        timezone = staticInfo.timezone;
    }

    public Stock.Static toStatic() {
        Stock.Static staticInfo = new Stock.Static();
        staticInfo.name = name;
        staticInfo.exchange = exchange;
        staticInfo.exchangeName = exchangeName;
        staticInfo.tradingUnit = tradingUnit;
        staticInfo.minTradingUnit = minTradingUnit;
        staticInfo.maxTradingUnit = maxTradingUnit;
        staticInfo.decimalBitNum = decimalBitNum;
        // Null or empty text leaves duration null, so an empty list saved as empty text comes back
        // as null, not as an empty list.
        if (!TextUtils.isEmpty(duration)) {
            staticInfo.duration = new ArrayList<>();
            for (String part : duration.split(",")) {
                // Long.parseLong throws NumberFormatException on any part that is not a whole
                // number, such as the empty middle part of "930,,1130".
                staticInfo.duration.add(Long.parseLong(part));
            }
        }
        staticInfo.timezone = timezone;
        return staticInfo;
    }
}
