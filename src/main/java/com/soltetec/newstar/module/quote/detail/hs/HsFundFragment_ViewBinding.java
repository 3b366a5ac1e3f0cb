/*
 * Attaches HsFundFragment's view fields to a root view and detaches them again, implementing
 * ButterKnife's Unbinder. The constructor looks up each view once by id and casts it to the
 * field's type. unbind() then nulls the same twelve fields, and a binding can be cleared only
 * once.
 */
package com.soltetec.newstar.module.quote.detail.hs;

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

public class HsFundFragment_ViewBinding implements Unbinder {
  private HsFundFragment target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong class fails here. The error
   * message names the field from the quoted description string.
   */
  public HsFundFragment_ViewBinding(HsFundFragment target, View source) {
    this.target = target;

    // This id comes from com.soltetec.plutostars.R, while every other id below comes from
    // com.soltetec.newstar.R.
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
    // The target is copied to a local and the field is nulled before the views are cleared. A
    // second call then finds null and throws, rather than clearing the views twice.
    HsFundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the views, so the fragment does
    // not keep the old layout alive after unbinding.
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
