package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

/**
 * Fills a quote row holder's four text fields and its bottom divider with views found by id in the
 * row layout, and clears them again on unbind. Each lookup throws an exception naming the field if
 * the id is missing, and a second unbind throws because the target is already null.
 */
public class MultiaspectHotStocksPondAdapter$NormalViewHolder_ViewBinding implements Unbinder {
    private MultiaspectHotStocksPondAdapter.NormalViewHolder target;

    public MultiaspectHotStocksPondAdapter$NormalViewHolder_ViewBinding(MultiaspectHotStocksPondAdapter.NormalViewHolder target, View source) {
        this.target = target;

        target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
        target.stockCode = Utils.findRequiredViewAsType(source, R.id.tv_stock_id, "field 'stockCode'", TextView.class);
        target.lastestPrice = Utils.findRequiredViewAsType(source, R.id.tv_lastest_quoted_price, "field 'lastestPrice'", TextView.class);
        target.priceChange = Utils.findRequiredViewAsType(source, R.id.tv_quoted_price_change, "field 'priceChange'", TextView.class);
        // cutLine is bound as a plain View because the adapter only changes its visibility.
        target.cutLine = Utils.findRequiredView(source, R.id.v_bottom_cut_line, "field 'cutLine'");
    }

    @Override
    public void unbind() {
        MultiaspectHotStocksPondAdapter.NormalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call fail the check above.
        this.target = null;

        target.stockName = null;
        target.stockCode = null;
        target.lastestPrice = null;
        target.priceChange = null;
        target.cutLine = null;
    }
}
