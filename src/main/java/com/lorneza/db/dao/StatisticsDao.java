/*
 * Stores per-stock statistics in a row linked to the stock through the _stock column. upsert
 * reuses update to load and overwrite an existing row, then inserts only if the lookup came back
 * empty, so repeated upserts for a stock that already has a row modify that row rather than adding
 * rows. Each write method returns null at once for null statistics.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Select;
import com.lorneza.data.Stock;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

public class StatisticsDao {

    public MStatistics findByStockId(long stockId) {
        return new Select()
                .from(MStatistics.class)
                .where("_stock=?", stockId)
                .executeSingle();
    }

    public MStatistics findByStock(MStock stock) {
        return findByStockId(stock.getId());
    }

    public MStatistics insert(MStock stock, Stock.Statistics statistics) {
        if (statistics == null) {
            return null;
        }
        MStatistics mModel = MStatistics.fromStatistics(statistics);
        mModel.stock = stock;
        mModel.save();
        return mModel;
    }

    public MStatistics update(MStock stock, Stock.Statistics statistics) {
        if (statistics == null) {
            return null;
        }
        MStatistics mModel = findByStock(stock);
        if (mModel != null) {
            mModel.updateFrom(statistics);
            mModel.save();
        }
        return mModel;
    }

    public MStatistics upsert(MStock stock, Stock.Statistics statistics) {
        if (statistics == null) {
            return null;
        }
        // Null here can only mean no row exists yet, since null statistics were rejected above.
        MStatistics mModel = update(stock, statistics);
        if (mModel == null) {
            mModel = insert(stock, statistics);
        }
        return mModel;
    }

}
