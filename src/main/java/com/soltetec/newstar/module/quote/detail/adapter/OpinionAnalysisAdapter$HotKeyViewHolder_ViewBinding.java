/*
 * Binds the three views of an OpinionAnalysisAdapter.HotKeyViewHolder from a row view and clears
 * them again; the constructor does all lookups, so the holder is usable once this object exists,
 * and unbind may run only once.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.LineView;
import com.soltetec.plutostars.R;

/**
 * Views must all exist in the layout or binding throws. nameView's ID comes from
 * com.soltetec.plutostars.R and the others from com.soltetec.newstar.R, matching the annotations on
 * HotKeyViewHolder.
 */
public class OpinionAnalysisAdapter$HotKeyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it is set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private OpinionAnalysisAdapter.HotKeyViewHolder target;

    public OpinionAnalysisAdapter$HotKeyViewHolder_ViewBinding(OpinionAnalysisAdapter.HotKeyViewHolder target, View source) {
        this.target = target;

        target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
        target.lineView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_line, "field 'lineView'", LineView.class);
        target.numView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_num, "field 'numView'", TextView.class);
    }

    @Override
    public void unbind() {
        OpinionAnalysisAdapter.HotKeyViewHolder target = this.target;
        // A repeated unbind fails loudly instead of silently nulling fields on a holder that is
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.lineView = null;
        target.numView = null;
    }
}
