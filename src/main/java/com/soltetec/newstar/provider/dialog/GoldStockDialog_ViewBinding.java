/*
 * Binds GoldStockDialog's image and progress views to its fields and sends clicks on the close and
 * copy views to its onClick(View). unbind() clears those fields and listeners and releases the
 * dialog.
 */
package com.soltetec.newstar.provider.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.ProgressContent;

public class GoldStockDialog_ViewBinding implements Unbinder {
    private GoldStockDialog target;

    private View closeClickView;
    private View copyWxNumView;

    public GoldStockDialog_ViewBinding(final GoldStockDialog target, View source) {
        this.target = target;

        // These two views are required fields only; a missing id throws with the quoted
        // description.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
        target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.pc, "field 'progressContent'", ProgressContent.class);
        View view;
        // The close view gets no field of its own; it only receives the click listener, which is
        // kept for unbind().
        view = Utils.findRequiredView(source, com.soltetec.plutostars.R.id.iv_close, "method 'onClick'");
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy_wx_num, "method 'onClick'");
        copyWxNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        GoldStockDialog target = this.target;
        // Calling unbind() a second time throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.progressContent = null;

        // Detaching the listeners stops clicks from reaching the released dialog.
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        copyWxNumView.setOnClickListener(null);
        copyWxNumView = null;

    }
}
