/*
 * Connects FinancialFragment's fields and click handler to its inflated layout. The constructor
 * looks up each view by id in source, assigns it to the matching field of the fragment, and sends
 * clicks on the three "more" icons to onClickEvent through debouncing listeners. unbind reverses
 * this by nulling the fragment's fields and removing the listeners. It is meant to run once per
 * inflated view, and a second unbind throws.
 */
package com.soltetec.newstar.module.quote.detail.finance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class FinancialFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private FinancialFragment target;

  /**
   * The three icons are kept only so unbind can remove their click listeners.
   */
  private View profitMoreView;

  private View propertyDebtMoreView;

  private View cashFlowMoreView;

  public FinancialFragment_ViewBinding(final FinancialFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is missing or the view
    // has another type, so a layout mismatch fails here at bind time rather than later.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.proincContainer = Utils.findRequiredView(source, com.soltetec.newstar.R.id.layout_proinc, "field 'proincContainer'");
    target.proincDate = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_date_proinc, "field 'proincDate'", TextView.class);
    target.basiceps = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_basiceps, "field 'basiceps'", TextView.class);
    target.bizinco = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_bizinco, "field 'bizinco'", TextView.class);
    target.tagrt = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_tagrt, "field 'tagrt'", TextView.class);
    target.perprofit = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_perprofit, "field 'perprofit'", TextView.class);
    target.otherbizprof = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_otherbizprof, "field 'otherbizprof'", TextView.class);
    target.inveinco = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_inveinco, "field 'inveinco'", TextView.class);
    target.netprofit = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_netprofit, "field 'netprofit'", TextView.class);
    target.npgrt = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_npgrt, "field 'npgrt'", TextView.class);
    target.probalContainer = Utils.findRequiredView(source, com.soltetec.newstar.R.id.layout_probal, "field 'probalContainer'");
    target.probalDate = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_date_probal, "field 'probalDate'", TextView.class);
    target.naps = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_naps_value, "field 'naps'", TextView.class);
    target.roediluted = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_roediluted_value, "field 'roediluted'", TextView.class);
    target.totalnoncassets = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_totalnoncassets_value, "field 'totalnoncassets'", TextView.class);
    target.totcurrasset = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_totcurrasset_value, "field 'totcurrasset'", TextView.class);
    target.totasset = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_totasset_value, "field 'totasset'", TextView.class);
    target.totalcurrliab = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_totalcurrliab_value, "field 'totalcurrliab'", TextView.class);
    target.totalnoncliab = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_totalnoncliab_value, "field 'totalnoncliab'", TextView.class);
    target.totliab = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_totliab_value, "field 'totliab'", TextView.class);
    target.righaggr = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_righaggr_value, "field 'righaggr'", TextView.class);
    target.procfContainer = Utils.findRequiredView(source, com.soltetec.newstar.R.id.layout_procf, "field 'procfContainer'");
    target.procfDate = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_date_procf, "field 'procfDate'", TextView.class);
    target.cashFlowPerShare = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_cash_flow_per_share, "field 'cashFlowPerShare'", TextView.class);
    target.mananetr = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_mananetr, "field 'mananetr'", TextView.class);
    target.invnetcashflow = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_invnetcashflow, "field 'invnetcashflow'", TextView.class);
    target.finnetcflow = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_finnetcflow, "field 'finnetcflow'", TextView.class);
    // The three icons share onClickEvent, which tells them apart by view id.
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.iv_profit_more, "method 'onClickEvent'");
    profitMoreView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes in while an earlier one is
    // still being handled, so quick repeated taps do not start the detail screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.iv_propert_debt_more, "method 'onClickEvent'");
    propertyDebtMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.iv_cash_flow_more, "method 'onClickEvent'");
    cashFlowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before any field, so a second call finds null and throws instead of
    // running again.
    FinancialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the fragment no longer holds the destroyed
    // view tree.
    target.progressContent = null;
    target.proincContainer = null;
    target.proincDate = null;
    target.basiceps = null;
    target.bizinco = null;
    target.tagrt = null;
    target.perprofit = null;
    target.otherbizprof = null;
    target.inveinco = null;
    target.netprofit = null;
    target.npgrt = null;
    target.probalContainer = null;
    target.probalDate = null;
    target.naps = null;
    target.roediluted = null;
    target.totalnoncassets = null;
    target.totcurrasset = null;
    target.totasset = null;
    target.totalcurrliab = null;
    target.totalnoncliab = null;
    target.totliab = null;
    target.righaggr = null;
    target.procfContainer = null;
    target.procfDate = null;
    target.cashFlowPerShare = null;
    target.mananetr = null;
    target.invnetcashflow = null;
    target.finnetcflow = null;

    // The listeners are removed because each one refers to the fragment through target.
    profitMoreView.setOnClickListener(null);
    profitMoreView = null;
    propertyDebtMoreView.setOnClickListener(null);
    propertyDebtMoreView = null;
    cashFlowMoreView.setOnClickListener(null);
    cashFlowMoreView = null;
  }
}
