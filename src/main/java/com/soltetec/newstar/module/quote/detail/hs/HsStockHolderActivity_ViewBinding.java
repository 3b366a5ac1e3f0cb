/*
 * Connects the thirteen @BindView fields of HsStockHolderActivity to views found in source by id,
 * and clears them again on unbind. Each lookup checks that the view is present and of the right
 * type, and fails with the quoted field name if the layout does not match. lineLimitView is the
 * one lookup with no type check, because its field is a plain View. No listeners are attached, so
 * unbind only nulls fields. It clears target first, so a second call throws IllegalStateException.
 */
package com.soltetec.newstar.module.quote.detail.hs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;
import com.soltetec.newstar.support.widget.ProgressContent;

public class HsStockHolderActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also serves as the flag that the bindings are
     * still live.
     */
    private HsStockHolderActivity target;

    public HsStockHolderActivity_ViewBinding(HsStockHolderActivity target, View source) {
        this.target = target;
        // The bare `R` here is `com.lorneza.trade.R`. Other ids use qualified R classes, and each
        // must match the class named in the activity's `@BindView`.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.stockHolderLimitContainerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.stock_holder_limit_container, "field 'stockHolderLimitContainerView'", ViewGroup.class);
        target.lineLimitView = Utils.findRequiredView(source, com.soltetec.newstar.R.id.line_limit, "field 'lineLimitView'");
        target.flowStockHolderContainerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.flow_stock_holder_container, "field 'flowStockHolderContainerView'", ViewGroup.class);
        target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.limitTimeView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_limit_time, "field 'limitTimeView'", TextView.class);
        target.numberView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_number, "field 'numberView'", TextView.class);
        target.totalMoneyPercentView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_total_money_percent, "field 'totalMoneyPercentView'", TextView.class);
        target.typeView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_type, "field 'typeView'", TextView.class);
        target.flowTimeView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_flow_time, "field 'flowTimeView'", TextView.class);
        target.flowRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.flow_stock_holder_recycler_view, "field 'flowRecyclerView'", RecyclerView.class);
        target.timeView = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_time, "field 'timeView'", TextView.class);
        // recyclerView carries the largest-holder list and flowRecyclerView the circulating list.
        // Swapping their ids would swap which adapter's data appears in which section.
        target.recyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.stock_holder_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HsStockHolderActivity target = this.target;
        // After this block the activity's view fields are null. A bind method such as
        // bindShareHolder called afterwards would throw NullPointerException.
        if (target != null) {
            this.target = null;
            target.titleBar = null;
            target.stockHolderLimitContainerView = null;
            target.lineLimitView = null;
            target.flowStockHolderContainerView = null;
            target.progressContent = null;
            target.limitTimeView = null;
            target.numberView = null;
            target.totalMoneyPercentView = null;
            target.typeView = null;
            target.flowTimeView = null;
            target.flowRecyclerView = null;
            target.timeView = null;
            target.recyclerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
