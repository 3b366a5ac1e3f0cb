/*
 * Fills the seven view fields of a MultiaspectContentAdapter row holder from its item view, and
 * nulls them again on unbind.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class MultiaspectContentAdapter$ContentViewHolder_ViewBinding implements Unbinder {
    private MultiaspectContentAdapter.ContentViewHolder viewHolder;

    public MultiaspectContentAdapter$ContentViewHolder_ViewBinding(MultiaspectContentAdapter.ContentViewHolder target, View source) {
        // The holder is kept only so unbind can clear the same object's fields.
        this.viewHolder = target;
        // These two ids come from com.soltetec.plutostars.R, the rest from com.soltetec.newstar.R. Each
        // lookup throws if the view is missing or has the wrong type.
        target.currentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'currentPrice'", TextView.class);
        target.upDownPercent = Utils.findRequiredViewAsType(source, R.id.tv_up_down_percent, "field 'upDownPercent'", TextView.class);
        // state is cast to AppCompatCheckedTextView because the adapter drives the added state
        // through its selected flag.
        target.state = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_state, "field 'state'", AppCompatCheckedTextView.class);
        target.inflow = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_inflow, "field 'inflow'", TextView.class);
        target.inflowProportion = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_inflow_proportion, "field 'inflowProportion'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_content, "field 'content'", LinearLayout.class);
        // ll_content and fl_empty are both required because the adapter swaps their visibility to
        // draw the trailing placeholder row.
        target.empty = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.fl_empty, "field 'empty'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MultiaspectContentAdapter.ContentViewHolder target = viewHolder;
        // Unbind works once; the first call nulls viewHolder, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        viewHolder = null;

        target.currentPrice = null;
        target.upDownPercent = null;
        target.state = null;
        target.inflow = null;
        target.inflowProportion = null;
        target.content = null;
        target.empty = null;
    }
}
