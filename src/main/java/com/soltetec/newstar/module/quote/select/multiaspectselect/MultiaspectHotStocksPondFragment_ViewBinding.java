/*
 * Finds the recycler view, drag layout and progress container in the given view by id and stores
 * them in the target fragment's fields; unbind clears those fields again. findRequiredViewAsType
 * fails when an id is missing or the view has another type, so a mismatched layout fails when the
 * binding is created. Each binding can be unbound only once.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.DragLayout;
import com.soltetec.newstar.support.widget.ProgressContent;

/**
 * Assigns the pool fragment's view fields from the inflated layout, as ButterKnife.bind looks it up.
 */
public class MultiaspectHotStocksPondFragment_ViewBinding implements Unbinder {
    private MultiaspectHotStocksPondFragment target;

    public MultiaspectHotStocksPondFragment_ViewBinding(MultiaspectHotStocksPondFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_hot_stocks_pond, "field 'recyclerView'", RecyclerView.class);
        target.dragLayout = Utils.findRequiredViewAsType(source, R.id.dl, "field 'dragLayout'", DragLayout.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc_hot_stock_container, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        MultiaspectHotStocksPondFragment target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so afterwards the binding no
        // longer holds the fragment.
        this.target = null;

        target.recyclerView = null;
        target.dragLayout = null;
        target.progressContent = null;
    }
}
