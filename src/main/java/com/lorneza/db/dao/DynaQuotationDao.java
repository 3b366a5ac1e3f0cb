/*
 * Reads and writes the stored dynamic quotation row that belongs to one stock, found through the
 * _stock column that points at the stock's row id. upsert first calls update, which loads the
 * existing row and copies the fresh DynaQuotation onto it, and inserts a new row only when no row
 * was found. A null DynaQuotation makes every write method return null without touching the
 * database.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Select;
import com.lorneza.data.DynaQuotation;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStock;

/**
 * 动态数据
 */
public class DynaQuotationDao {

    /**
     * executeSingle yields at most one row; update and upsert treat a null result as no row stored
     * yet for this stock.
     */
    public MDynaQuotation findByStockId(long stockId) {
        return new Select()
                .from(MDynaQuotation.class)
                .where("_stock=?", stockId)
                .executeSingle();
    }

    public MDynaQuotation findByStock(MStock stock) {
        return findByStockId(stock.getId());
    }

    public MDynaQuotation insert(MStock stock, DynaQuotation dynaQuotation) {
        if (dynaQuotation == null) {
            return null;
        }
        MDynaQuotation mDynaQuotation = MDynaQuotation.fromDynaQuotation(dynaQuotation);
        mDynaQuotation.stock = stock;
        mDynaQuotation.save();
        return mDynaQuotation;
    }

    public MDynaQuotation update(MStock stock, DynaQuotation dynaQuotation) {
        if (dynaQuotation == null) {
            return null;
        }
        MDynaQuotation mDynaQuotation = findByStock(stock);
        if (mDynaQuotation != null) {
            mDynaQuotation.updateFrom(dynaQuotation);
            mDynaQuotation.save();
        }
        return mDynaQuotation;
    }

    public MDynaQuotation upsert(MStock stock, DynaQuotation dynaQuotation) {
        if (dynaQuotation == null) {
            return null;
        }
        MDynaQuotation mDynaQuotation = update(stock, dynaQuotation);
        if (mDynaQuotation == null) {
            mDynaQuotation = insert(stock, dynaQuotation);
        }
        return mDynaQuotation;
    }

}
