/*
 * Keeps one stored static-info row per stock, found through the _stock column holding the stock's
 * row id. upsert calls update, which overwrites an existing row from the Stock.Static value, and
 * falls back to insert when no row exists. insert returns null for a null Stock.Static and saves
 * nothing.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Select;
import com.lorneza.data.Stock;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStock;

/**
 * 静态数据
 */
public class StaticDao {

    public MStatic findByStockId(long stockId) {
        return new Select()
                .from(MStatic.class)
                .where("_stock=?", stockId)
                .executeSingle();
    }

    public MStatic findByStock(MStock stock) {
        return findByStockId(stock.getId());
    }

    public MStatic insert(MStock stock, Stock.Static staticInfo) {
        if (staticInfo == null) {
            return null;
        }
        MStatic mStatic = MStatic.fromStatic(staticInfo);
        mStatic.stock = stock;
        mStatic.save();
        return mStatic;
    }

    public MStatic update(MStock stock, Stock.Static staticInfo) {
        MStatic mStatic = findByStock(stock);
        if (mStatic != null) {
            mStatic.updateFrom(staticInfo);
            mStatic.save();
        }
        return mStatic;
    }

    /**
     * A null row from update means none is stored for this stock, so a fresh one is inserted and
     * linked.
     */
    public MStatic upsert(MStock stock, Stock.Static staticInfo) {
        MStatic mStatic = update(stock, staticInfo);
        if (mStatic == null) {
            mStatic = insert(stock, staticInfo);
        }
        return mStatic;
    }

}
