/*
 * Saves stocks into the stock table, treating the market and symbol pair as the key. upsert calls
 * update, which copies new values onto the matched row and saves it, and inserts only when nothing
 * matches.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Select;
import com.lorneza.data.Stock;
import com.lorneza.db.model.MStock;

public class StockDao {

    public MStock insert(Stock stock) {
        if (stock == null) {
            return null;
        }
        MStock mStock = MStock.fromStock(stock);
        mStock.save();
        return mStock;
    }

    public MStock findByMarketAndSymbol(String market, String symbol) {
        return new Select()
                .from(MStock.class)
                .where(" _market=?", market)
                .and(" _symbol=?", symbol)
                .executeSingle();
    }

    /**
     * The incoming market and symbol pick the row, so on a match those two columns keep their
     * values even though updateFrom copies them.
     */
    public MStock update(Stock stock) {
        MStock mStock = findByMarketAndSymbol(stock.market, stock.symbol);
        if (mStock != null) {
            mStock.updateFrom(stock);
            mStock.save();
        }
        return mStock;
    }

    public MStock upsert(Stock stock) {
        MStock mStock = update(stock);
        if (mStock == null) {
            mStock = insert(stock);
        }
        return mStock;
    }

}
