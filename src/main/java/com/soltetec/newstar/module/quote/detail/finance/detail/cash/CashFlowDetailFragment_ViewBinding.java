/*
 * Fills each view field of CashFlowDetailFragment from the inflated root and clears the fields
 * again on unbind. The constructor looks up every id with findRequiredViewAsType, which throws,
 * naming the field, if a view is missing or has the wrong type. unbind may run once per binding; a
 * second call throws IllegalStateException.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.cash;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;
import com.soltetec.newstar.support.widget.ProgressContent;

public class CashFlowDetailFragment_ViewBinding implements Unbinder {
  private CashFlowDetailFragment target;

  public CashFlowDetailFragment_ViewBinding(CashFlowDetailFragment target, View source) {
    this.target = target;

    // title_bar resolves through the imported R class. The other ids use the same fully qualified
    // R classes as the fragment's annotations.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.dateList = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.date_list, "field 'dateList'", RecyclerView.class);
    target.contentList = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tab_layout, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
    target.stockView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_stock, "field 'stockView'", TextView.class);
  }

  @Override
  public void unbind() {
    CashFlowDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind finds it null and throws.
    this.target = null;

    target.titleBar = null;
    target.progressContent = null;
    target.dateList = null;
    target.contentList = null;
    target.fixedIndicatorTabLayout = null;
    target.stockView = null;
  }
}
