/*
 * Binds one quote row. Each required view is found by id in the row's view, checked against its
 * expected type and stored in the matching QuoteListViewHolder field. unbind later drops those
 * references. A lookup fails with an exception when an id is absent or the view has another type.
 */
package com.soltetec.newstar.module.quote.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class QuoteListAdapter$QuoteListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; null once unbind has run.
   */
  private QuoteListAdapter.QuoteListViewHolder target;

  @UiThread
  public QuoteListAdapter$QuoteListViewHolder_ViewBinding(
      QuoteListAdapter.QuoteListViewHolder target, View source) {
    this.target = target;

    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, R.id.tv_stock_id, "field 'stockId'", TextView.class);
    target.lastedQuotedPriced = Utils.findRequiredViewAsType(source, R.id.tv_lastest_quoted_price, "field 'lastedQuotedPriced'", TextView.class);
    target.raiseDownsData = Utils.findRequiredViewAsType(source, R.id.tv_quoted_price_change, "field 'raiseDownsData'", TextView.class);
    // The cut line is kept as a plain View, so no type check applies to it.
    target.cutLine = Utils.findRequiredView(source, R.id.v_bottom_cut_line, "field 'cutLine'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.iv, "field 'tag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteListAdapter.QuoteListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.stockName = null;
    target.stockId = null;
    target.lastedQuotedPriced = null;
    target.raiseDownsData = null;
    target.cutLine = null;
    target.tag = null;
  }
}
