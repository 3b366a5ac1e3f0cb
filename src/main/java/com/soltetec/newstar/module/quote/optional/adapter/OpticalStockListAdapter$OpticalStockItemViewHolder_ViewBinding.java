/*
 * Connects the views of a stock-list row to the fields of
 * OpticalStockListAdapter.OpticalStockItemViewHolder, and later disconnects them. The constructor
 * finds each view by id inside the row and stores it in the holder. unbind clears every field the
 * constructor set, and also its own reference to the holder, so the row's views are not held after
 * release. Each binding can be unbound only once.
 */
package com.soltetec.newstar.module.quote.optional.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

import me.grantland.widget.AutofitTextView;

public class OpticalStockListAdapter$OpticalStockItemViewHolder_ViewBinding
    implements Unbinder
{

    /**
     * The holder being bound; it becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private OpticalStockListAdapter.OpticalStockItemViewHolder target;

    public OpticalStockListAdapter$OpticalStockItemViewHolder_ViewBinding(OpticalStockListAdapter.OpticalStockItemViewHolder opticalstockitemviewholder, View view)
    {
        target = opticalstockitemviewholder;
        // findRequiredViewAsType throws if the id is not in the row or the view is not of the
        // given class; the quoted text names the field in that error.
        opticalstockitemviewholder.stockName = (AutofitTextView)Utils.findRequiredViewAsType(view, R.id.tv_stock_name, "field 'stockName'", AutofitTextView.class);
        opticalstockitemviewholder.stockId = (AutofitTextView)Utils.findRequiredViewAsType(view, R.id.tv_stock_id, "field 'stockId'", AutofitTextView.class);
        opticalstockitemviewholder.lastedQuotedPriced = (AutofitTextView)Utils.findRequiredViewAsType(view, R.id.tv_lastest_quoted_price, "field 'lastedQuotedPriced'", AutofitTextView.class);
        opticalstockitemviewholder.raiseDownsData = (AutofitTextView)Utils.findRequiredViewAsType(view, R.id.tv_quoted_price_change, "field 'raiseDownsData'", AutofitTextView.class);
        // This id comes from com.soltetec.newstar.R. The other ids come from com.soltetec.plutostars.R,
        // matching the annotations in the holder.
        opticalstockitemviewholder.container = (RelativeLayout)Utils.findRequiredViewAsType(view, com.soltetec.newstar.R.id.cl_container, "field 'container'", RelativeLayout.class);
        // cutLine is kept as a plain View, so findRequiredView is enough and no cast is needed.
        opticalstockitemviewholder.cutLine = Utils.findRequiredView(view, R.id.v_bottom_cut_line, "field 'cutLine'");
        opticalstockitemviewholder.tag = (ImageView)Utils.findRequiredViewAsType(view, R.id.iv, "field 'tag'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        OpticalStockListAdapter.OpticalStockItemViewHolder opticalstockitemviewholder = target;
        if(opticalstockitemviewholder == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            // target is cleared first, so any later unbind call takes the IllegalStateException
            // branch.
            target = null;
            opticalstockitemviewholder.stockName = null;
            opticalstockitemviewholder.stockId = null;
            opticalstockitemviewholder.lastedQuotedPriced = null;
            opticalstockitemviewholder.raiseDownsData = null;
            opticalstockitemviewholder.container = null;
            opticalstockitemviewholder.cutLine = null;
            opticalstockitemviewholder.tag = null;
            return;
        }
    }
}
