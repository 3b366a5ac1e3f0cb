/*
 * Binds SimSearchFragment's required RecyclerView by id when constructed and clears it on unbind;
 * a second unbind throws.
 */
package com.soltetec.newstar.module.similarKline.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class SimSearchFragment_ViewBinding implements Unbinder {
  private SimSearchFragment target;

  public SimSearchFragment_ViewBinding(SimSearchFragment target, View source) {
    this.target = target;

    // This throws at bind time if source has no view with the id rc.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SimSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
