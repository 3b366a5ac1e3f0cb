/*
 * Connects the views of the index detail layout to the fields of IndexFragment and routes four
 * clicks to its handler methods. The constructor first lets the base binding connect its own
 * views, then looks up each id in the source view and casts it. Ids looked up as optional may
 * leave a field null, while required ones must exist. Each click listener is a debouncing listener
 * that forwards the clicked view to the matching fragment method. unbind reverses all of this and
 * clears the listeners it set.
 */
package com.soltetec.newstar.module.quote.detail;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.plutostars.R;

public class IndexFragment_ViewBinding extends BaseFdzqQuotationFragment_ViewBinding {
  private IndexFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the fragment's
   * fields are set to null.
   */
  private View viewAddOptional;

  private View viewAddWarning;

  private View viewRemoveOptional;

  private View viewShare;

  /**
   * Runs the base binding first, so the fields the base class owns are set before this class binds
   * its own views.
   */
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", FixedNestedScrollView.class);
    target.viewPageContainerView = Utils.findOptionalViewAsType(source, R.id.ll_view_page_container, "field 'viewPageContainerView'", ConstraintLayout.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
    target.flAddOption = Utils.findOptionalViewAsType(source, R.id.fl_add_optional, "field 'flAddOption'", FrameLayout.class);
    // The add button is both a field and a click target: the single looked-up view is cast into
    // addOptional and also given the listener.
    view = Utils.findRequiredView(source, R.id.tv_add_optional, "method 'onAddOptional'");
    target.addOptional = Utils.castView(view, R.id.tv_add_optional, "field 'addOptional'", TextView.class);
    viewAddOptional = view;
    // DebouncingOnClickListener ignores a second tap that comes in quickly after the first, so a
    // double tap does not add the stock twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOptional(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_optional, "method 'onRemoveOptional'");
    target.removeOptional = Utils.castView(view, R.id.tv_remove_optional, "field 'removeOptional'", TextView.class);
    viewRemoveOptional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveOptional(p0);
      }
    });
    target.quoteTitleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'quoteTitleBar'", QuoteTitleBar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.pankouContainer = Utils.findRequiredViewAsType(source, R.id.pankou_container, "field 'pankouContainer'", ConstraintLayout.class);
    target.nowPrice = Utils.findOptionalViewAsType(source, R.id.tv_current_price, "field 'nowPrice'", TextView.class);
    target.changed = Utils.findOptionalViewAsType(source, R.id.tv_change, "field 'changed'", TextView.class);
    target.changedPercent = Utils.findOptionalViewAsType(source, R.id.tv_change_percent, "field 'changedPercent'", TextView.class);
    target.badgeContainer = Utils.findRequiredViewAsType(source, R.id.ll_badge_container, "field 'badgeContainer'", LinearLayout.class);
    target.rlPankouContent = Utils.findRequiredViewAsType(source, R.id.rl_pankou_content, "field 'rlPankouContent'", ViewGroup.class);
    // The warning and share views are only click targets; no fragment field holds them, so only
    // this binding keeps a reference.
    view = Utils.findRequiredView(source, R.id.tv_add_warning, "method 'onAddWarning'");
    viewAddWarning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWarning(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareStock'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareStock(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A second unbind fails because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.viewPageContainerView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.flAddOption = null;
    target.addOptional = null;
    target.removeOptional = null;
    target.quoteTitleBar = null;
    target.fragmentContainer = null;
    target.pankouContainer = null;
    target.nowPrice = null;
    target.changed = null;
    target.changedPercent = null;
    target.badgeContainer = null;
    target.rlPankouContent = null;

    // The listeners are removed from the kept views so they stop holding the anonymous classes,
    // which in turn reference the fragment.
    viewAddOptional.setOnClickListener(null);
    viewAddOptional = null;
    viewRemoveOptional.setOnClickListener(null);
    viewRemoveOptional = null;
    viewAddWarning.setOnClickListener(null);
    viewAddWarning = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    // The base class is unbound last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
