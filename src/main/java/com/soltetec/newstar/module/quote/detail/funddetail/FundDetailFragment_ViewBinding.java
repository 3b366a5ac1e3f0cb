/*
 * Binds the fund detail fragment's view fields by looking each one up by id in the inflated
 * layout, and clears them again on unbind. The same instance must be unbound only once.
 */
package com.soltetec.newstar.module.quote.detail.funddetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class FundDetailFragment_ViewBinding implements Unbinder {
  private FundDetailFragment target;

  /**
   * Each lookup throws if its view is missing or has the wrong type, naming the field in the
   * message.
   */
  public FundDetailFragment_ViewBinding(FundDetailFragment target, View source) {
    this.target = target;

    // progress_content is resolved through the imported com.soltetec.plutostars.R, while the other
    // ids use com.soltetec.newstar.R, which matches the fragment's own annotations.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.pieChart = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.fiveDaysBarChart = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.bar_chart_five_days, "field 'fiveDaysBarChart'", BarChart.class);
    target.mainInputText = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_main_input, "field 'mainInputText'", TextView.class);
    target.mainOutputText = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_main_output, "field 'mainOutputText'", TextView.class);
    target.mainPureInputText = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_main_input_pure, "field 'mainPureInputText'", TextView.class);
    target.fiveDaysPureInputText = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_five_days_input_pure, "field 'fiveDaysPureInputText'", TextView.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_date_container, "field 'dateContainer'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.root, "field 'root'", FixedNestedScrollView.class);
    target.tvTodayFundLabel = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_today_fund_label, "field 'tvTodayFundLabel'", TextView.class);
    target.tvFiveDayFundLabel = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_five_day_fund_label, "field 'tvFiveDayFundLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    FundDetailFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets each bound field back to null, releasing the fragment's references to this layout's
    // views.
    target.progressContent = null;
    target.pieChart = null;
    target.barChart = null;
    target.fiveDaysBarChart = null;
    target.mainInputText = null;
    target.mainOutputText = null;
    target.mainPureInputText = null;
    target.fiveDaysPureInputText = null;
    target.dateContainer = null;
    target.root = null;
    target.tvTodayFundLabel = null;
    target.tvFiveDayFundLabel = null;
  }
}
