/*
 * Finds the progress container and list by id, checks their types and stores them in the
 * fragment's fields. unbind nulls both fields and clears the target, so a second unbind throws
 * IllegalStateException.
 */
package com.soltetec.newstar.module.headline.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class PublisherDynamicFragment_ViewBinding implements Unbinder {
  private PublisherDynamicFragment target;

  public PublisherDynamicFragment_ViewBinding(PublisherDynamicFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recycleView'", FixedRecycleView.class);
  }

  @Override
  public void unbind() {
    PublisherDynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so later calls see the binder as already released.
    this.target = null;

    target.progressContent = null;
    target.recycleView = null;
  }
}
