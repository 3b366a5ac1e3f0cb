/*
 * Connects IndividualFragment's fields to views in its inflated layout and attaches three click
 * handlers, and unbind undoes all of it. The superclass binding runs first in the constructor.
 * Then each field is looked up by id, either as optional (left null if the id is absent) or
 * required (throws if absent). The three clickable views are kept in this object so unbind can
 * remove their listeners before handing off to the superclass's unbind.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.module.quote.detail.BaseFdzqQuotationFragment_ViewBinding;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.plutostars.R;

public class IndividualFragment_ViewBinding extends BaseFdzqQuotationFragment_ViewBinding {
  /**
   * Stays set until unbind; null means the bindings are already cleared.
   */
  private IndividualFragment target;

  /**
   * Kept only so unbind can remove the click listener again.
   */
  private View viewDiagnoseStock;

  private View viewAddOptional;

  private View viewShare;

  public IndividualFragment_ViewBinding(final IndividualFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Optional lookups leave the field null when this layout lacks the id, so IndividualFragment
    // must null-check these fields before use.
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", FixedNestedScrollView.class);
    target.viewPageContainerView = Utils.findOptionalViewAsType(source, R.id.ll_view_page_container, "field 'viewPageContainerView'", ConstraintLayout.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
    target.addOptionalView = Utils.findOptionalViewAsType(source, R.id.tv_add_optional, "field 'addOptionalView'", TextView.class);
    target.removeOptionalView = Utils.findOptionalViewAsType(source, R.id.tv_remove_optional, "field 'removeOptionalView'", TextView.class);
    // Required lookups throw if the id is missing from source. These ids come from three different
    // R classes, so the layout must contain ids from each of them.
    target.quoteTitleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'quoteTitleBar'", QuoteTitleBar.class);
    target.loginStub = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.vb_login, "field 'loginStub'", ViewStub.class);
    target.nowPrice = Utils.findOptionalViewAsType(source, R.id.tv_current_price, "field 'nowPrice'", TextView.class);
    target.changed = Utils.findOptionalViewAsType(source, R.id.tv_change, "field 'changed'", TextView.class);
    target.changedPercent = Utils.findOptionalViewAsType(source, R.id.tv_change_percent, "field 'changedPercent'", TextView.class);
    target.badgeContainer = Utils.findRequiredViewAsType(source, R.id.ll_badge_container, "field 'badgeContainer'", LinearLayout.class);
    target.rlPankouContent = Utils.findRequiredViewAsType(source, R.id.rl_pankou_content, "field 'rlPankouContent'", ViewGroup.class);
    // One lookup serves both the flAddOptional field and the onAddOptional handler, so both refer
    // to the same view.
    view = Utils.findRequiredView(source, R.id.fl_add_optional, "field 'flAddOptional' and method 'onAddOptional'");
    target.flAddOptional = Utils.castView(view, R.id.fl_add_optional, "field 'flAddOptional'", ViewGroup.class);
    viewAddOptional = view;
    // The debouncing listener drops rapid repeat clicks, so onAddOptional runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddOptional(v);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.ll_diagnose_stock, "method 'onExamineStock'");
    viewDiagnoseStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExamineStock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareStock'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareStock(v);
      }
    });
  }

  @Override
  public void unbind() {
    IndividualFragment target = this.target;
    // A second unbind throws, because target is nulled on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.viewPageContainerView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.addOptionalView = null;
    target.removeOptionalView = null;
    target.quoteTitleBar = null;
    target.loginStub = null;
    target.nowPrice = null;
    target.changed = null;
    target.changedPercent = null;
    target.badgeContainer = null;
    target.rlPankouContent = null;
    target.flAddOptional = null;

    // Listeners are removed so the views no longer call back into the unbound fragment.
    viewAddOptional.setOnClickListener(null);
    viewAddOptional = null;
    viewDiagnoseStock.setOnClickListener(null);
    viewDiagnoseStock = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    // The superclass unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
