/*
 * Binds SelectStockFragment's views. The constructor finds three views and stores them in the
 * fragment's fields. It also finds four block views and gives each a debouncing click listener
 * that calls onRgtjClick with the clicked view. unbind clears the fields and listeners, and it may
 * run only once.
 */
package com.soltetec.newstar.module.quote.select;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

/**
 * Assigns the stock-picking page's view fields and hands the four blocks' clicks to onRgtjClick, as
 * ButterKnife.bind looks it up.
 */
public class SelectStockFragment_ViewBinding implements Unbinder {
    private SelectStockFragment target;
    private View[] blocks;

    public SelectStockFragment_ViewBinding(final SelectStockFragment target, View source) {
        this.target = target;
        // Each required lookup fails if the view is missing from source, and the quoted text names
        // the field in that error.
        target.adImage = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'adImage'", ImageView.class);
        target.hotStockText = Utils.findRequiredViewAsType(source, R.id.tv_data_hot_stock, "field 'hotStockText'", TextView.class);
        target.quantificatText = Utils.findRequiredViewAsType(source, R.id.tv_data_quantificat, "field 'quantificatText'", TextView.class);
        // All four blocks share one handler, which has to tell them apart by the view it receives.
        int[] ids = {R.id.block_multi_stock, R.id.block_hot_stock, R.id.block_concept_stock, R.id.block_quantificat};
        blocks = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            blocks[i] = Utils.findRequiredView(source, ids[i], "method 'onRgtjClick'");
            // DebouncingOnClickListener passes one click through and drops repeats that come
            // before it re-enables.
            blocks[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onRgtjClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        SelectStockFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adImage = null;
        target.hotStockText = null;
        target.quantificatText = null;
        // The listeners are removed so that the block views no longer reach the fragment through
        // them.
        for (View block : blocks) {
            block.setOnClickListener(null);
        }
        blocks = null;
    }
}
