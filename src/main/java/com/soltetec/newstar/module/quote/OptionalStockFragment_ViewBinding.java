/*
 * Looks up the fragment's title bar and view pager by id in the given root view and assigns them
 * to its fields; unbind nulls those fields and the stored target.
 */
package com.soltetec.newstar.module.quote;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorneza.trade.R;
import com.soltetec.newstar.module.quote.view.OptionalTitleBar;

public class OptionalStockFragment_ViewBinding implements Unbinder {
    private OptionalStockFragment target;

    public OptionalStockFragment_ViewBinding(OptionalStockFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type, so a layout mismatch fails
        // here.
        target.optionalTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'optionalTitleBar'", OptionalTitleBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OptionalStockFragment target = this.target;
        // A second unbind throws, since the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.optionalTitleBar = null;
        target.viewPager = null;
    }
}
