/*
 * Wires SimSearchActivity's views in ButterKnife's binding pattern. The constructor looks up the
 * required search text view and two clickable views, and it routes their clicks through debouncing
 * listeners to onLeftActionClicked and simKlineSearch. unbind releases all of them, and it may run
 * only once.
 */
package com.soltetec.newstar.module.similarKline.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class SimSearchActivity_ViewBinding implements Unbinder {
  private SimSearchActivity target;

  private View leftActionView;

  private View simKlineView;

  public SimSearchActivity_ViewBinding(final SimSearchActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView methods throw if source has no view with the id, so a layout missing
    // one of these views fails at bind time.
    target.searchEditor = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onLeftActionClicked'");
    leftActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftActionClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sim_kline, "method 'simKlineSearch'");
    simKlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.simKlineSearch(v);
      }
    });
  }

  @Override
  public void unbind() {
    SimSearchActivity target = this.target;
    // A second unbind call is rejected because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditor = null;

    // The listeners are removed so that the views no longer hold the anonymous classes that
    // reference the activity.
    leftActionView.setOnClickListener(null);
    leftActionView = null;
    simKlineView.setOnClickListener(null);
    simKlineView = null;
  }
}
