/*
 * Generated ButterKnife binding that adds tvTime and its debounced click, which calls clickTime,
 * on top of the base list bindings. unbind clears these before the base class clears its own.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class AbnormalPlateFragment_ViewBinding extends BaseLoadMoreFragment_ViewBinding {
  private AbnormalPlateFragment target;

  private View timeView;

  public AbnormalPlateFragment_ViewBinding(final AbnormalPlateFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks tv_time; the description names both the field and the click
    // method it serves.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'clickTime'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTime(v);
      }
    });
  }

  @Override
  public void unbind() {
    AbnormalPlateFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;

    // Removing the listener stops the view from calling back into a fragment whose views are gone.
    timeView.setOnClickListener(null);
    timeView = null;

    super.unbind();
  }
}
