/*
 * ButterKnife.bind creates this binding object for NewsSmartChooseViewHolder. The constructor
 * fills the holder's four view fields from the item view. unbind nulls those fields and may run
 * only once; a repeat throws IllegalStateException.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class NewSmartChooseAdapter$NewsSmartChooseViewHolder_ViewBinding implements Unbinder {
  private NewSmartChooseAdapter.NewsSmartChooseViewHolder target;

  public NewSmartChooseAdapter$NewsSmartChooseViewHolder_ViewBinding(NewSmartChooseAdapter.NewsSmartChooseViewHolder target,
      View source) {
    this.target = target;

    // nameView and timeView take their ids from one R class and fromView and lineView from the
    // other, matching the holder's @BindView annotations.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.fromView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_from, "field 'fromView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, com.soltetec.newstar.R.id.line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    NewSmartChooseAdapter.NewsSmartChooseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.fromView = null;
    target.timeView = null;
    target.lineView = null;
  }
}
