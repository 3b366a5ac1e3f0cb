/*
 * Generated ButterKnife binding that assigns recyclerView and progressContent on the base fragment
 * and sets them back to null in unbind.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class BaseLoadMoreFragment_ViewBinding implements Unbinder {
  private BaseLoadMoreFragment target;

  public BaseLoadMoreFragment_ViewBinding(BaseLoadMoreFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so every subclass
    // layout needs both views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    BaseLoadMoreFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
