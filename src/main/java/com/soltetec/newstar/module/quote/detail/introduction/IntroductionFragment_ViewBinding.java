/*
 * Connects IntroductionFragment's annotated view fields and click handlers to the views of its
 * inflated layout, and releases them again. The constructor looks up every required view by id,
 * casting where a field needs a specific type. It attaches debouncing click listeners to the
 * expand/collapse toggle and the two more buttons, keeping those three views so that unbind can
 * clear their listeners. unbind nulls every field and listener and may run only once per binding.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class IntroductionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private IntroductionFragment target;

  /**
   * This and the next two views are kept only so that unbind can remove their click listeners.
   */
  private View expandCollapseClickView;

  private View stockMoreClickView;

  private View profitMoreClickView;

  public IntroductionFragment_ViewBinding(final IntroductionFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type, so the layout and the fields must stay in step.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateView'", TextView.class);
    // Ids come from two R classes, and each must resolve to a view inside the same inflated
    // layout.
    target.peRatioView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_pe_ratio, "field 'peRatioView'", TextView.class);
    target.pbRatioView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_pb_ratio, "field 'pbRatioView'", TextView.class);
    target.perProfitView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_per_profit, "field 'perProfitView'", TextView.class);
    target.perNetMoneyView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_per_net_money, "field 'perNetMoneyView'", TextView.class);
    target.profitView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_profit, "field 'profitView'", TextView.class);
    target.profitPercentView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_profit_percent, "field 'profitPercentView'", TextView.class);
    target.netProfitView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_net_profit, "field 'netProfitView'", TextView.class);
    target.netProfitPercentView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_net_profit_percent, "field 'netProfitPercentView'", TextView.class);
    target.companyNameView = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyNameView'", TextView.class);
    target.companyIntroView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_company_intro, "field 'companyIntroView'", TextView.class);
    // The toggle is looked up once and serves both as the bound field and as the click source.
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_expand_collapse, "field 'expandCollapseView' and method 'onExpandOrCollapse'");
    target.expandCollapseView = Utils.castView(view, com.soltetec.newstar.R.id.tv_expand_collapse, "field 'expandCollapseView'", TextView.class);
    expandCollapseClickView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap toggles the
    // intro only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpandOrCollapse(v);
      }
    });
    target.industryView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_industry, "field 'industryView'", TextView.class);
    target.inMarketTimeView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_in_market_time, "field 'inMarketTimeView'", TextView.class);
    target.issuePriceView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_issue_price, "field 'issuePriceView'", TextView.class);
    target.workAddressView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_work_address, "field 'workAddressView'", TextView.class);
    target.mainBusinessView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_main_business, "field 'mainBusinessView'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.intro_pie_chart, "field 'pieChart'", PieChart.class);
    target.introRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.intro_recycler_view, "field 'introRecyclerView'", RecyclerView.class);
    target.totalMoneyView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_total_money, "field 'totalMoneyView'", TextView.class);
    target.flowMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_flow_money, "field 'flowMoneyView'", TextView.class);
    target.stockHolderPersionsView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_stock_holder_persons, "field 'stockHolderPersionsView'", TextView.class);
    target.persionsChangedView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_persons_changed, "field 'persionsChangedView'", TextView.class);
    target.perHoldStockView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_per_hold_stock, "field 'perHoldStockView'", TextView.class);
    target.firstStockHolderView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_first_stock_holder, "field 'firstStockHolderView'", TextView.class);
    target.top10StockHolderView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_top10_stock_holder, "field 'top10StockHolderView'", TextView.class);
    target.top10FlowStockHolderView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_top10_flow_stock_holder, "field 'top10FlowStockHolderView'", TextView.class);
    target.profitDeliveryRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.profit_delivery_recycler_view, "field 'profitDeliveryRecyclerView'", RecyclerView.class);
    target.companyMasterRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.company_master_recycler_view, "field 'companyMasterRecyclerView'", RecyclerView.class);
    // The two more icons have no field; only their click handlers are bound.
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.iv_stock_more, "method 'onStockHolderMore'");
    stockMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStockHolderMore(v);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.iv_profit_more, "method 'onProfitDeliveryMore'");
    profitMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfitDeliveryMore(v);
      }
    });
  }

  /**
   * target is cleared first, so a second call throws instead of working on an already released
   * fragment.
   */
  @Override
  public void unbind() {
    IntroductionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references; reading them afterwards
    // yields null.
    target.progressContent = null;
    target.dateView = null;
    target.peRatioView = null;
    target.pbRatioView = null;
    target.perProfitView = null;
    target.perNetMoneyView = null;
    target.profitView = null;
    target.profitPercentView = null;
    target.netProfitView = null;
    target.netProfitPercentView = null;
    target.companyNameView = null;
    target.companyIntroView = null;
    target.expandCollapseView = null;
    target.industryView = null;
    target.inMarketTimeView = null;
    target.issuePriceView = null;
    target.workAddressView = null;
    target.mainBusinessView = null;
    target.pieChart = null;
    target.introRecyclerView = null;
    target.totalMoneyView = null;
    target.flowMoneyView = null;
    target.stockHolderPersionsView = null;
    target.persionsChangedView = null;
    target.perHoldStockView = null;
    target.firstStockHolderView = null;
    target.top10StockHolderView = null;
    target.top10FlowStockHolderView = null;
    target.profitDeliveryRecyclerView = null;
    target.companyMasterRecyclerView = null;

    // Removing the listeners stops the views from reaching the fragment through the handler
    // objects.
    expandCollapseClickView.setOnClickListener(null);
    expandCollapseClickView = null;
    stockMoreClickView.setOnClickListener(null);
    stockMoreClickView = null;
    profitMoreClickView.setOnClickListener(null);
    profitMoreClickView = null;
  }
}
