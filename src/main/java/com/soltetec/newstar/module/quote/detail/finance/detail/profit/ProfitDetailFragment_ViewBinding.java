/*
 * Looks up each annotated view of a ProfitDetailFragment in the inflated layout and assigns it to
 * the matching field, then clears those fields again on unbind.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.profit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class ProfitDetailFragment_ViewBinding implements Unbinder {
    private ProfitDetailFragment target;

    /**
     * Each lookup throws if the id is missing from the layout or the view has another type, naming
     * the quoted field in the message, so a layout change fails at bind time rather than later.
     */
    public ProfitDetailFragment_ViewBinding(ProfitDetailFragment target, View source) {
        this.target = target;

        target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
        target.dateList = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.date_list, "field 'dateList'", RecyclerView.class);
        target.contentList = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.content_list, "field 'contentList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.stockText = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_stock, "field 'stockText'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfitDetailFragment target = this.target;
        // Unbinding works only once: target is nulled, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views after its view is destroyed.
        target.fixedIndicatorTabLayout = null;
        target.dateList = null;
        target.contentList = null;
        target.titleBar = null;
        target.progressContent = null;
        target.stockText = null;
    }
}
