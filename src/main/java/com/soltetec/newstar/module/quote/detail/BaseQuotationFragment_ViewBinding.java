/*
 * Fills the five view fields of BaseQuotationFragment from an inflated layout and clears them
 * again. Every lookup by id is required and typed, so a missing view or one of the wrong class
 * fails during binding, not on later use. unbind nulls the same fields and may be called only
 * once.
 */
package com.soltetec.newstar.module.quote.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorneza.trade.R;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;

public class BaseQuotationFragment_ViewBinding implements Unbinder {
    private BaseQuotationFragment target;

    /**
     * The title bar id comes from the imported trade R class; the other ids are qualified with
     * their own modules' R classes.
     */
    public BaseQuotationFragment_ViewBinding(BaseQuotationFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", QuoteTitleBar.class);
        target.pankouContainer = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.pankou_container, "field 'pankouContainer'", ViewGroup.class);
        target.chartView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.fragment_container, "field 'chartView'", FrameLayout.class);
        target.otherContainer = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_other_container, "field 'otherContainer'", ViewGroup.class);
        target.bottomContainerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.fl_bottom_container, "field 'bottomContainerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        BaseQuotationFragment target = this.target;
        // target is nulled on the first call, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.pankouContainer = null;
        target.chartView = null;
        target.otherContainer = null;
        target.bottomContainerView = null;
    }
}
