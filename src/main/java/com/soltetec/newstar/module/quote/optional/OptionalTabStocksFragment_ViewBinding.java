/*
 * Connects the fragment's @BindView fields and @OnClick methods to the inflated view, and undoes
 * this on unbind. The constructor fills each field from source and wraps both click targets in
 * debounced listeners that call back into the fragment. unbind nulls the fields and detaches the
 * listeners, and it may run only once.
 */
package com.soltetec.newstar.module.quote.optional;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.optional.view.OpticalStockListHeadWrap;

public class OptionalTabStocksFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private OptionalTabStocksFragment target;

  /**
   * Kept only so unbind can remove its click listener; rl_add_stock has no field on the fragment.
   */
  private View rlAddStockView;

  private View rlOptionalLoginView;

  public OptionalTabStocksFragment_ViewBinding(final OptionalTabStocksFragment target, View source) {
    this.target = target;

    View view;
    // The one optional lookup: a missing list view leaves the field null instead of failing, which
    // is why the fragment tests recyclerView for null. Every other lookup here is required and
    // fails when its id is absent.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv_optional_stock_list, "field 'recyclerView'", RecyclerView.class);
    target.noStocksContainer = Utils.findRequiredViewAsType(source, R.id.fl_no_data_container, "field 'noStocksContainer'", FrameLayout.class);
    // This view is both a field and the goLogin click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.rl_optional_login, "field 'rlOptionalLogin' and method 'goLogin'");
    target.rlOptionalLogin = Utils.castView(view, R.id.rl_optional_login, "field 'rlOptionalLogin'", RelativeLayout.class);
    rlOptionalLoginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap triggers goLogin
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLogin(v);
      }
    });
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.cl_data_container, "field 'dataContainer'", ConstraintLayout.class);
    target.opticalStockListHeadWrap = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.oshw, "field 'opticalStockListHeadWrap'", OpticalStockListHeadWrap.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.topShadow = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.top_shadow, "field 'topShadow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_stock, "method 'onNoDataContainerClick'");
    rlAddStockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoDataContainerClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OptionalTabStocksFragment target = this.target;
    // A second call throws, so the fragment must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noStocksContainer = null;
    target.rlOptionalLogin = null;
    target.dataContainer = null;
    target.opticalStockListHeadWrap = null;
    target.refreshLayout = null;
    target.topShadow = null;

    // Listeners are removed as well as fields, so the views no longer hold callbacks into the
    // fragment.
    rlOptionalLoginView.setOnClickListener(null);
    rlOptionalLoginView = null;
    rlAddStockView.setOnClickListener(null);
    rlAddStockView = null;
  }
}
