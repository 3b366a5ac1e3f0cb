/*
 * Generated ButterKnife binder for DebtDetailFragment. Its constructor looks up each annotated
 * view in the inflated layout and assigns it to the matching fragment field. unbind clears those
 * fields again. The fragment creates the binder through ButterKnife.bind in onViewCreated and
 * calls unbind in onDestroyView.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.debt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;
import com.soltetec.newstar.support.widget.ProgressContent;

public class DebtDetailFragment_ViewBinding implements Unbinder {
  private DebtDetailFragment target;

  public DebtDetailFragment_ViewBinding(DebtDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name is used only in that error message.
    target.debtTitleList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'debtTitleList'", RecyclerView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tab_layout, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.pc, "field 'progressContent'", ProgressContent.class);
    target.stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stock'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    DebtDetailFragment target = this.target;
    // A second unbind on the same binder fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its target before clearing the fields, so it no longer holds the fragment.
    this.target = null;

    target.debtTitleList = null;
    target.contentList = null;
    target.fixedIndicatorTabLayout = null;
    target.progressContent = null;
    target.stock = null;
    target.titleBar = null;
  }
}
