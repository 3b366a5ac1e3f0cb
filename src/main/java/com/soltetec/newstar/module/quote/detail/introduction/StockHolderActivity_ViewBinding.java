/*
 * Connects StockHolderActivity's view fields to views in its inflated layout and later releases
 * them. The constructor looks up every field once from the source view and keeps the activity in
 * target. unbind then clears the same fields, so the views are no longer referenced. Each binding
 * can be unbound only once.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;
import com.soltetec.newstar.support.widget.ProgressContent;

/**
 * Fills the activity's view fields by id. R here is com.lorneza.trade.R, so ids from other packages
 * are fully qualified. findRequiredView throws if a view is missing or has the wrong type.
 */
public class StockHolderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private StockHolderActivity target;

  /**
   * source must already contain every id listed here, so the content view has to be set before
   * this runs.
   */
  public StockHolderActivity_ViewBinding(StockHolderActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.stockHolderLimitContainerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.stock_holder_limit_container, "field 'stockHolderLimitContainerView'", ViewGroup.class);
    // lineLimitView is a plain View, so the lookup skips the type check that the other fields get.
    target.lineLimitView = Utils.findRequiredView(source, com.soltetec.newstar.R.id.line_limit, "field 'lineLimitView'");
    target.flowStockHolderContainerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.flow_stock_holder_container, "field 'flowStockHolderContainerView'", ViewGroup.class);
    target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.limitTimeView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_limit_time, "field 'limitTimeView'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_number, "field 'numberView'", TextView.class);
    target.totalMoneyPercentView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_total_money_percent, "field 'totalMoneyPercentView'", TextView.class);
    target.typeView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_type, "field 'typeView'", TextView.class);
    target.flowTimeView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_flow_time, "field 'flowTimeView'", TextView.class);
    target.flowRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.flow_stock_holder_recycler_view, "field 'flowRecyclerView'", RecyclerView.class);
    // timeView and progressContent use ids from a different R class than their neighbours;
    // changing a layout id means updating the matching qualified reference here.
    target.timeView = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_time, "field 'timeView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.stock_holder_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StockHolderActivity target = this.target;
    // A second unbind fails here rather than clearing fields the activity may have bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree; any code that runs
    // after this and touches a view field gets a NullPointerException.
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
  }
}
