/*
 * ActiveAndroid model for the tab_fd_stock table that converts to and from the Stock data object.
 * Quotation, static and statistics rows point back to a stock through their _stock column, and the
 * getters here fetch them with getMany. Loan details and level from the optional icon are
 * flattened into plain columns on the way in and rebuilt into an icon on the way out.
 */
package com.lorneza.db.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.Stock;

import java.util.List;

@Table(name = "tab_fd_stock")
public class MStock extends Model {
    @Column(name = "_name")
    public String name;
    @Column(name = "_enName")
    public String enName;
    @Column(name = "_symbol")
    public String symbol;
    @Column(name = "_exchange")
    public String exchange;
    @Column(name = "_market")
    public String market;
    @Column(name = "_ei")
    public String ei;
    @Column(name = "_status")
    public int status;
    @Column(name = "_level")
    public String level;
    @Column(name = "_loan_percent")
    public String loanPercent;
    @Column(name = "_loan_rate")
    public String loanRate;

    public static MStock fromStock(Stock stock) {
        MStock mStock = new MStock();
        mStock.name = stock.name;
        mStock.enName = stock.enName;
        mStock.symbol = stock.symbol;
        mStock.exchange = stock.exchange;
        mStock.market = stock.market;
        mStock.ei = stock.ei;
        mStock.status = stock.status;
        mStock.level = stock.level;
        // Icon values are applied after the plain fields, so a present icon replaces stock.level
        // with icon.level.
        if (stock.icon != null) {
            mStock.loanPercent = stock.icon.loanPercent;
            mStock.level = stock.icon.level;
            mStock.loanRate = stock.icon.loanRate;
        }
        return mStock;
    }

    /**
     * Only the first linked row is returned; null when none is linked.
     */
    public MStatistics getStatistics() {
        List<MStatistics> items = getMany(MStatistics.class, "_stock");
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(0);
    }

    public MStatic getStatic() {
        List<MStatic> items = getMany(MStatic.class, "_stock");
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(0);
    }

    /**
     * A null stock leaves every field as it was. As in fromStock, a present icon overrides the
     * plain level, and without an icon the loan columns keep their old values.
     */
    public void updateFrom(Stock stock) {
        if (stock == null) {
            return;
        }
        name = stock.name;
        enName = stock.enName;
        symbol = stock.symbol;
        exchange = stock.exchange;
        market = stock.market;
        ei = stock.ei;
        status = stock.status;
        level = stock.level;
        if (stock.icon != null) {
            loanPercent = stock.icon.loanPercent;
            loanRate = stock.icon.loanRate;
            level = stock.icon.level;
        }
    }

    public MDynaQuotation getDynaQuotation() {
        List<MDynaQuotation> items = getMany(MDynaQuotation.class, "_stock");
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(0);
    }

    public Stock toStock() {
        Stock stock = new Stock();
        stock.name = name;
        stock.enName = enName;
        stock.symbol = symbol;
        stock.exchange = exchange;
        stock.market = market;
        stock.ei = ei;
        stock.status = status;
        stock.level = level;
        // An icon is rebuilt only when loanPercent is non-empty, so a stored loanRate is not
        // carried into the Stock when loanPercent is empty. The icon's level is the stored level,
        // which after fromStock holds the icon's own level.
        if (!TextUtils.isEmpty(loanPercent)) {
            Stock.Icon icon = new Stock.Icon();
            icon.level = level;
            icon.loanPercent = loanPercent;
            icon.loanRate = loanRate;
            stock.icon = icon;
        }
        return stock;
    }
}
